/*
 * Image-load callback that turns the downloaded avatar into the framed image from
 * ProfileActivity.buildMaskedAvatar, then scales it to the screen width before setting it on the
 * row's ImageView.
 */
package com.vallenix.artistapp.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vallenix.lib.image.cache.CacheLimits;
import com.vallenix.api.model.LiveList;

import mApp.a0000087.R;

final class ProfileImageLoadListener extends CacheLimits
{
	private ProfileAdapter adapter;

	ProfileImageLoadListener(ProfileAdapter profileAdapter)
	{
		adapter = profileAdapter;
	}

	@Override
	public final void onBitmapLoaded(String source, ImageView imageView, Bitmap avatarBitmap)
	{
		imageView.setImageBitmap(LiveList.scaleBitmap(ProfileActivity.buildMaskedAvatar(adapter.activity, avatarBitmap, R.drawable.profile_mask, R.drawable.profile_border), adapter.activity.display.getWidth()));
	}
}
