/*
 * Shows a swipeable pager of photos whose asset file names, titles and captions come from three
 * parallel string arrays, with one fragment per photo built from the asset under a fixed gallery
 * folder. Caption visibility is a single flag for the whole activity. It is saved across
 * recreation and pushed to live pages through weak references that the adapter keeps. Sharing
 * copies the asset to a private file and sends it through a FileProvider URI. Setting a wallpaper
 * asks for storage permission, exports the asset to the public Pictures folder, resolves its
 * MediaStore URI and offers an attach-data chooser, or else streams the asset to WallpaperManager.
 * A receiver registered in onCreate and unregistered in onDestroy shows a success toast only while
 * wallpaperPending is set.
 */
package com.ixlerel.dev361940.app834284;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1594810811_b878cc40da_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * getCount and getItem re-read the resource arrays on every call. The titles and captions
	 * arrays are indexed with the same position as the files array, so they must be at least as
	 * long.
	 */
	public final class PhotoPagerAdapter
			extends FragmentStatePagerAdapter {

		/**
		 * Maps each page index to a weak reference to the fragment last instantiated there. The
		 * caption toggle in onOptionsItemSelected walks this map to reach pages other than the
		 * current one. A fragment that has been collected yields null from get() and is skipped.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs =
				new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container,
									  int position,
									  Object object) {
			// super runs first so the state adapter drops the fragment. The stored reference is
			// then cleared, so the caption loop sees null for this position, while the map entry
			// itself remains.
			super.destroyItem(container, position, object);

			WeakReference<Fragment>
					ref = fragmentRefs.get(position);

			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			return getResources().getStringArray(R.array.Photogallery_1594810811_b878cc40da_photo_files).length;
		}

		@Override
		public final Fragment getItem(int i) {
			Resources res = getResources();

			if (res != null) {
				String[] fileUrls = res.getStringArray(R.array.Photogallery_1594810811_b878cc40da_photo_files);
				String[] titles = res.getStringArray(R.array.Photogallery_1594810811_b878cc40da_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1594810811_b878cc40da_photo_captions);

				if (fileUrls != null && titles != null && captions != null) {
					// The fragment is built with the current caption flag, so a page created after
					// a toggle starts in the matching state.
					return PhotoViewerFragment
							.newInstance("Photogallery_1594810811_b878cc40da/gallery_0/" + fileUrls[i], titles[i],
									captions[i], captionsVisible, viewerHelper);
				}
			}

			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup group, int i) {
			// super hands back the fragment already held for position i when there is one, which
			// lets updateFragment call this repeatedly as a lookup. Each call replaces the stored
			// weak reference with a fresh one.
			Object object = super.instantiateItem(group, i);

			if (object != null) {
				PhotoViewerFragment
						fragment = (PhotoViewerFragment) object;

				WeakReference<Fragment>
						ref = fragmentRefs.get(i);

				if (ref != null) {
					ref.clear();
				}

				fragmentRefs.put(i, new WeakReference<Fragment>(fragment));
			}

			return object;
		}
	}

	final class WallpaperSetReceiver
			extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context,
									Intent intent) {

			// The WALLPAPER_CHANGED broadcast fires for any wallpaper change. The flag limits the
			// toast to changes this activity started, and clearing it gives one toast per attempt.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	private PhotoViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;

	int pendingIndex = -1;

	/**
	 * When true, onCreate jumps to the page given by the launching intent's "index_position"
	 * extra.
	 */
	private boolean restoreIndexFromIntent =
			true;

	/**
	 * Wallpaper menu entries exist only when AdFreeCheck.isEnabled() returns false.
	 */
	private boolean wallpaperEnabled = !AdFreeCheck.isEnabled();
	private boolean shareEnabled = true;
	private boolean captionsDefault = true;

	private final BroadcastReceiver wallpaperReceiver =
			new WallpaperSetReceiver();

	private boolean wallpaperPending = false;

	/**
	 * Caption state shared by all pages. It starts from captionsDefault and is overwritten from
	 * the "CaptionState" bundle key on recreation.
	 */
	private boolean captionsVisible = captionsDefault;

	/**
	 * Set to 2 before each request, and onRequestPermissionsResult matches the literal 2, so the
	 * two must change together.
	 */
	private int permissionRequestCode;

	private static AndromoActivity.ThemeChecker
			themeHelper = new AndromoActivity.ThemeChecker();

	private ViewerHelper viewerHelper = null;

	/**
	 * Looks up the image's MediaStore row by absolute path and builds a content URI from its id;
	 * for example, id 42 gives EXTERNAL_CONTENT_URI plus "/42". With no match, an existing file
	 * gets a new row. Returns null when the file is absent or the Q copy fails. The cursor is
	 * closed on both branches.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String absPath = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.Media._ID},
						MediaStore.Images.Media.DATA + "=? ",
						new String[]{absPath}, null);

		if (cursor != null && cursor.moveToFirst()) {
			int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cursor.getInt(imageIdColumn);
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}

			if (file.exists()) {
				ContentValues values = new ContentValues();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// From Android 10 on, MediaStore refuses _data: the row is placed by folder and
					// name, and the photo is written into it.
					values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
					// The relative path is the parent folder with the external storage root and
					// one separator removed. For example, root "/storage/emulated/0" and parent
					// "/storage/emulated/0/Pictures/X" give "Pictures/X".
					values.put(MediaStore.MediaColumns.RELATIVE_PATH,
							file.getParent().substring(Environment.getExternalStorageDirectory().getPath().length() + 1));
					Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

					try (InputStream in = new FileInputStream(file);
						 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
						// On Q and later, the photo bytes are copied into the new row and the
						// method returns here, so the _data insert below runs only on older
						// releases.
						FileUtils.copy(in, out);
						return uri;
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}

				// Before Q, the new row just records the existing file's path.
				values.put(MediaStore.Images.Media.DATA, absPath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		return null;
	}

	/**
	 * Streams the asset into target in 8 KB chunks. IO errors are printed and rethrown, both while
	 * copying and while closing, and the input is closed before the output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File target) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buf = new byte[8192];

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(target));

			int c;
			while ((c = in.read(buf)) != -1) {
				out.write(buf, 0, c);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies the page's asset into the app's private files directory, named with the current time
	 * in milliseconds plus the asset's extension, and attaches it through a FileProvider URI with
	 * read access granted. Returns null when sharing is off, the index has no file, or the copy
	 * fails.
	 */
	private Intent buildShareIntent(int index) {
		if (shareEnabled) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String
					fileUrl = getPhotoAssetPath(index);

			if (fileUrl != "") {
				// Copy the asset to a private file so it can be shared through the file provider
				String ext = fileUrl.substring(fileUrl.lastIndexOf("."));
				String filename = System.currentTimeMillis() + ext;
				File outputFile = new File(this.getFilesDir(), filename);
				try (InputStream is = getAssets().open(fileUrl);
					 FileOutputStream fos = new FileOutputStream(outputFile)) {
					byte[] buffer = new byte[1024];
					// Reads up to 1024 bytes per pass and stops at the first read that returns 0
					// or less.
					while (true) {
						int length = is.read(buffer, 0, 1024);
						if (length <= 0) {
							break;
						}
						fos.write(buffer, 0, length);
					}

					// The authority is the package name plus ".provider" and has to match the
					// FileProvider declared for the app.
					Uri photoUri =
							FileProvider.getUriForFile(getApplicationContext(),
									getPackageName() + ".provider",
									outputFile);

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, photoUri);

					return intent;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Wraps the share intent in a system chooser. A null from buildShareIntent passes through as
	 * null.
	 */
	private Intent createShareChooser(int index) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(index);

			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Writes the asset to the public Pictures folder and asks the media scanner to index it; null
	 * when the copy fails.
	 */
	private Uri exportImage(int index, boolean wallpaper) {
		Uri fileUri = null;

		String
				fileUrl = getPhotoAssetPath(index);

		if (fileUrl != "") {
			Uri uri = Uri.parse(fileUrl);

			if (uri != null) {
				String
						filename = uri.getLastPathSegment();

				String ext = filename.substring(filename.lastIndexOf("."));

				// With the wallpaper flag, the base name becomes "wallpaper" and the asset's
				// extension is kept, so repeated exports become wallpaper.jpg, wallpaper1.jpg and
				// so on via uniqueFileUrl. Otherwise the asset's own name is kept.
				if (wallpaper) {
					if (filename != null && !"".equals(filename)) {
						ext = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						ext = ".jpg";
					}
				} else if (filename == null || "".equals(filename)) {
					filename = "image";
					ext = ".jpg";
				}

				File destFile = null;

				File directory;

				// Froyo and later use the public Pictures directory, while older releases build
				// the same path by hand under the external storage root. Both append the same
				// fixed app folder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Happy Thanksgiving Wishes");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Happy Thanksgiving Wishes");
				}

				if (!directory.exists()) {
					directory.mkdirs();
				}

				String targetUrl =
						directory.getAbsolutePath();

				if (targetUrl != null) {
					targetUrl = uniqueFileUrl(targetUrl, filename, ext);
				}

				if (targetUrl != null) {
					fileUri = Uri.parse(targetUrl);

					if (fileUri != null) {
						destFile = new File(fileUri.getPath());
					}
				}

				if (destFile != null) {
					try {
						// openFd needs the asset stored uncompressed. Otherwise it throws, and the
						// IOException branch below returns null.
						copyAssetToFile(getResources().getAssets().openFd(fileUrl), destFile);

						// The scan broadcast carries the file URI so the media scanner indexes the
						// new picture.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// null tells the caller the export failed.
						fileUri = null;
					}
				}
			}
		}

		return fileUri;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position,
						float offset,
						int offsetPixels) {
		// Update caption state
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.activeView = null;

		// Update caption state
		updateFragment(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1594810811_b878cc40da_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Maps each unpinned detail style to its pinned counterpart, keeping whether a background
	 * image is used. Other styles pass through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();

		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Returns the asset path under the gallery folder, or "" when the index is out of range or the
	 * entry is blank. For example, index 0 with entry "a.jpg" gives
	 * "Photogallery_1594810811_b878cc40da/gallery_0/a.jpg". Callers check for "".
	 */
	private String getPhotoAssetPath(int index) {
		String fileUrl = "";

		String[]
				files = getResources().getStringArray(R.array.Photogallery_1594810811_b878cc40da_photo_files);

		if (index >= 0 && index < files.length) {
			if (!"".equals(files[index])) {
				fileUrl = "Photogallery_1594810811_b878cc40da/gallery_0/" + files[index];
			}
		}

		return fileUrl;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return themeHelper.hasTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int curPage = viewPager.getCurrentItem();

		if (curPage != -1) {
			// Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
			// consumed without action.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// setWallpaperWithPermission reads the pager's current item itself rather
						// than using curPage.
						setWallpaperWithPermission();
					}

					return true;
				case 2:

					return true;
				case 3:
					if (shareEnabled) {
						Intent chooser = createShareChooser(curPage);

						if (chooser != null) {
							startActivity(chooser);

						}
					}

					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1594810811_b878cc40da_activity_title);

		// Restore saved state
		captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);

		viewerHelper = ViewerHelper.create(this);

		// Register receiver
		IntentFilter wallpaperIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// The receiver reacts only while wallpaperPending is set, and onDestroy unregisters it.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		// Create the adapter that returns a fragment for each photo.
		pagerAdapter =
				new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the adapter.
		viewPager = findViewById(R.id.pager);

		// Set page margin
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Scroll to position
		if (restoreIndexFromIntent) {
			Bundle extras = getIntent().getExtras();
			int index = -1;

			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}

			if (index != -1) {
				// Jumps without animation. ViewPager clamps an index past the last page to the
				// last page.
				viewPager.setCurrentItem(index, false);
			}
		}

		// Ads
		AdLoader.load(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// Item id and order are both 0; onContextItemSelected tells items apart by group id
			// alone.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// The caption toggle is removed when captionsDefault is false, and the wallpaper item
			// when wallpaper is off.
			if (captionsDefault == false) {
				menu.removeItem(R.id.captions);
			}

			if (wallpaperEnabled == false) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// The share item is added in code with id R.id.share, so the share case in
			// onOptionsItemSelected handles it, and it is always shown as an action.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);

			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.load(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();

				return true;
			case R.id.share:
				Intent chooser = createShareChooser(viewPager.getCurrentItem());

				if (chooser != null) {
					startActivity(chooser);
				}

				return true;
			case R.id.captions:
				// Toggle caption state
				captionsVisible = !captionsVisible;
				int currentPage = viewPager.getCurrentItem();
				updateFragment(currentPage, captionsVisible, true);

				// Set caption state for all other pages
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment pageFragment = null;
					// get returns null for pages never instantiated, and ref.get() returns null
					// for collected ones; both are skipped.
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);

					if (ref != null) {
						pageFragment = ref.get();
					}

					PhotoViewerFragment fragment =
							(PhotoViewerFragment) pageFragment;

					if (i != currentPage) {
						if (fragment != null) {
							fragment.setCaptionVisible(captionsVisible, false);
						}
					}
				}

				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		// 2 is the code setWallpaperWithPermission uses. The wallpaper is set only when the first
		// result is granted, and a denial does nothing.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(viewPager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restore saved state
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save state
		if (outState != null) {
			// Stored under "CaptionState", which onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Gingerbread and later, or when AppInfo.isAmazonBuild() is true, take the export-and-chooser
	 * path. Older releases stream the asset straight to WallpaperManager. wallpaperPending is
	 * raised before setStream so the receiver can toast, and lowered with a failure toast on
	 * IOException.
	 */
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || AppInfo.isAmazonBuild()) {
				attachAsWallpaper(index);
			} else {
				String
						fileUrl = getPhotoAssetPath(index);

				if (fileUrl != "") {
					try {
						wallpaperPending = true;
						try (InputStream stream = getResources().getAssets().open(fileUrl)) {
							WallpaperManager.getInstance(this).setStream(stream);
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void attachAsWallpaper(int index) {
		if (wallpaperEnabled) {
			String
					fileUrl = getPhotoAssetPath(index);

			if (fileUrl != "") {
				// wallpaperEnabled is true here, so the export is named "wallpaper" plus the
				// asset's extension.
				Uri uri = exportImage(index, wallpaperEnabled);

				if (uri != null) {
					// Turns the exported file's path into a MediaStore content URI, inserting a
					// row if none exists. Any null result ends the method without feedback.
					uri = findOrInsertMediaUri(this, new File(uri.getPath()));
				}
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The receiving app gets read and write access to the URI, and the chooser is
					// started with NEW_TASK.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anfex) {
						// No activity available -> use the fallback if there is one, otherwise set the wallpaper directly
						if (AppInfo.hasWallpaperFallback()) {
							AppInfo.openWallpaperFallback(this);
							return;
						}

						try {
							if (fileUrl != "") {
								try {
									// Same direct stream path as the older-release branch of
									// setWallpaper, used when no app handles the chooser and
									// AppInfo offers no fallback.
									wallpaperPending = true;
									try (InputStream stream = getResources().getAssets().open(fileUrl)) {
										WallpaperManager.getInstance(this).setStream(stream);
									}

									getActivityTitleForAnalytics();
								} catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npex) {
						}
					}
				}
			}
		}
	}

	/**
	 * If permission is already granted, the wallpaper is set for the current page at once.
	 * Otherwise a rationale dialog is shown when the platform asks for one, and its OK starts the
	 * request; without a dialog, the request starts directly. The result arrives in
	 * onRequestPermissionsResult.
	 */
	private void setWallpaperWithPermission() {
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel shares this listener and is ignored, so declining the dialog
						// requests nothing.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1594810811_b878cc40da_Content.this,
									new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					}
				};

				showPermissionRationale(getString(R.string.file_save_permission_request),
						listener);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
						permissionRequestCode);
			}
		} else {
			setWallpaper(viewPager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String text,
										 DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(this);

		builder
				.setMessage(text)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	private static String uniqueFileUrl(String directory,
										String fileName,
										String ext) {
		int
				count = 0;

		String
				suffix = "";

		File file = new File(directory, fileName + suffix + ext);

		while (file.exists()) {
			suffix = String.valueOf(++count);
			file = new File(directory, fileName + suffix + ext);
		}

		return "file://" + directory + File.separator + fileName + suffix + ext;
	}

	public void updateFragment(int position,
							   boolean captionVisible,
							   boolean performAnimation) {

		// Positions outside 0..count-1 are ignored, so callers may pass position + 1 at the last
		// page. instantiateItem returns the page's fragment, creating it if needed.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment
					fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

			if (fragment != null) {
				fragment.setCaptionVisible(captionVisible, performAnimation);
			}
		}
	}

}
