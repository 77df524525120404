/*
 * Binds each Profile in the activity's items list to an item_profile row: an avatar image, the
 * artist name, an HTML detail block in a WebView and up to three social icons. Rows are recycled
 * through ProfileViewHolder, so one-time WebView setup happens only on inflation, while content,
 * link handling and icon state are reset on every bind. Click handlers and the image callback
 * reach back through this adapter to the activity and the list.
 */
package com.vallenix.artistapp.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.lib.image.ImageLoader;
import com.vallenix.api.model.Profile;

import java.util.List;

import mApp.a0000087.R;

public final class ProfileAdapter extends BaseAdapter
{
  /**
   * Owning screen; listeners and callbacks use it for dialogs and the display size.
   */
  ProfileActivity activity;
  /**
   * Same list object as ProfileActivity.items, so its changes appear after notifyDataSetChanged.
   */
  List items;
  private ImageLoader imageLoader;
  private LayoutInflater inflater = null;
  
  public ProfileAdapter(ProfileActivity profileActivity, Activity activity, Context context, List profiles)
  {
    this.activity = profileActivity;
    items = profiles;
    inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    imageLoader = new ImageLoader(activity);
  }
  
  @Override
  public final int getCount()
  {
    return items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    // Returns the position boxed, not the Profile; code here reads items directly instead.
    return position;
  }
  
  @Override
  public final long getItemId(int i)
  {
    return i;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup viewGroup)
  {
	View view = convertView;
	final ProfileViewHolder holder;

    // Only a freshly inflated row gets a new holder and WebView settings; a recycled row reuses
    // them through its tag.
    if(convertView==null)
    {
	  view = inflater.inflate(R.layout.item_profile, null);
	  holder = new ProfileViewHolder();
	  holder.avatar = (ImageView)view.findViewById(R.id.ImageProfil);
	  holder.twitterIcon = (ImageView)view.findViewById(R.id.imageViewTwitter);
	  holder.bloggerIcon = (ImageView)view.findViewById(R.id.imageViewBlogger);
	  holder.facebookIcon  = (ImageView)view.findViewById(R.id.imageViewFacebook);
	  holder.titleView = (TextView)view.findViewById(R.id.textViewTitle);
	  holder.webView = (WebView)view.findViewById(R.id.webview1);
	  holder.webView.getSettings().setJavaScriptEnabled(true);
	  holder.webView.getSettings().setAllowFileAccess(true); 
	  holder.webView.getSettings().setPluginsEnabled(true);
	  holder.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	  holder.webView.setBackgroundColor(Color.TRANSPARENT);
      view.setTag(holder);
    }
    else
      holder = (ProfileViewHolder)view.getTag();
    
    holder.webView.setWebViewClient(new ProfileWebViewClient(this));
 	 
 	// The profile detail goes into the body unescaped, as HTML. From Ice Cream Sandwich on, the
 	// charset is given in the MIME type with a null encoding; older versions get a meta tag and an
 	// explicit UTF-8 encoding.
 	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
 	  holder.webView.loadData("<html><head><style>body {color:#ffffff;font-size:small; line-height:1.4;word-wrap:break-word;}</style> </head><body >" + ((Profile)items.get(position)).getDetail() + "</body></html>", "text/html; charset=UTF-8", null);
 	else
 	  holder.webView.loadData("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style>body {color:#ffffff;font-size:small; line-height:1.4;word-wrap:break-word;}</style></head><body >" + ((Profile)items.get(position)).getDetail() + "</body></html>", "text/html", "UTF-8");

 	 holder.titleView.setText(((Profile)items.get(position)).getArtistName());
	imageLoader.into(holder.avatar).loadImage(((Profile)items.get(position)).getBackgroundImage(), true, true, 0, 0, new ProfileImageLoadListener(this));
 	
 	// Each icon is set on every bind: visible with a fresh listener when its link is non-null and
 	// non-empty, otherwise GONE, so a recycled row does not keep showing a previous profile's
 	// icon.
 	if(((Profile)items.get(position)).getFacebook()!=null && ((Profile)items.get(position)).getFacebook().length()!=0)
 	{
  	 holder.facebookIcon.setVisibility(View.VISIBLE);
  	 holder.facebookIcon.setOnClickListener(new OpenFacebookListener(this, position));
 	}
 	else
 	  holder.facebookIcon.setVisibility(View.GONE);
 	 
 	if(((Profile)items.get(position)).getBlog()!=null && ((Profile)items.get(position)).getBlog().length()!=0)
 	{
 		holder.bloggerIcon.setVisibility(View.VISIBLE);
 		holder.bloggerIcon.setOnClickListener(new OpenBlogListener(this, position));
 	}
 	else
 	  holder.bloggerIcon.setVisibility(View.GONE);
 	
 	if(((Profile)items.get(position)).getTwitter()!=null && ((Profile)items.get(position)).getTwitter().length()!=0)
 	{
 		holder.twitterIcon.setVisibility(View.VISIBLE);
 		holder.twitterIcon.setOnClickListener(new OpenTwitterListener(this, position));
 	}
 	else
 	  holder.twitterIcon.setVisibility(View.GONE);

    return view;
  }
}
