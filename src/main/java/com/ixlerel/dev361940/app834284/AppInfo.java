package com.ixlerel.dev361940.app834284;

import android.app.Activity;
import android.content.Intent;

/**
 * Facts of this build.
 */
public final class AppInfo {

	private AppInfo() {
	}

	public static boolean isAmazonBuild() {
		return false;
	}

	public static boolean hasWallpaperFallback() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void openWallpaperFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
