/*
 * Shows a paged list of messages inside a MsgCenterActivity. For type 1, it also works out how
 * many messages are still unread from how far the user has scrolled. loadData builds the request
 * map and sends it to the presenter's stepA for type 0 or stepB otherwise. Results come back
 * through showItems, which appends them, and the loading callbacks use the status layout on the
 * first load and the load-more footer after that. For type 1, the scroll listener records the
 * furthest visible position, reportVisibleItem turns it into an unread count for the activity, and
 * submitReadNotices sends the ids up to that position through stepC.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.FragmentEvent;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.bill.MsgItem;
import com.briretra.qzzj.mvp.ui.activity.MsgCenterActivity;
import com.briretra.qzzj.mvp.ui.activity.MsgDetailActivity;
import com.briretra.qzzj.mvp.ui.adapter.MsgAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.RefreshView;
import app.contract.ThreeStepPresenter;

import app.refresh.RefreshLayout;

import app.capture.AppState;
import app.presenter.UnreadMsgPresenter;
import app.util.AppLog;
import app.util.ToastUtils;

import app.config.AppConstants;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgListFragment extends BaseLazyFragment<RefreshView, ThreeStepPresenter> implements RefreshView, OnRefreshLoadMoreListener {
    @BindView(R.id.msg_list)
    RecyclerView mMsgListView;
    @BindView(R.id.msg_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.msg_loading_layout)
    LoadStatusLayout mLoadStatusLayout;

    private int startPage = 1;
    private MsgAdapter adapter;
    private List messages;

    private MsgCenterActivity centerActivity;
    /**
     * Read from the arguments in onCreate. 0 turns on load-more paging and uses stepA, 1 turns on
     * scroll-based read tracking, and every non-zero value uses stepB.
     */
    private int fragmentType = 0;
    /**
     * 1 for the first page and 3 for load-more. The loading and empty callbacks read it to choose
     * between the status layout and the footer.
     */
    private int loadType = 1;
    /**
     * A 1-based page number sent to the server. Any load other than 3 resets it to 1, and each
     * load-more increments it before the request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The highest position ever seen as the last visible item. -1 means nothing has been seen yet,
     * and the value only grows.
     */
    private int lastVisiblePosition = -1;
    /**
     * Stays false until lazyLoad runs, so scrolling before then moves lastVisiblePosition without
     * reporting a count.
     */
    private boolean isRealRead = false;
    /**
     * Supplied from outside through setTotalItemCount. It is the base of the unread calculation,
     * not messages.size().
     */
    private int totalItemCount = 0;


    /**
     * The type goes into the arguments Bundle so it survives the system recreating the fragment;
     * onCreate reads it back.
     */
    public static MsgListFragment newInstance(int fragmentType) {
        MsgListFragment fragment = new MsgListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("fragment_type");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_msg_list;
    }

    @Override
    protected void init() {

        // Pull-to-refresh is off for every type, and only type 0 pages with load-more. Auto
        // load-more fires onLoadMore when the list end is reached.
        mSmartRefreshLayout.setEnableRefresh(false);
        if (fragmentType == 0) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The host must be a MsgCenterActivity, or this cast throws ClassCastException.
        // reportVisibleItem depends on it.
        centerActivity = (MsgCenterActivity) getActivity();
        initList();

        loadData(1);
    }

    private void initList() {
        messages = new ArrayList();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mMsgListView.setLayoutManager(mLayoutManager);
        adapter = new MsgAdapter(messages);
        mMsgListView.setAdapter(adapter);

        mMsgListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (fragmentType == 1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int currentLastItem = linearLayoutManager.findLastVisibleItemPosition();
                        AppLog.info("最后可见的项lastVisible：" + currentLastItem);
                        // Only a new maximum triggers a report, so scrolling back up never lowers
                        // lastVisiblePosition.
                        if (currentLastItem > lastVisiblePosition) {
                            lastVisiblePosition = currentLastItem;
                            AppLog.info("最后可见的项mVisibleItem：" + lastVisiblePosition);
                            reportVisibleItem();
                        }
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes into messages, the list that appendMessages grows.
                MsgItem item = (MsgItem) messages.get(position);
                MsgDetailActivity.start(mContext, item);
            }
        });
    }

    private void loadData(int type) {
        loadType = type;
        // Example: after the first page (pageIndex 1), two load-more calls request pages 2 and 3,
        // with a limit of 20 each.
        if (type == 3) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        String mId = AppState.getInstance().getUserId();
        HashMap map = new HashMap();
        map.put("member_id", mId);
        map.put("page", String.valueOf(pageIndex));
        map.put("limit", String.valueOf(pageSize));
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.VERSION);
        if (fragmentType == 0) {
            getPresenter().stepA(map);
        } else {
            getPresenter().stepB(map);
        }
    }


    @Override
    protected void lazyLoad() {
        // Read tracking starts here. The immediate report sends the count for whatever position
        // has already been reached.
        if (fragmentType == 1) {
            isRealRead = true;
            reportVisibleItem();
        }
    }

    private void appendMessages(List datas) {
        // Pages are appended, never replacing earlier ones. An empty page on the first load sets
        // status 1 on mLoadStatusLayout. An empty page otherwise goes to mSmartRefreshLayout.finishLoadMoreWithNoMoreData().
        if (datas.size() > 0) {
            if (adapter != null) {
                messages.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (loadType == 1) {
                mLoadStatusLayout.setLayoutStatus(1);
            } else {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadData(3);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void visibleFragment() {
        super.visibleFragment();
        AppLog.info("isRealRead==" + isRealRead);
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    private void reportVisibleItem() {
        if (!isRealRead) {
            return;
        }
        //计算未读消息
        int unreadCount = totalItemCount - lastVisiblePosition - 1;
        // Example: totalItemCount 10 and lastVisiblePosition 3 give 10 - 3 - 1 = 6 unread. A
        // negative result, where the position passes the total, is clamped to 0.
        if (unreadCount < 0) {
            unreadCount = 0;
        }
        centerActivity.updateUnreadCount(unreadCount);
    }

    public void submitReadNotices() {
        // There is nothing to submit for type 0, before read tracking starts, or when the list is
        // empty, so the activity just closes.
        if (fragmentType == 0 || !isRealRead || messages.size() == 0) {
            getActivity().finish();
        } else {
            StringBuffer idbuffer = new StringBuffer();
            // Collects ids for positions 0 through lastVisiblePosition, which is every message
            // scrolled into view. Example: ids 5, 8 and 9 at positions 0 to 2, with
            // lastVisiblePosition 2, give "5,8,9".
            for (int i = 0; i < lastVisiblePosition + 1; i++) {
                MsgItem item = (MsgItem) messages.get(i);
                idbuffer.append(item.getNotice_id()).append(",");
            }
            // Drops the trailing comma the loop leaves after the last id.
            String notice_ids = String.valueOf(idbuffer.substring(0, idbuffer.length() - 1));
            String mId = AppState.getInstance().getUserId();
            HashMap map = new HashMap();
            map.put("member_id", mId);
            map.put("notice_ids", notice_ids);
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.VERSION);

            getPresenter().stepC(map);
            // The dialog stays up until showRefresh or showEmpty dismisses it, and both of those
            // close the activity.
            showCustomDialog("信息处理中...");
        }
    }

    @Override
    public void showItems(List datas) {
        appendMessages(datas);
    }

    @Override
    public ThreeStepPresenter createPresenter() {
        return new UnreadMsgPresenter(mContext);
    }

    @Override
    public RefreshView createView() {
        return this;
    }


    @Override
    public void showRefresh() {
        dismissDialog();
        getActivity().finish();
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Only the first load puts status 3 on the status layout; load-more relies on the footer
        // instead.
        if (loadType == 1) {
            mLoadStatusLayout.setLayoutStatus(3);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // After the first load the status layout is hidden entirely. For load-more, finishLoadMore
        // ends the footer's loading state.
        if (loadType == 1) {
            mLoadStatusLayout.setVisibility(View.GONE);
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToastText(msg);
    }

    @Override
    public void showEmpty() {
        dismissDialog();
        AppState.getInstance().setScreenOn(true);
        getActivity().finish();
    }


    @Override
    public LifecycleTransformer bindLifecycle() {
        // Rx work bound through this transformer is disposed when the fragment pauses, so a
        // request still running at that point delivers no result.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }
}
