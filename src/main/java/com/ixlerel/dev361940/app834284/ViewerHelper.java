package com.ixlerel.dev361940.app834284;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the photo pages use from their activity: the asset images and the activity's context menu.
 */
public class ViewerHelper {

	private final Activity activity;

	private ViewerHelper(Activity activity) {
		this.activity = activity;
	}

	public static ViewerHelper create(Activity activity) {
		return new ViewerHelper(activity);
	}

	/**
	 * Shows the asset image in the view, and lets a long press on it open the activity's context
	 * menu.
	 */
	public void showPhoto(ImageView view, String assetPath) {
		try (InputStream in = activity.getAssets().open(assetPath)) {
			view.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}

		activity.registerForContextMenu(view);
	}
}
