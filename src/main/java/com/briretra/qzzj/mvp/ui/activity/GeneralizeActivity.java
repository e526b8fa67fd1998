/*
 * Shows a promotion link taken from the "webview_url" extra, draws it as a QR code sized to the
 * image view, and lets the user copy or share it. initDatas sets the title and the formatted link
 * text, then loadQrCode defers drawing the bitmap until after layout. onItemClick dispatches back,
 * copy and share clicks, and each of these paths reads the shared url field.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;

import app.util.ToastUtils;
import app.util.AppLog;
import app.util.QrCodeUtils;
import app.util.DensityUtils;

import clicks.ClickUtils;

public class GeneralizeActivity extends BaseActivity {

    /**
     * Bound by the numeric id 2131298238, the same literal used in onItemClick and in the binding
     * class, so all three must change together.
     */
    @BindView(2131298238)
    ImageView mBackView;
    @BindView(R.id.top_title)
    TextView mGenTitle;
    @BindView(R.id.gen_copy)
    ImageView mGenCopy;
    @BindView(R.id.gen_share)
    ImageView mGenShare;
    @BindView(R.id.gen_link)
    TextView mGenLink;
    @BindView(R.id.gen_big_qrcode)
    ImageView mGenBigCode;

    private String url = "";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_generalize;
    }

    @Override
    public void initDatas() {
        mBackView.setVisibility(View.VISIBLE);
        mGenTitle.setText(getString(R.string.generalize_title));
        url = getIntent().getStringExtra("webview_url");

        mGenLink.setText(String.format(getString(R.string.generalize_link), url));
        loadQrCode();
    }

    /**
     * description 加载二维码
     */
    private void loadQrCode() {
        // Posting runs the block after the view has been laid out, so getWidth returns the
        // measured size rather than the 0 it would give during initDatas.
        mGenBigCode.post(new Runnable() {
            @Override
            public void run() {
                int w = mGenBigCode.getWidth();
                AppLog.info("二维码宽：" + w);
                if (w == 0) {
                    // If layout still gives no width, the QR code falls back to the pixel size
                    // DensityUtils gives for 90 dp.
                    w = DensityUtils.dip2px(GeneralizeActivity.this, 90.0F);
                }
                Bitmap qrCode = QrCodeUtils.createQrCode(url, w,
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_qzzj_qrcode_logo));
                mGenBigCode.setImageBitmap(qrCode);
            }
        });
    }

    /**
     * description 分享链接
     */
    private void shareLink() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        // The sent text is a fixed Chinese prefix followed directly by url.
        share_intent.putExtra(Intent.EXTRA_TEXT, "我正在使用取证专家，我的推广链接是：" + url);//添加分享内容
        share_intent.setType("text/plain");//设置分享内容的类型
        startActivity(share_intent);
    }

    /**
     * description 复制链接
     */
    private void copyLink() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the label "promo_link" and the bare url only, without the sharing
        // prefix.
        cm.setPrimaryClip(ClipData.newPlainText("promo_link", url));
        ToastUtils.showToastText("推广链接复制成功！");
    }

    @OnClick({2131298238, R.id.gen_copy, R.id.gen_share})
    public void onItemClick(View view) {

        // Rapid repeats that ClickUtils.isFastClick flags for the same view id end here, before
        // copy or share can run twice.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case 2131298238:
                finish();
                break;
            case R.id.gen_copy:
                copyLink();
                break;
            case R.id.gen_share:
                shareLink();
                break;
            default:
        }
    }
}
