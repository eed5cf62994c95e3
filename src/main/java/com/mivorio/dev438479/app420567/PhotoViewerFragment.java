/*
 * Builds one page of the photo pager from its arguments. newInstance stores the path, title,
 * caption and caption visibility in the arguments, which survive recreation, and hands over the
 * shared ImageCache directly. onCreateView fills in the title and caption, applies the stored
 * visibility and fetches the photo through the cache. The view's tag names the asset the view
 * still waits for.
 */
package com.mivorio.dev438479.app420567;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the full-size photo with its title, and its caption when captions
 * are shown. A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_IMAGE_PATH = "imagePath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String imagePath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imagePath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // A plain field is lost when the system rebuilds the fragment, hence the fallback in
        // onCreateView.
        fragment.imageCache = imageCache;
        return fragment;
    }

    /** The caption state is kept in the arguments; force applies it even when it is unchanged. */
    public void setCaptionsVisible(boolean visible, boolean force) {
        Bundle args = getArguments();
        // For example, if hidden is stored and hidden is asked for without force, this returns at
        // once. onCreateView passes force, so the view gets the state even then.
        if (!force && args.getBoolean(ARG_CAPTIONS_VISIBLE) == visible)
            return;
        args.putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Before onCreateView there is no caption view, so the state waits in the arguments until
        // onCreateView applies it.
        if (captionView != null)
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), true);

        // A page restored after recreation is made without newInstance and has no cache yet.
        if (imageCache == null)
            imageCache = ImageCache.getInstance(getActivity());
        String imagePath = args.getString(ARG_IMAGE_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before the load starts because the task compares against it in
        // onPostExecute to decide whether to show its image.
        photo.setTag(imagePath);
        BitmapDrawable image = imageCache.loadDrawable(imagePath, new ImageLoadTask(photo, imagePath));
        if (image != null) {
            photo.setImageDrawable(image);
            // On a cache hit no task starts, so the tag is cleared here, as the task would have
            // done.
            photo.setTag(null);
        }
        // Registering the photo makes a long press open the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }
}
