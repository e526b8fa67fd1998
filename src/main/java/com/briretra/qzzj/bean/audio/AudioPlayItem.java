/*
 * Adapter list entry with no data that reports item type 0 for every instance.
 */
package com.briretra.qzzj.bean.audio;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AudioPlayItem implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
