/*
 * Builds one live event from a server map. Each string is decoded with decodeUtf8, and most get
 * their line breaks normalized. Date and place get a leading ":", e-mail addresses in the detail
 * text become mailto anchors, and start and end times are joined into a display time range. Being
 * Serializable lets lists of these be stored through LiveList.writeCache. The selection flag is
 * set only by callers.
 */
package com.vallenix.api.model;

import com.vallenix.api.ApiService;
import com.vallenix.artistapp.core.TrackInfo;
import com.vallenix.artistapp.core.UiMessages;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LiveItem implements Serializable {
	private String title;
	private String status;
	private String date;
	private String time_start;
	private String time_end;
	private String place;
	private String inquiry_name;
	private String detail;
	private String time_range;
	private boolean isSelected;
	
	public LiveItem() {
	}
	
	/**
	 * Missing keys decode to null before the TrackInfo helpers see them.
	 */
	public LiveItem(Map hash) {
		String id = ApiService.decodeUtf8((String) hash.get("id_live"));
		title     = TrackInfo.normalizeLineBreaks(ApiService.decodeUtf8((String) hash.get("title")));
		status    = ApiService.decodeUtf8((String) hash.get("status"));
		// The ":" is added after formatDate and normalization, so it is never reformatted.
		date      = ":" + TrackInfo.normalizeLineBreaks(TrackInfo.formatDate(ApiService.decodeUtf8((String) hash.get("date"))));
		time_start      = ApiService.decodeUtf8((String) hash.get("time_start"));
		time_end        = ApiService.decodeUtf8((String) hash.get("time_end"));
		place     = ":" + TrackInfo.normalizeLineBreaks(ApiService.decodeUtf8((String) hash.get("place")));
		inquiry_name    = TrackInfo.normalizeLineBreaks(ApiService.decodeUtf8((String) hash.get("inquiry_name")));
		String inquiry_mobile = ":" + ApiService.decodeUtf8((String) hash.get("live_inquiry_phone"));
		
		// Turn e-mail addresses in the detail text into mailto links
		String tmpdetail = TrackInfo.normalizeLineBreaks(ApiService.decodeUtf8((String) hash.get("detail")));
		// The matcher scans the unmodified original text, so inserted anchor tags are never
		// rescanned, and each occurrence of an address is wrapped once where it was found.
		Pattern pattern = Pattern.compile("([_A-Za-z0-9-]{1,}[@][_A-Za-z0-9-]{1,}[.][_A-Za-z0-9-]{1,})");
		Matcher matcher = pattern.matcher(tmpdetail);
		// The allowed characters exclude "$" and "\", so appendReplacement copies the formatted
		// anchor literally.
		StringBuffer linked = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(linked,
					String.format("<a href='mailto:%s'>%s</a>", matcher.group(1), matcher.group(1))
			);
		}
		// appendTail adds the text after the last match; with no match, detail is the normalized
		// text unchanged.
		detail = matcher.appendTail(linked).toString();
		
		// The start time, separator, end time and suffix are joined before normalization.
		time_range  = TrackInfo.normalizeLineBreaks(time_start + UiMessages.timeRangeSeparator + time_end + UiMessages.timeRangeSuffix);
	}
	
	/**
	 * Not set by either constructor, so it starts false.
	 */
	public final void setSelected(boolean val) {
		isSelected = val;
	}
	
	public final boolean isSelected() {
		return isSelected;
	}
	
	public final String getTimeRange() {
		return time_range;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getStatus() {
		return status;
	}
	
	public final String getDate() {
		return date;
	}
	
	public final String getPlace() {
		return place;
	}
	
	public final String getInquiryName() {
		return inquiry_name;
	}
	
	public final String getDetail() {
		return detail;
	}
}
