/*
 * Plays one video, a local file or a URL taken from the fragment arguments, in a JzvdStd player
 * with a poster frame. init sets up the player and then gets the poster. A local frame is read
 * directly; a remote frame is read on a background thread with MediaMetadataRetriever and handed
 * back through handler, so the poster is set on the handler's thread. startPlaybackDelayed starts
 * playback after 1000 ms, and releasePlayer releases through the Jzvd class rather than this one
 * player.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;

import java.io.IOException;
import java.util.HashMap;

import app.util.AppLog;
import app.util.VideoThumbnailUtils;

public class VideoPlayFragment extends BaseLazyFragment {
    @BindView(R.id.jz_video)
    JzvdStd mVideoViewPlayer;
    private String videoUrl;
    private String videoLength;
    private String passFlag = "0";
    //是否为本地视频
    private boolean isLocal = false;

    @Override
    protected int setContentView() {
        return R.layout.fragment_video_play;
    }

    @Override
    protected void init() {
        AppLog.info("播放链接：" + videoUrl);
        initPlaceholder();
        initPlayer();
        // A local frame is extracted on the calling thread, and any failure is only logged,
        // leaving the poster empty.
        if(isLocal){
            try {
                //视频缩略图
                Bitmap bitmap = VideoThumbnailUtils.extractFrame(videoUrl);
                mVideoViewPlayer.posterImageView.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            loadThumbnail();
        }

    }

    private void initPlayer(){
        //播放器设置属性
        mVideoViewPlayer.setUp(videoUrl, "");
        mVideoViewPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    private Bitmap thumbnail;
    /**
     * Built with the fragment, so it runs on the looper of the constructing thread. It only copies
     * thumbnail into the poster, and skips this if the frame or view is gone.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(thumbnail!=null&& mVideoViewPlayer!=null){
                mVideoViewPlayer.posterImageView.setImageBitmap(thumbnail);
            }
            return false;
        }
    });
    private void initPlaceholder(){
    }
    public static VideoPlayFragment newInstance(String url,String length,String isPass,boolean isLocal){
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("length", length);
        bundle.putString("ispass", isPass);
        bundle.putBoolean("islocal", isLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoUrl = getArguments().getString("url");
            videoLength = getArguments().getString("length");
            passFlag = getArguments().getString("ispass");
            isLocal = getArguments().getBoolean("islocal");
        }
    }
    private void loadThumbnail() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // The header-map overload accepts remote URLs. Any failure here is only logged
                    // and the poster stays blank.
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    // 截取一帧作为缩略图
                    thumbnail = retriever.getFrameAtTime();

                    // The message carries nothing; the frame travels in the thumbnail field.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Released in finally so the retriever is freed whether or not a frame was
                        // read.
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    @Override
    public BasePresenter createPresenter() {
        // Returns null; this fragment has no presenter.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
    /**
     * 延时开始播放
     */
    public void startPlaybackDelayed(){
        if(handler==null){
            return;
        }
        // startVideo runs on handler's thread about 1000 ms later, and only if the player view is
        // still bound.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoViewPlayer != null){
                    mVideoViewPlayer.startVideo();
                }
            }
        },1000);
    }
    public void releasePlayer() {
        // A static call, so it acts on whatever Jzvd video is active, not only this fragment's
        // player.
        Jzvd.releaseAllVideos();
    }
}
