/*
 * Stand-in for the ad network's SDK, which can't be had here: it shows no ads and uses no
 * network; each load only writes a log line naming the call and the section id.
 */
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification " + sectionId);
	}

	public void loadIcon() {
		Log.i("AdController", "loadIcon " + sectionId);
	}
}
