/*
 * Builds one viewer page from its argument bundle: newInstance packs the asset path, title,
 * caption and caption state into the arguments and attaches a ViewerHelper, and onCreateView reads
 * them back to load the image, fill the texts and apply the caption state. setCaptionVisible
 * records the state in the arguments first and touches the caption view only while the page has
 * one; onDestroyView drops that view, so later calls only record the state.
 */
package com.ixlerel.dev361940.app834284;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	// Kept in the arguments, so the state survives while the page has no view and when it is restored.
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	/**
	 * Not part of the arguments, so a fragment the framework re-creates arrives here with null and
	 * builds its own helper in onCreateView.
	 */
	private ViewerHelper viewerHelper;

	/**
	 * Non-null only between onCreateView and onDestroyView; setCaptionVisible checks it to skip
	 * view work while the page has no view.
	 */
	private View captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
												  boolean captionVisible, ViewerHelper viewerHelper) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.viewerHelper = viewerHelper;

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();

		if (viewerHelper == null) {
			// A page that the state adapter restored was not made by newInstance.
			viewerHelper = ViewerHelper.create(getActivity());
		}

		viewerHelper.showPhoto(view.findViewById(R.id.photo_image), args.getString(ARG_ASSET_PATH));
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));

		captionView = view.findViewById(R.id.photo_caption);
		((TextView) captionView).setText(args.getString(ARG_CAPTION));
		// No animation here, so a page that is built or rebuilt shows its caption state at once
		// instead of fading into it.
		setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionView = null;
	}

	public void setCaptionVisible(boolean visible, boolean animate) {
		// Written before the view check, so a call made while the page has no view still takes
		// effect when onCreateView next runs.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);

		if (captionView != null) {
			if (animate) {
				captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}

			// GONE rather than INVISIBLE, so a hidden caption gives up its layout space as well.
			captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
