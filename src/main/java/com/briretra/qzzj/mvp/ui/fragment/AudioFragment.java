/*
 * Hosts a three-page ViewPager (local, service and call lists) under a title bar, and acts as the
 * view for an ImportPresenter that offers external audio files for import. init registers with
 * EventBus and builds the pages, and onDestroy unregisters. EventBus messages arrive on the main
 * thread and are routed to the child list fragments as refreshes. The page listener tracks
 * currentPage and fades or enables the first right-hand text. Clicks either finish the activity,
 * call presenter.reload, or open AudioManageActivity for the current page.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.trello.rxlifecycle3.android.FragmentEvent;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.MusicListDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.activity.AudioManageActivity;
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter;
import com.briretra.qzzj.widget.ViewPagerScroller;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.ListRequestPresenter;
import app.contract.ListAndActionView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.ImportPresenter;

import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.ThreadMode;

import ads.Analytics;

import app.util.ToastUtils;
import app.util.AppLog;

import app.capture.AppState;

import clicks.ClickUtils;

public class AudioFragment extends BaseLazyFragment<ListAndActionView, ListRequestPresenter> implements ViewPager.OnPageChangeListener, ListAndActionView {

    /**
     * Both server-list fields are ServerListFragment instances and differ only by the type string
     * given at creation: "1" here and "0" for serviceListFragment.
     */
    private ServerListFragment callListFragment;
    private LocalListFragment localListFragment;
    private ServerListFragment serviceListFragment ;

    /**
     * Child fragments in page order, which matches titles; the adapter and the tab layout both
     * index into this order.
     */
    private List fragmentList;
    private String[] titles;
    /**
     * Updated only in onPageSelected. It stays 0 until the user changes page, and it is sent to
     * AudioManageActivity as act_type.
     */
    private int currentPage = 0;

    @BindView(R.id.top_left_close)
    ImageView mBackView; // 左上角返回
    @BindView(R.id.audio_tab_layout)
    SlidingTabLayout mTabLayout;    // tab栏
    @BindView(R.id.audio_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    @BindView(R.id.top_right_text_one)
    TextView mTopRightTextOne;
    @BindView(R.id.top_right_text_two)
    TextView mTopRightTextTwo;

    /**
     * Each title is matched back against its resource string, so pages end up as local (0),
     * service (1) and call (2). If two of the resource strings held the same text, the first
     * matching branch would create that fragment for both titles.
     */
    private void initFragments(){
        fragmentList = new ArrayList<>();
        titles = new String[]{getString(R.string.fragment_audio_local), getString(R.string.fragment_audio_service), getString(R.string.fragment_audio_call)};
        for (int i = 0; i< titles.length; i++) {
            if (titles[i].equals(getString(R.string.fragment_audio_local))) {
                localListFragment = LocalListFragment.newInstance(false);
                fragmentList.add(localListFragment);
            } else if (titles[i].equals(getString(R.string.fragment_audio_service))) {
                serviceListFragment = ServerListFragment.newInstance(false, "0", null);
                fragmentList.add(serviceListFragment);
            } else if (titles[i].equals(getString(R.string.fragment_audio_call))) {
                callListFragment = ServerListFragment.newInstance(false, "1", null);
                fragmentList.add(callListFragment);
            }
        }
        MainFragmentAdapter adapter = new MainFragmentAdapter(getChildFragmentManager(), fragmentList);
        // The custom scroller is injected before the adapter is set, so every page change,
        // including the first one, uses it.
        ViewPagerScroller scroller = new ViewPagerScroller(mContext);
        scroller.injectIntoViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        // With a limit equal to the page count, all three child fragments stay alive.
        // onMessageEvent depends on this, since it calls into pages that are not currently
        // visible.
        mViewPager.setOffscreenPageLimit(titles.length);
        // The titles array must have the same length as fragmentList, because the tab layout
        // builds one tab per title against the pager's pages.
        mTabLayout.setViewPager(mViewPager, titles);
        mViewPager.addOnPageChangeListener(this);
    }

    public static AudioFragment newInstance() {
        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ListRequestPresenter createPresenter() {
        return new ImportPresenter(mContext);
    }

    @Override
    public ListAndActionView createView() {
        return this;
    }

    public int getCurrentPage(){
        return currentPage;
    }

    /**
     * Anything bound with this transformer is disposed when the fragment pauses, not when it is
     * destroyed.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    /**
     * Stops local playback and clears the service list's selection. The call list is left as it
     * is.
     */
    public void refreshLists(){
        if (localListFragment != null) {
            localListFragment.stopAudio();
        }

        if (serviceListFragment != null) {
            serviceListFragment.resetSelection();
        }
    }

    /**
     * Builds a MusicListDialog from the candidate list. On confirm, only the musics the dialog
     * returns are passed to presenter.handleList, followed by an analytics event.
     */
    @Override
    public void showItems(final List list) {
        MusicListDialog dialog = new MusicListDialog.Builder(getActivity())
                .title("导入外部音频")
                .musics(list)
                .sureAndListener("导入", new MusicListDialog.Listener() {
                    @Override
                    public void onConfirm(List musics) {
                        AppLog.info("导入的列表有：" + musics.toString());
                        ListRequestPresenter presenter = getPresenter();
                        presenter.handleList(musics);
                        Analytics.trackEvent("audio_improt");
                    }
                })
                .build();
        dialog.showHeightLayout();
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    protected void init() {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Both must stay balanced.
        EventBus.getDefault().register(this);
        // Both right-hand texts and the back icon are made visible here. Only the first text gets
        // a label; the second keeps whatever its layout defines.
        mTopRightTextOne.setVisibility(View.VISIBLE);
        mTopRightTextTwo.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setImageResource(R.drawable.icon_back);
        mTopTitleText.setText(getString(R.string.main_bot_tag_audio));
        mTopRightTextOne.setText(getString(R.string.fragment_audio_checkin));
        initFragments();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so child fragments and mViewPager are touched directly.
     * Several cases dereference the child fragments without a null check, which relies on init
     * having run initFragments first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 15:
                // The same share position is applied to both server lists, and each reloads with
                // true.
                int shareItem = message.getShareItemPosition();
                serviceListFragment.setSelectedIndex(shareItem);
                serviceListFragment.loadData(true);

                callListFragment.setSelectedIndex(shareItem);
                callListFragment.loadData(true);
                break;
            case 1:
                if (localListFragment != null) {
                    localListFragment.loadList(false, false);
                }
                break;
            case 4:
                message.getFilePath();
                message.getFileName();
                message.getDuration();
                break;
            // Unless the message asks for sharing, the pager returns to page 0 after 1000 ms. The
            // runnable rechecks mViewPager because unbinding during the delay sets it to null.
            // Either way, the local list gets the share position and reloads with its second flag
            // true.
            case 18:
                // 延迟1s跳到本地列表页
                if (!message.isNeedShare()) {
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mViewPager != null) {
                                mViewPager.setCurrentItem(0);
                            }
                        }
                    }, 1000);
                }
                int shareItemPosition = message.getShareItemPosition();
                AppLog.info("shareItem=="+shareItemPosition);
                localListFragment.setSharePosition(shareItemPosition);
                localListFragment.loadList(false, true);
                break;
            case 5:
                ToastUtils.showToastText("音频文件导入失败");
                break;
            case 21:
                // Replaces the local list with AppState's preview list.
                List fileInfos = AppState.getInstance().getPreviewList();
                localListFragment.updateLocalList(fileInfos);
                break;
            case 22:// 刷新所有的列表
                // fileInfos is reused here for the type "0" list, which goes to the service page.
                // Type "1" goes to the call page, and the preview list goes to the local page.
                List cloudList = AppState.getInstance().getPreviewList();
                fileInfos = AppState.getInstance().getListByType("0");
                List callFiles = AppState.getInstance().getListByType("1");
                localListFragment.updateLocalList(cloudList);
                callListFragment.updateAdapterList(callFiles);
                serviceListFragment.updateAdapterList(fileInfos);
                break;
            default:
                break;
        }
    }

    /**
     * Alpha is 1 - offset only while the leftmost visible page is 0. For example, halfway from
     * page 0 to page 1 gives position 0 and offset 0.5, so alpha is 0.5; on any later page it is
     * 0.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float alpa = 0;
        if (position < 1) { // 第一个页面需要显示
            alpa = 1 - positionOffset;
        }
        mTopRightTextOne.setAlpha(alpa);
    }

    /**
     * The first right-hand text is enabled only on page 0, matching onPageScrolled, which hides it
     * elsewhere. Page 2 sends no analytics event.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        switch (position) {
            case 0:
                mTopRightTextOne.setEnabled(true);
                Analytics.trackEvent("audio_come_local");
                break;
            case 1:
                mTopRightTextOne.setEnabled(false);
                Analytics.trackEvent("audio_come_service");
                break;
            case 2:
                mTopRightTextOne.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies AutoSize density with 360 as the width-based design size. This is needed on
        // each resume because another screen may have changed the density; visibleFragment does
        // the same.
        AutoSize.autoConvertDensity(getActivity(), 360, true);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_audio;
    }

    /**
     * isFastClick is checked per view id before the switch, so a quick repeat tap on the same
     * control is dropped.
     */
    @OnClick({R.id.top_left_close, R.id.top_right_text_one, R.id.top_right_text_two})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.top_left_close:
                getActivity().finish();
                break;
            case R.id.top_right_text_one:
                ListRequestPresenter presenter = getPresenter();
                // The title-bar action goes through the presenter, whose result comes back through
                // showItems or the dialog callbacks.
                presenter.reload();
                break;
            case R.id.top_right_text_two: // 本地音频管理
                Bundle bundle = new Bundle();
                // The current page index tells AudioManageActivity which list to manage: 0 for
                // local, 1 for service, 2 for call.
                bundle.putInt("act_type", currentPage);
                gotoActivity(AudioManageActivity.class, false, bundle);
                break;
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        showCustomDialog(message);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToastText(message);
    }

    @Override
    public void visibleFragment() {
        AutoSize.autoConvertDensity(getActivity(), 360, true);
    }

    /**
     * An empty import result falls back to reloading the local list with both flags false.
     */
    @Override
    public void showEmpty() {
        localListFragment.loadList(false, false);
    }
}
