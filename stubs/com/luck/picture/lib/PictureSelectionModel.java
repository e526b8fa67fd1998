/*
 * Stand-in for PictureSelector 2.2 (JitPack only, not served here): the camera's options. The user
 * keeps the whole frame, so the crop options change nothing; compress adds a compressed copy of a
 * photo.
 */
package com.luck.picture.lib;

import android.content.Intent;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private boolean compress;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.getActivity(), PictureSelectorCameraEmptyActivity.class)
                .putExtra(PictureSelectorCameraEmptyActivity.EXTRA_MIME_TYPE, mimeType)
                .putExtra(PictureSelectorCameraEmptyActivity.EXTRA_COMPRESS, compress);
        selector.startForResult(intent, requestCode);
    }
}
