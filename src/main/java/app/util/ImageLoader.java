package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image loading, over Glide.
 */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImage(String url, ImageView view, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadIcon(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadUrl(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadResource(int resId, ImageView view) {
        Glide.with(view).load(resId).into(view);
    }

    public static void loadDrawable(int resId, ImageView view, int radius) {
        Glide.with(view).load(resId).transform(new RoundedCorners(DensityUtils.dp2px(view.getContext(), radius))).into(view);
    }

    public static void loadBackgroundImage(String url, ImageView view) {
        Glide.with(view).load(url).centerCrop().into(view);
    }

    public static void display(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void display(Bitmap bitmap, ImageView view) {
        Glide.with(view).load(bitmap).into(view);
    }

    public static void showBitmap(Bitmap bitmap, ImageView view) {
        Glide.with(view).load(bitmap).into(view);
    }

    public static void loadBitmap(Bitmap bitmap, ImageView view) {
        Glide.with(view).load(bitmap).into(view);
    }

    public static void loadBitmap(String url, Target<Bitmap> target) {
        Glide.with(com.briretra.qzzj.base.app.BaseApp.getInstance()).asBitmap().load(url).into(target);
    }

    public static void loadImageWithListener(String url, ImageView view, RequestListener<Drawable> listener) {
        Glide.with(view).load(url).listener(listener).into(view);
    }
}
