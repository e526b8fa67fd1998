/*
 * Stand-in for PictureSelector 2.2 (JitPack only, not served here): a tap on a PhotoView.
 */
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y: where on the view, as fractions of its width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
