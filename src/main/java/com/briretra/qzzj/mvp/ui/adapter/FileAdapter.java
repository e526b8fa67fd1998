/*
 * Multi-type list adapter in which type 1001 rows show a stored file record and type 1002 rows
 * show the single native ad held in nativeAd. convert dispatches by item type. convertAd fills the
 * ad row and keeps its container, image and media views in fields, which bindAdToViews later uses.
 * So setNativeAd and a bind of the ad row must both happen before bindAdToViews does anything.
 * File rows pick an icon by file type, switch between delete-selection and upload widgets by
 * editMode, and tint the background by date when dividers are enabled; destroy releases the ad.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.file.FileItem;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import ads.UploadResumeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

import download.DownloadConfirmHelper;

import app.util.AppLog;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.FileManager;

import app.capture.AppState;

public class FileAdapter extends BaseMultiItemQuickAdapter<FileItem,BaseViewHolder> {

    /**
     * Stored by setSelectMode, which also rebinds every row.
     */
    private boolean selectMode = false;
    /**
     * When true, file rows show the delete icon in place of the arrow and upload button.
     */
    private boolean editMode = false;

    //广告组件
    private List clickableViews;
    /**
     * Views captured from the most recently bound ad row. bindAdToViews needs the container to be
     * non-null.
     */
    private NativeAdContainer adContainer;
    private MediaView mediaView;
    private ImageView adImageView;
    /**
     * Set through setNativeAd. While it is null, ad rows are left unfilled and bindAdToViews
     * returns early.
     */
    private NativeUnifiedADData nativeAd=null;

    //是否启用分割线
    private boolean dividerEnabled=false;

    /**
     * Type 1001 uses the file row layout and type 1002 the ad layout. convert switches on these
     * same codes.
     */
    public FileAdapter(List data) {
        super(data);
        addItemType(1001,R.layout.item_list_file);
        addItemType(1002,R.layout.viewstub_item_list_ad);
    }

    /**
     * Resets clickableViews so it holds only the given layout, which bindAdToViews then registers
     * as the ad's click target, and attaches the ad's event listener. Logging and the exposure
     * callback read the field nativeAd, while the listener is set on the argument; the private
     * caller convertAd passes that same field.
     */
    private void bindAdEvents(
            NativeUnifiedADData nativeADDataRef,
            NativeAdContainer container,
            RelativeLayout mAdlogo){

        // clickableViews must already exist, and convertAd creates it before calling here.
        clickableViews.clear();
        clickableViews.add(mAdlogo);
        AppLog.info("广告类型："+nativeAd.getAdPatternType());

        nativeADDataRef.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // On exposure, video playback is stopped and the shared download confirmation
                // listener from DownloadConfirmHelper is installed on the ad.
                nativeAd.stopVideo();
                Log.d("AD_DEMO", "广告曝光");
                if (nativeADDataRef != null) {
                    nativeADDataRef.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onADClicked() {
                Log.d("AD_DEMO", "广告被点击");
            }

            @Override
            public void onADError(AdError error) {
                Log.d("AD_DEMO", "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d("AD_DEMO", "广告状态变化");
            }
        });
    }

    /**
     * Leaves an ad row untouched until an ad has been set. Otherwise it fills the title,
     * description and image, and registers the close button as a child click for the adapter's
     * item-child listener. It also shows the recommendation label according to AppState. Finally
     * it stores the row's views in fields so bindAdToViews can bind the ad to them later.
     */
    private void convertAd(BaseViewHolder helper, FileItem item){
        if(nativeAd==null)
            return;

        ImageView mediaIcon = (ImageView) helper.getView(R.id.item_ad_pic);
        NativeAdContainer mediaContainer = (NativeAdContainer) helper.getView(R.id.item_ad_root_layout);
        MediaView mediaView = (MediaView) helper.getView(R.id.item_media_view);
        TextView mAdlogo = (TextView) helper.getView(R.id.item_referrals);
        RelativeLayout mAdlogoLayout = (RelativeLayout) helper.getView(R.id.item_ad_layout);

        // Created on the first ad bind. bindAdToViews checks for null, so it skips until this has
        // run.
        if(clickableViews==null)
            clickableViews = new ArrayList();

        helper.setText(R.id.item_ad_title, nativeAd.getTitle())
                .setText(R.id.item_ad_content, nativeAd.getDesc())
                .addOnClickListener(R.id.item_ad_close);

        adImageView = mediaIcon;
        adContainer = mediaContainer;
        this.mediaView = mediaView;

        ImageLoader.loadImage(nativeAd.getImgUrl(), mediaIcon);
        mAdlogo.setVisibility(AppState.getInstance().isAdRecommend() ? View.VISIBLE : View.GONE);
        //绑定广告事件
        bindAdEvents(nativeAd,mediaContainer,mAdlogoLayout);
    }


    /**
     * Fills a file row with the formatted time and size and an icon chosen by file type. In edit
     * mode it shows delete-selection widgets; otherwise it shows the upload button, whose label
     * depends on the state, resume data and certification. It ends by setting a background tint by
     * date.
     */
    private void convertFile(BaseViewHolder helper,FileItem item){
        helper.setText(R.id.item_name,item.getName());
        helper.addOnClickListener(R.id.item_upload);
        View rootLayout = helper.getView(R.id.item_file_root_layout);
        ImageView logoView = helper.getView(R.id.item_logo_view);
        ImageView delView = helper.getView(R.id.item_del_view);
        ImageView rightView = helper.getView(R.id.item_right_view);
        TextView uploadBtn = helper.getView(R.id.item_upload);
        TextView timeView = helper.getView(R.id.item_time);
        TextView sizeView = helper.getView(R.id.item_size);

        timeView.setVisibility(View.VISIBLE);
        String time = item.getTime();
        String size = item.getSize();
        if (!StringUtils.isEmpty(time)) {
            // Times of ten digits or fewer are treated as seconds and padded to milliseconds, e.g.
            // 1700000000 becomes 1700000000000. A non-numeric time throws from parseLong.
            if (time.length() <=10){
                time +="000";
            }
            timeView.setText(DateUtils.formatDate(Long.parseLong(time),new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")));
        }

        // Type 12 is excluded because its raw size text is set in the switch below.
        if (!StringUtils.isEmpty(size) && item.getFileType() != 12){
            sizeView.setText(FileManager.formatFileSize(Double.parseDouble(size),2,true));
        }
        //根据文件类型设置图标
        switch (item.getFileType()){
            // File types not listed here set no icon, so the row keeps whatever icon its recycled
            // view last had.
            case 29:
                logoView.setImageResource(R.drawable.icon_item_ecommerce);
                break;
            case 13:
                //截屏
                logoView.setImageResource(R.drawable.icon_item_srceen);
                break;
            case 12:
                logoView.setImageResource(R.drawable.icon_item_call);
                //通话类型弄个特殊处理
                sizeView.setText(item.getSize());
                break;
            case 15:
                logoView.setImageResource(R.drawable.icon_item_picture);
                break;
            case 14:
                logoView.setImageResource(R.drawable.icon_item_video);
                break;
            case 11:
                logoView.setImageResource(R.drawable.icon_item_live);
                break;
            case 27:
                logoView.setImageResource(R.drawable.icon_item_photo);
                break;
            case 28:
                logoView.setImageResource(R.drawable.icon_item_short_video);
                break;
            case 26:
                logoView.setImageResource(R.drawable.icon_type_web);
                break;
            case 20:
                logoView.setImageResource(R.drawable.icon_type_scan);
                break;
            case 25:
                logoView.setImageResource(R.drawable.icon_type_other);
                break;
        }
        //删除列表
        if (editMode){
            delView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.INVISIBLE);
            uploadBtn.setVisibility(View.GONE);

            // The item's clicked flag chooses the selected or unselected delete icon.
            if(item.isClicked()){
                delView.setImageResource(R.drawable.icon_file_del_sel);
            }else{
                delView.setImageResource(R.drawable.icon_file_del_nor);
            }
        }else{
            delView.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
            uploadBtn.setVisibility(View.VISIBLE);

            // With state "0" the upload button is offered. If UploadResumeManager reports a valid
            // partial upload for this file path, the button uses the resume label in red;
            // otherwise it uses the plain label in blue.
            if ("0".equals(item.getState())){
                uploadBtn.setVisibility(View.VISIBLE);
                if(UploadResumeManager.getInstance().isUploadValid(item.getFilePath())) {
                    uploadBtn.setText("继续存证");
                    uploadBtn.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_ed4444));
                    uploadBtn.setBackgroundResource(R.drawable.shape_cun_resume_bg);
                }else{
                    uploadBtn.setText("存证");
                    uploadBtn.setTextColor(ContextCompat.getColor(mContext,R.color.color_font_007aff));
                    uploadBtn.setBackgroundResource(R.drawable.shape_cun_bg);
                }
            }else{
                // For any other state, is_certified "0" hides the button, and any other value
                // shows it with the certified label.
                if ("0".equals(item.getIs_certified())){
                    uploadBtn.setVisibility(View.GONE);
                }else{
                    uploadBtn.setText("已证明");
                    uploadBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        //启用分割线时，非当天的数据用灰色背景，否则是白背景
        long timeMillis =0;
        if (!StringUtils.isEmpty(item.getTime())){
            // A value of ten digits or fewer is read as seconds. An empty time gives 0 before the
            // day check.
            timeMillis = Long.parseLong(item.getTime());
            if (item.getTime().length() <=10){
                timeMillis *=1000;
            }
        }

        // With dividers enabled, records whose millisecond time fails DateUtils.isWithinNextDay
        // get the gray background and all others get white. With dividers off, every row is white.
        if(dividerEnabled && !DateUtils.isWithinNextDay(timeMillis)){
            rootLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_line_eee));
        }else{
            rootLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_white));
        }

    }

    /**
     * Binds the stored ad to the container captured by convertAd, with clickableViews as its click
     * targets. It then shows the MediaView for pattern type 2, with muted video under auto-play
     * policy 0, or the image for any other type. It returns early if the ad, container or click
     * list is missing, so it only has an effect after the ad row has been bound.
     */
    public void bindAdToViews(){

        if(nativeAd==null || adContainer==null || clickableViews==null)
            return;

        nativeAd.bindAdToView(mContext, adContainer, null, clickableViews);

        if (nativeAd.getAdPatternType() == 2) {
            //视频广告显示MediaView，隐藏图片
            mediaView.setVisibility(View.VISIBLE);
            adImageView.setVisibility(View.GONE);
            nativeAd.bindMediaView(mediaView, new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build(), new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    Log.d("AD_DEMO", "onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    Log.d("AD_DEMO", "onVideoLoading");
                }

                @Override
                public void onVideoReady() {
                    Log.d("AD_DEMO", "onVideoReady");
                }

                @Override
                public void onVideoStart() {
                    Log.d("AD_DEMO", "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d("AD_DEMO", "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Log.d("AD_DEMO", "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d("AD_DEMO", "onVideoCompleted");
                }

                @Override
                public void onVideoError(AdError error) {
                    Log.d("AD_DEMO", "onVideoError");
                }

                @Override
                public void onVideoClicked() {
                    Log.d("AD_DEMO", "onVideoClicked");
                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d("AD_DEMO", "onVideoLoaded");
                }

                @Override
                public void onVideoStop() {
                    Log.d("AD_DEMO", "onVideoStop");
                }

            });
        }else{
            mediaView.setVisibility(View.GONE);
            adImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        switch (item.getItemType()){
            case 1002:
                convertAd(helper,item);
                break;
            case 1001:
                convertFile(helper,item);
                break;
        }

    }

    /**
     * Releases the current ad through the SDK, and does nothing if no ad was set.
     */
    public void destroy(){
        if(nativeAd!=null)
            nativeAd.destroy();
    }

    /**
     * Triggers no refresh, so the ad row shows the new ad only on its next bind.
     */
    public void setNativeAd(NativeUnifiedADData nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Takes effect on the next bind, since no refresh is triggered here.
     */
    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the delete or upload widgets switch at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

}
