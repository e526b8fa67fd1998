/*
 * Shows a two-page pager: a sort list on the first page and a not-saved list on the second. Two
 * title tabs and a record button sit above it. init registers for EventBus and builds the pages.
 * Both tab taps and swipes go through selectTab, while currentPosition is set only by the
 * page-change listener and decides which screen the record button opens. EventBus messages drive a
 * count badge, and onDestroy unregisters what init registered. refreshSortFiles and filterNotSaved
 * pass calls from outside on to the child pages, but only once those pages exist.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.activity.FileRecordActivity;
import com.briretra.qzzj.mvp.ui.activity.NoSaveActivity;
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter;
import com.briretra.qzzj.widget.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AnimationHelper;
import app.util.AppLog;

import clicks.ClickUtils;

public class FilesTagFragment extends BaseLazyFragment {
    @BindView(R.id.file_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.file_server)
    TextView mServerTitle;
    @BindView(R.id.file_local)
    TextView mLocalTitle;
    @BindView(R.id.file_count)
    TextView mFileCount;
    @BindView(R.id.file_record)
    TextView mFileRecord;
    @BindView(R.id.file_root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.file_top_layout)
    RelativeLayout mFileTopLayout;
    /**
     * These stay null until setupViewPager runs; refreshSortFiles and filterNotSaved check for
     * null and do nothing before then.
     */
    private FilesSortFragment sortFragment;
    private FileNotSaveFragment notSaveFragment;
    private List fragments;
    private String[] titles;
    /**
     * Records whether the badge is showing, so the scale animations play only when it changes
     * between shown and hidden, not on every count update.
     */
    private boolean countShown = false;

    /**
     * The text is set even for zero. For counts 3, 5, 0: 3 makes the badge visible and scales it
     * in, 5 only changes the text, and 0 scales it out.
     */
    private void updateFileCount(int count) {
        mFileCount.setText(String.valueOf(count));
        if (count > 0) {
            if (!countShown) {
                mFileCount.setVisibility(View.VISIBLE);
                AnimationHelper.getInstance().scaleIn(mFileCount, null);
            }

            countShown = true;
        } else {
            // Nothing is animated if the badge is already hidden. countShown is cleared at once,
            // not when the animation ends, so a positive count arriving mid-animation scales it in
            // again.
            if (countShown) {
                AnimationHelper.getInstance().scaleOut(mFileCount, 500L, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The view stays laid out during the 500 ms scale-out and is removed only
                        // when it ends.
                        mFileCount.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
            countShown = false;

        }
    }

    /**
     * Index of the page last reported by the pager; 0 is the sort page and 1 the not-saved page,
     * matching the order in setupViewPager.
     */
    private int currentPosition = 0;


    private void setupViewPager() {
        fragments = new ArrayList();
        titles = new String[]{getString(R.string.fragment_file_server), getString(R.string.fragment_file_local)};
        for (int i = 0, len = titles.length; i < len; i++) {
            Fragment fragment;
            // The page is chosen by comparing titles: the first title gives the sort fragment and
            // any other gives the not-saved fragment. The page order must match the tab indexes
            // used in selectTab.
            if (getString(R.string.fragment_file_server).equals(titles[i])) {
                sortFragment = FilesSortFragment.newInstance(false);
                fragment = sortFragment;
            } else {
                notSaveFragment = FileNotSaveFragment.newInstance();
                fragment = notSaveFragment;
            }
            fragments.add(fragment);
        }
        MainFragmentAdapter adapter = new MainFragmentAdapter(getChildFragmentManager(), fragments);
        new ViewPagerScroller(mContext).injectIntoViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        // With the limit equal to the page count, both child fragments stay alive off screen, so
        // their fields keep pointing at live pages.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A tab tap reaches here too, because selectTab calls setCurrentItem; that is how
                // a tap updates currentPosition.
                selectTab(i);
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Styles the first tab at start-up; currentPosition already starts at 0.
        selectTab(0);
    }

    private void requestViewPagerFocus() {
        mViewPager.setFocusable(true);
        mViewPager.setFocusableInTouchMode(true);
        mViewPager.requestFocus();
    }

    public static FilesTagFragment newInstance() {
        FilesTagFragment filesTagFragment = new FilesTagFragment();
        return filesTagFragment;
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_mine_files;//返回一个布局id
    }

    @OnClick({R.id.file_server, R.id.file_local, R.id.file_record})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id within ClickUtils' threshold are ignored.
        if (ClickUtils.isFastClick(view.getId())){
            return;
        }
        switch (view.getId()) {
            case R.id.file_server:
                selectTab(0);

                break;
            case R.id.file_local:
                selectTab(1);
                break;
            case R.id.file_record:
                // The record button does different things on each page, and the text selectTab
                // gives it shows which.
                if (currentPosition == 0) {
                    FileRecordActivity.RecordLauncher.start(mContext);
                } else {
                    NoSaveActivity.Companion.start(mContext);

                }
                break;
        }
    }

    /**
     * Both tabs are reset to the unselected look first, and only then is the chosen one
     * highlighted, so no highlight is left over from before.
     */
    private void selectTab(int current) {
        mViewPager.setCurrentItem(current);
        mServerTitle.setBackgroundResource(R.drawable.shape_server_bg_nor);
        mServerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_999));
        mLocalTitle.setBackgroundResource(R.drawable.shape_local_bg_nor);
        mLocalTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_999));

        if (current == 0) {
            mServerTitle.setBackgroundResource(R.drawable.shape_server_bg_sel);
            mServerTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));

            // The selected tab is disabled so tapping it again does nothing; the other tab stays
            // tappable.
            mLocalTitle.setEnabled(true);
            mServerTitle.setEnabled(false);


            mFileRecord.setText("存证记录");

        } else {
            mLocalTitle.setBackgroundResource(R.drawable.shape_local_bg_sel);
            mLocalTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));

            mLocalTitle.setEnabled(false);
            mServerTitle.setEnabled(true);
            mFileRecord.setText("管理");
        }

    }


    public void refreshSortFiles() {
        if (null != sortFragment) {
            sortFragment.loadExpireInfo();
        }
    }

    public void filterNotSaved(String userName, String phoneNum) {
        if (null != notSaveFragment) {
            notSaveFragment.importFile(userName, phoneNum);
        }
    }


    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // The subscription made here is removed in onDestroy. The views must already be bound,
        // because selectTab and setLayoutHeightL use them.
        EventBus.getDefault().register(this);
        requestViewPagerFocus();
        setLayoutHeightL(mFileTopLayout);
        setupViewPager();
    }

    @Override
    protected void lazyLoad() {
        AppLog.info("File,mContext==" + mContext);
        // Falls back to the host activity when no context has been set yet.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // event type 66 carries the count of files not yet saved
        if (event.getEventType() == 66) {
            // The badge view is null before binding and after unbind, and events arriving then are
            // dropped.
            if (mFileCount != null) {
                updateFileCount(event.getFileCount());

            }
        }
    }

}
