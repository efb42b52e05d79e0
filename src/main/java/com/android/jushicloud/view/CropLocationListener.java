package com.android.jushicloud.view;

/**
 * Told the crop rectangle of a PhotoCropView, in the view's own coordinates, whenever it changes.
 */
public interface CropLocationListener {

    /**
     * Called on every change, including each move of a drag, so it should return quickly.
     */
    void onCropRectChanged(int left, int top, int right, int bottom);
}
