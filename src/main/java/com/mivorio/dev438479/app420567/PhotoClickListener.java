/*
 * One callback that carries the adapter position of a tapped grid photo.
 */
package com.mivorio.dev438479.app420567;

/**
 * Told of a tap on a photo of the grid, with its adapter position.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
