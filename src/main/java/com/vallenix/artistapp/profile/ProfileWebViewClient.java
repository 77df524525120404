/*
 * Intercepts links tapped in a row's detail WebView and sends each URL to
 * TrackInfo.showOpenInBrowserDialog.
 */
package com.vallenix.artistapp.profile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallenix.artistapp.core.TrackInfo;

final class ProfileWebViewClient extends WebViewClient
{
  private ProfileAdapter adapter;

  ProfileWebViewClient(ProfileAdapter profileAdapter)
  {
    adapter = profileAdapter;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url)
  {
	  TrackInfo.showOpenInBrowserDialog(adapter.activity, url);

	  // Returning true stops the WebView from loading the link itself.
	  return true;
  }
}
