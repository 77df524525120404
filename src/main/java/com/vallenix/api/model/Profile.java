/*
 * Builds one artist profile from a server map. Each string is decoded with decodeUtf8, then e-mail
 * addresses in the detail text are wrapped in mailto anchors. Unlike LiveItem, no field here goes
 * through line-break normalization. Being Serializable lets a profile be stored through
 * LiveList.writeCache.
 */
package com.vallenix.api.model;

import com.vallenix.api.ApiService;
import com.vallenix.artistapp.core.TrackInfo;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Profile implements Serializable {
	private String background_image;
	private String detail;
	private String facebook;
	private String twitter;
	private String blog;
	private String artistName;
	
	public Profile() {}
	
	@SuppressWarnings("rawtypes")
	public Profile(Map hash) {
		String id = ApiService.decodeUtf8((String) hash.get("id_profile"));
		// Missing keys decode to null, so the matching getters return null.
		background_image  = ApiService.decodeUtf8((String) hash.get("background_image"));
		
		// Turn e-mail addresses in the detail text into mailto links
		String tmpdetail = ApiService.decodeUtf8((String) hash.get("detail"));
		// The matcher walks the original detail string, so the mailto anchors added are not
		// matched again. Each occurrence of an address is wrapped once where it was found.
		Pattern pattern = Pattern.compile("([_A-Za-z0-9-]{1,}[@][_A-Za-z0-9-]{1,}[.][_A-Za-z0-9-]{1,})", Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(tmpdetail);
		StringBuffer linked = new StringBuffer();
		// Only letters, digits, "_", "-", "@" and "." can match, so the replacement text has no
		// "$" or "\" for appendReplacement to interpret.
		while (matcher.find()) {
			matcher.appendReplacement(linked,
					String.format("<a href='mailto:%s'>%s</a>", matcher.group(1), matcher.group(1))
			);
		}
		// With no address found, detail is the decoded text unchanged.
		detail = matcher.appendTail(linked).toString();
		
		facebook = ApiService.decodeUtf8((String) hash.get("facebook"));
		twitter  = ApiService.decodeUtf8((String) hash.get("twitter"));
		blog     = ApiService.decodeUtf8((String) hash.get("blog"));
		artistName  = ApiService.decodeUtf8((String) hash.get("artist_name"));
		String birthdate = TrackInfo.formatDate(ApiService.decodeUtf8((String) hash.get("birthdate")));
		String detail_normal = ApiService.decodeUtf8((String) hash.get("detail_normal"));
	}
	
	public final String getBackgroundImage() {
		return background_image;
	}
	
	public final String getDetail() {
		return detail;
	}
	
	public final String getFacebook() {
		return facebook;
	}
	
	public final String getTwitter() {
		return twitter;
	}
	
	public final String getBlog() {
		return blog;
	}
	
	public final String getArtistName() {
		return artistName;
	}
}
