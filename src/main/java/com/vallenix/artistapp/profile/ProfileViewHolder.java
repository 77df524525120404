/*
 * Cached child views of one profile row, stored as the row's tag so findViewById runs only once.
 */
package com.vallenix.artistapp.profile;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

final class ProfileViewHolder {
    ImageView avatar;
    ImageView twitterIcon;
    ImageView bloggerIcon;
    ImageView facebookIcon;
  	 TextView  titleView;
    WebView   webView;
}
