/*
 * Pager that shows zoomable full-screen previews for a list of ImageInfo. Each page inflates
 * item_photoview, shows a placeholder and a progress bar, and loads the big image URL with a
 * listener that hides the bar on success or failure. Photo taps are forwarded to an optional click
 * listener. setPrimaryItem records the current page view so getPrimaryView and getPrimaryImageView
 * can return it.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.ImageInfo;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

import app.util.ImageLoader;

public class ImagePreviewAdapter extends PagerAdapter {
    /**
     * Raw list whose elements are cast to ImageInfo. It must not be null, because getCount reads
     * its size directly.
     */
    private List images;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private View currentView;
    private Context context;
    private OnImageClickListener tapListener;

    @Override
    public int getCount() {
        return images.size();
    }

    public ImagePreviewAdapter(Context context, List images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_photoview, container,false);

        final ProgressBar progressBar = rootView.findViewById(R.id.pb);
        PhotoView photoView = rootView.findViewById(R.id.pv);
        ImageInfo item = (ImageInfo) images.get(position);
        // The listener field is read at tap time, so a listener set after pages exist still
        // receives taps.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float v, float v1) {
                if(tapListener!=null)
                    tapListener.onClick();
            }
        });
        showPlaceholder(item, photoView);

        progressBar.setVisibility(View.VISIBLE);
        // 加载图片
        ImageLoader.loadImageWithListener(item.getBigImageUrl(),
                photoView,
                new RequestListener<Drawable>() {
                    // Returning false from both callbacks lets Glide go on with its normal
                    // handling, so the view still gets the loaded image or the error drawable.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });

        // The page's root view is itself the key, passed back as object to isViewFromObject,
        // destroyItem and setPrimaryItem.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    private void showPlaceholder(ImageInfo item, PhotoView imageView) {
        // item is not read, so every page shows the same placeholder until loading replaces it.
        imageView.setImageResource(R.drawable.pic_zhanwei_day);
    }


    /**
     * Throws if called before any primary page is set, because currentView is still null then.
     */
    public ImageView getPrimaryImageView() {
        return currentView.findViewById(R.id.pv);
    }

    public View getPrimaryView() {
        return currentView;
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.tapListener = listener;
    }

    public interface OnImageClickListener{
        void onClick();
    }
}
