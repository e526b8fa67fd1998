/*
 * Lets the user select, delete or export recordings across three tabs hosted in a ViewPager: local
 * files, and two server lists told apart by the type argument "0" or "1". currentPosition mirrors
 * the selected page and picks which fragment the select-all button, the delete confirmation and
 * the export button act on. Delete and export first ask the current fragment for a summary string;
 * a non-blank one is shown as a toast and stops the action. initDatas must build the top bar
 * first, because that step reads the starting tab that setupViewPager then applies.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter;
import com.briretra.qzzj.mvp.ui.fragment.LocalListFragment;
import com.briretra.qzzj.mvp.ui.fragment.ServerListFragment;
import com.briretra.qzzj.widget.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

import ads.Analytics;

import app.util.AppLog;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.capture.AppState;

import clicks.ClickUtils;

public class AudioManageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.top_title)
    TextView mTopTitleText;
    @BindView(R.id.top_left_text)
    TextView mTopLeftText;
    @BindView(R.id.top_right_text_two)
    TextView mTopRightTextTwo;
    @BindView(R.id.audio_tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.audio_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.audio_del)
    TextView mDelText;
    @BindView(R.id.audio_checkout)
    TextView mCheckout;

    /**
     * Holds the fragments in tab order, which must match the 0, 1 and 2 cases switched on
     * throughout this class.
     */
    private List fragmentList;
    private LocalListFragment localFragment;
    private ServerListFragment serverFragment;
    private ServerListFragment callFragment;
    private AskDialog deleteDialog;

    private String[] tabTitles;
    /**
     * Index of the visible page; it is set during setup and by onPageSelected, and read by every
     * click and dialog action.
     */
    private int currentPosition;
    private int initialTab;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_audio_del;
    }

    @Override
    public void initDatas() {
        Analytics.logEvent("audio_manager");
        setupTopBar();
        setupViewPager();
    }

    private void setupViewPager() {
        fragmentList = new ArrayList();

        tabTitles = new String[]{getString(R.string.fragment_audio_local),
                getString(R.string.fragment_audio_service),
                getString(R.string.fragment_audio_call)};


        // Each title is matched against the string resources to pick its fragment, so tab order
        // follows tabTitles; if two resources resolved to the same text, the first matching branch
        // would win for both.
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabTitles[i].equals(getString(R.string.fragment_audio_local))) {
                localFragment = LocalListFragment.newInstance(true);
                localFragment.setSelectable(true);
                fragmentList.add(localFragment);
            } else if (tabTitles[i].equals(getString(R.string.fragment_audio_service))) {
                serverFragment = ServerListFragment.newInstance(true,"0",null);
                serverFragment.setEditable(true);
                fragmentList.add(serverFragment);
            } else if (tabTitles[i].equals(getString(R.string.fragment_audio_call))) {
                callFragment = ServerListFragment.newInstance(true,"1",null);
                callFragment.setEditable(true);
                fragmentList.add(callFragment);
            }
        }

        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.injectIntoViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps all three fragments alive, so their selections
        // survive switching tabs.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        mTabLayout.setViewPager(mViewPager, tabTitles);
        mViewPager.addOnPageChangeListener(this);

        // Set directly because setCurrentItem does not report a page that is already current to
        // onPageSelected, as happens with tab 0.
        currentPosition = initialTab;
        mViewPager.setCurrentItem(initialTab);
    }

    private void setupTopBar() {
        mTopTitleText.setVisibility(View.GONE);
        mTopLeftText.setVisibility(View.VISIBLE);
        mTopRightTextTwo.setVisibility(View.VISIBLE);

        mTopLeftText.setText(getString(R.string.audio_del_cancel));
        mTopRightTextTwo.setText(getString(R.string.audio_del_all));

        deleteDialog = new AskDialog.AskDialogBuilder(this).build();

        // Confirm acts on the fragment for the current tab: local files go through deleteAudio and
        // the server lists through deleteChecked; cancel does nothing.
        deleteDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                switch (currentPosition) {
                    case 0:
                        localFragment.deleteAudio();
                        break;
                    case 1:
                        serverFragment.deleteChecked();
                        break;
                    case 2:
                        callFragment.deleteChecked();
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onCancel() {
            }
        });
        // act_type from the launching intent sets the starting tab, 0 when absent; it is read here
        // after the dialog is built and applied later in setupViewPager.
        initialTab = getIntent().getExtras().getInt("act_type", 0);

    }

    /**
     * Performs a click on the view stored in AppState, if there is one, then clears it so the same
     * click fires at most once.
     */
    private void triggerPendingClick() {

        View pengdingView=AppState.getInstance().getThumbnail();
        if(pengdingView!=null){
            pengdingView.performClick();
        }
        AppState.getInstance().setThumbnail(null);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int i) {
        AppLog.info("i="+i);
        currentPosition = i;
        // Checkout is shown only on the local tab.
        if (i == 0) {
            mCheckout.setVisibility(View.VISIBLE);
        } else {
            mCheckout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the top-bar and bottom buttons; the left text finishes the screen, and the right
     * text selects all in the current fragment.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text_two, R.id.audio_del, R.id.audio_checkout})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text_two:
                switch (currentPosition) {
                    case 0:
                        localFragment.selectAll();
                        break;
                    case 1:
                        serverFragment.selectAll();
                        break;
                    case 2:
                        callFragment.selectAll();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.audio_del:

                // Any pending thumbnail click is replayed before the delete check runs.
                triggerPendingClick();
                String summary = "";
                switch (currentPosition) {
                    case 0:
                        summary = localFragment.getAudioSummary(true);
                        break;
                    case 1:
                        summary = serverFragment.getListSummary(true);
                        break;
                    // The default case covers tab 2 and any out-of-range index, routing them to
                    // the call list.
                    default:
                        summary = callFragment.getListSummary(true);
                        break;
                }
                if (!StringUtils.isBlank(summary)) {
                    ToastUtils.showToastText(summary);
                    return;
                }
                deleteDialog.show();
                break;
            case R.id.audio_checkout:
                // Same validation as delete, written as a switch expression; a non-blank summary
                // is the refusal message.
                String _summary = switch (currentPosition) {
                    case 0 -> localFragment.getAudioSummary(true);
                    case 1 -> serverFragment.getListSummary(true);
                    default -> callFragment.getListSummary(true);
                };

                if (!StringUtils.isBlank(_summary)) {
                    ToastUtils.showToastText(_summary);
                    return;
                }

                // Local recordings go through checkout, and the server lists go through
                // exportList.
                switch (currentPosition) {
                    case 0:
                        localFragment.checkout();
                        break;
                    case 1:
                        serverFragment.exportList();
                        break;
                    default:
                        callFragment.exportList();
                        break;
                }
                break;
            default:
                break;
        }
    }
}
