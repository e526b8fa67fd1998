package com.briretra.qzzj.mvp.ui.activity;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.mvp.ui.adapter.ImagePreviewAdapter;
import com.briretra.qzzj.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images in extra IMAGE_INFO (a list of ImageInfo), opened at
 * CURRENT_ITEM; a tap on the image closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    ViewPager mViewPager;
    CirclePageIndicator mIndictor;
    RelativeLayout rootView;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initDatas() {
        List images = (List) getIntent().getSerializableExtra("IMAGE_INFO");
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, images == null ? new ArrayList() : images);
        adapter.setOnImageClickListener(this::finish);
        mViewPager.setAdapter(adapter);
        mIndictor.setViewPager(mViewPager);
        mViewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
    }
}
