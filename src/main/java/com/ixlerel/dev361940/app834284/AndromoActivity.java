package com.ixlerel.dev361940.app834284;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: theme overrides, the toolbar as action bar, up navigation and the
 * delayed ad load.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether the context's theme is one of a kind, by a word in the theme's name.
	 */
	public static class ThemeChecker {

		public boolean hasTheme(Context context, String word) {
			int theme = context.getApplicationInfo().theme;

			return theme != 0 && context.getResources().getResourceEntryName(theme)
					.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	public abstract String[] getParentClassNamesArray();

	/**
	 * The style laid over the theme of a detail screen; this build has no background image, and
	 * the toolbar scrolls away unless a screen pins it.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}

		super.onCreate(savedInstanceState);

		setContentView();

		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}

		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				onDelayedAdLoad();
			}
		});
	}

	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int resId) {
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setTitle(resId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up goes to the first parent screen this app holds; without one it leaves this screen.
			for (String className : getParentClassNamesArray()) {
				try {
					Intent intent = new Intent(this, Class.forName(className));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					return true;
				} catch (ClassNotFoundException e) {
				}
			}

			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
