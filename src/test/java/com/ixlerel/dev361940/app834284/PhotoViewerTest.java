package com.ixlerel.dev361940.app834284;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	private static Photogallery_1594810811_b878cc40da_Content start(Intent intent) {
		return Robolectric.buildActivity(Photogallery_1594810811_b878cc40da_Content.class, intent).setup().get();
	}

	private static PhotoViewerFragment page(Photogallery_1594810811_b878cc40da_Content activity, int index) {
		PhotoViewPager pager = activity.findViewById(R.id.pager);
		return (PhotoViewerFragment) ((Photogallery_1594810811_b878cc40da_Content.PhotoPagerAdapter) pager.getAdapter())
				.fragmentRefs.get(index).get();
	}

	private static String text(PhotoViewerFragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void opensOnTheGivenPageWithItsPhotoTitleAndCaption() {
		Photogallery_1594810811_b878cc40da_Content activity = start(new Intent().putExtra("index_position", 2));
		PhotoViewPager pager = activity.findViewById(R.id.pager);

		assertEquals(2, pager.getCurrentItem());
		PhotoViewerFragment page = page(activity, 2);
		assertEquals("Pumpkin Pie", text(page, R.id.photo_title));
		assertEquals("Dessert is served.", text(page, R.id.photo_caption));
		ImageView image = page.getView().findViewById(R.id.photo_image);
		assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		activity = start(new Intent());
		assertEquals(0, ((PhotoViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Harvest", text(page(activity, 0), R.id.photo_title));
	}
}
