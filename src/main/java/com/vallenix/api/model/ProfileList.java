/*
 * Builds Profile objects in array order from the reply's profile_list. A missing array leaves the
 * list empty, and a NullPointerException raised mid-loop keeps only the profiles built before it.
 */
package com.vallenix.api.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProfileList {
	private List profiles;
	
	@SuppressWarnings("unchecked")
	public ProfileList(Map hash) {
		profiles = new ArrayList();
		try {
			Object[] obj = (Object[]) hash.get("profile_list");
			for (int i = 0; i < obj.length; i++) {
				final Map item_hash = (Map) obj[i];
				profiles.add(new Profile(item_hash));
			}
		} catch (NullPointerException ignore) {
		}
	}
	
	public final List getProfiles() {
		return profiles;
	}
}
