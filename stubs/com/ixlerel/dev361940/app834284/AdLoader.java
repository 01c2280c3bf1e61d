// Stand-in for the ad service's loader: no ad service is reached from this build, so the slot stays empty and hidden.
package com.ixlerel.dev361940.app834284;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

	private AdLoader() {
	}

	public static void load(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
