package com.ixlerel.dev361940.app834284;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager: one page a photo.
 */
public class PhotoViewPager extends ViewPager {

	/** The view in use on the current page; the viewer clears it when the page changes. */
	View activeView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
