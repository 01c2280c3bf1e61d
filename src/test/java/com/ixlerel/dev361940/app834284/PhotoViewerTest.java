/*
 * Drives the gallery content activity under Robolectric, building it from an intent whose optional
 * index_position extra picks the first page. Each test then checks pager pages, the captions
 * toggle, share, the wallpaper flow with its permission paths, the ad-free menu and up navigation.
 * Helpers reach a page's view through the adapter's fragmentRefs and compare shared or exported
 * files with the raw asset bytes. The @Before step clears FileProvider's static cache so each
 * test's paths resolve against its own folders.
 */
package com.ixlerel.dev361940.app834284;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	/**
	 * Asset folder the gallery photos are read from; asset() prefixes it to a file name to get the
	 * expected bytes.
	 */
	private static final String GALLERY = "Photogallery_1594810811_b878cc40da/gallery_0/";

	/**
	 * setup() carries the activity through create, start and resume and makes it visible, so the
	 * pager and toolbar exist before a test looks at them.
	 */
	private static ActivityController<Photogallery_1594810811_b878cc40da_Content> launch(Intent intent) {
		return Robolectric.buildActivity(Photogallery_1594810811_b878cc40da_Content.class, intent).setup();
	}

	private static Photogallery_1594810811_b878cc40da_Content start(Intent intent) {
		return launch(intent).get();
	}

	/**
	 * Reads the view from the adapter's fragment list rather than the pager's children; tests ask
	 * only for the current page or one next to it, which the pager keeps built by default.
	 */
	private static View page(Photogallery_1594810811_b878cc40da_Content activity, int index) {
		PhotoViewPager pager = activity.findViewById(R.id.pager);
		return ((Photogallery_1594810811_b878cc40da_Content.PhotoPagerAdapter) pager.getAdapter())
				.fragmentRefs.get(index).get().getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int caption(Photogallery_1594810811_b878cc40da_Content activity, int index) {
		return page(activity, index).findViewById(R.id.photo_caption).getVisibility();
	}

	/**
	 * try-with-resources closes the stream even when reading fails; readAllBytes needs Java 9 or
	 * later on the test JVM.
	 */
	private static byte[] bytes(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	private static byte[] asset(String file) throws IOException {
		return bytes(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + file));
	}

	/**
	 * Share and wallpaper wrap their intent in a chooser; this takes the next started activity,
	 * checks it is that chooser and returns the wrapped intent, and a test in which nothing
	 * started fails here on null.
	 */
	private static Intent startedChooserTarget(Photogallery_1594810811_b878cc40da_Content activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Granted before the activity starts, so the wallpaper item skips the permission request and
	 * goes straight to export.
	 */
	private static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Before
	public void forgetFileProviderRoots() throws ReflectiveOperationException {
		// FileProvider keeps each authority's roots in a static map, and every test has a files folder of its own.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// sCache is private, so reflection opens it; if the field is renamed, getDeclaredField
		// throws and every test fails in setup.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void opensOnTheGivenPageWithItsPhotoTitleAndCaption() {
		// index_position 2 opens the third page; the second start, without the extra, shows the
		// pager falls back to page 0.
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent().putExtra("index_position", 2));

		assertEquals(2, ((PhotoViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		View page = page(activity, 2);
		assertEquals("Pumpkin Pie", text(page, R.id.photo_title));
		assertEquals("Dessert is served.", text(page, R.id.photo_caption));
		ImageView image = page.findViewById(R.id.photo_image);
		// Checks that a decoded bitmap, not an empty view, reached the image; 240 is the width the
		// test expects of this page's asset.
		assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		activity = start(new Intent());
		assertEquals(0, ((PhotoViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Harvest", text(page(activity, 0), R.id.photo_title));
	}

	@Test
	public void captionsItemTogglesEveryPageAndTheStateFollowsPagingAndRecreation() {
		ActivityController<Photogallery_1594810811_b878cc40da_Content> controller = launch(new Intent());
		Photogallery_1594810811_b878cc40da_Content activity = controller.get();

		// The first click hides the captions on both built pages and the second shows them again,
		// so one shared state drives every page.
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, caption(activity, 0));
		assertEquals(View.GONE, caption(activity, 1));
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, caption(activity, 0));
		assertEquals(View.VISIBLE, caption(activity, 1));

		// The third click hides them again; page 2 is built only after this move, so its hidden
		// caption shows that new pages take the current state.
		shadowOf(activity).clickMenuItem(R.id.captions);
		((PhotoViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
		assertEquals(View.GONE, caption(activity, 2));

		// recreate() destroys the activity and rebuilds it from saved state, so the restored pages
		// must still carry the hidden state in their arguments.
		activity = controller.recreate().get();
		assertEquals(View.GONE, caption(activity, 2));
		assertEquals(View.GONE, caption(activity, 1));
	}

	@Test
	public void shareSendsACopyOfThePageThroughTheFileProvider() throws IOException {
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent().putExtra("index_position", 1));

		shadowOf(activity).clickMenuItem(R.id.share);

		// Page 1's photo must go out through the app's FileProvider authority with a read grant,
		// and the stream behind the URI must match the asset byte for byte.
		Intent send = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
		assertArrayEquals(asset("table.png"), bytes(activity.getContentResolver().openInputStream(uri)));
	}

	@Test
	public void shareStartsNothingWhenThePhotoCannotBeCopied() throws IOException {
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent());
		// Swaps the files folder for a plain file, so copying the photo fails and the share must
		// start no activity at all.
		File files = activity.getFilesDir();
		assertTrue(files.delete() && files.createNewFile());

		shadowOf(activity).clickMenuItem(R.id.share);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void wallpaperExportsThePhotoAndOffersItToSetAsApps() throws IOException {
		grantStorage();
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent());

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

		// Exports land in a folder under the public Pictures directory, followed by a media scan
		// broadcast and an ATTACH_DATA chooser for the exported file.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Happy Thanksgiving Wishes");
		assertArrayEquals(asset("harvest.jpg"), bytes(new FileInputStream(new File(folder, "wallpaper.jpg"))));
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		Intent attach = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags());
		assertArrayEquals(asset("harvest.jpg"), bytes(activity.getContentResolver().openInputStream(attach.getData())));

		// A second export keeps the first file and numbers the new one, so wallpaper.jpg becomes
		// wallpaper1.jpg.
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertTrue(new File(folder, "wallpaper1.jpg").exists());
	}

	@Test
	public void wallpaperAsksForStorageFirstAndDoesNothingWhenRefused() {
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent());
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// With a rationale due, the click must first show the explanation dialog and request
		// nothing until its positive button is pressed.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(activity).getLastRequestedPermission());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the button's handler, which requests the permission with code 2; Robolectric
		// records this as a started permission activity.
		ShadowLooper.idleMainLooper();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		// A denial reported for request 2 must not start the export or any chooser.
		activity.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void wallpaperIsSetDirectlyWhenNoAppTakesIt() {
		grantStorage();
		// Makes startActivity fail when no activity resolves the intent, so the set-as step finds
		// no taker and the bitmap must go to WallpaperManager directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent());

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The success toast waits for the wallpaper-changed broadcast; the test sends it itself
		// and idles the looper so the receiver runs.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adFreePurchaseRemovesTheWallpaperItem() {
		// The ad-free flag is static and shared across tests, so the finally block resets it even
		// when an assertion fails.
		AdFreeCheck.setEnabledForTest(true);
		try {
			Toolbar toolbar = start(new Intent()).findViewById(R.id.toolbar);
			assertNull(toolbar.getMenu().findItem(R.id.set_as_wallpaper));
			assertNotNull(toolbar.getMenu().findItem(R.id.share));
		} finally {
			AdFreeCheck.setEnabledForTest(false);
		}
	}

	@Test
	public void longPressOnThePhotoOffersWallpaperAndShare() {
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent());

		// A long press opens the context menu that ViewerHelper registered on the image, which
		// Robolectric shows as a dialog listing wallpaper first, then share.
		page(activity, 0).findViewById(R.id.photo_image).performLongClick();
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
		ListView items = menu.getListView();
		assertEquals(2, items.getAdapter().getCount());
		assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), items.getAdapter().getItem(0).toString());

		// Item 1 is share, so a SEND chooser must start.
		shadowOf(items).performItemClick(1);
		assertEquals(Intent.ACTION_SEND, startedChooserTarget(activity).getAction());
	}

	@Test
	public void toolbarShowsTheTitleAndUpLeavesTheScreen() {
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent());
		Toolbar toolbar = activity.findViewById(R.id.toolbar);

		assertEquals("Thanksgiving Photos", toolbar.getTitle().toString());
		assertNotNull(toolbar.getNavigationIcon());
		// The navigation icon shows that up is enabled; up ends in finish() here, so no class from
		// the activity's parent list was started.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
