/*
 * Shows one category of law items as a paged list with pull-to-refresh and load-more. Items are
 * fetched through a presenter, which sends results back through the TextListView callbacks. Every
 * request goes through requestData, which records a load mode: 1 from lazyLoad, 2 from refresh and
 * 3 from load-more. The later callbacks read that mode to decide whether to replace or append data
 * and which indicator to update. The category comes from the "law_type" argument written by
 * newInstance and is turned into a numeric type id in init.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;

import com.trello.rxlifecycle3.android.FragmentEvent;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.law.LawInfo;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.mvp.ui.adapter.LawAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.contract.CouponDetailPresenter;
import app.contract.TextListView;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.presenter.LawPresenter;

import app.refresh.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LawListFragment extends BaseLazyFragment<TextListView, CouponDetailPresenter>
    implements TextListView,
        OnRefreshLoadMoreListener {
  private String lawType;
  private LawAdapter adapter;
  /**
   * The same list object is handed to the adapter, so addData changes it in place and then
   * notifies the adapter instead of replacing it.
   */
  private List list;
  /**
   * Page number sent with each request: reset to 1 for modes 1 and 2 and incremented for mode 3.
   */
  private int page = 1;
  /**
   * Mode of the latest request, read by showMessage, showLoadingDialog, hideLoadingDialog and
   * addData.
   */
  private int loadMode = 1;
  private int typeId = 0;
  @BindView(R.id.law_refresh_layout)
  SmartRefreshLayout mSmartRefreshLayout;
  @BindView(R.id.law_list)
  RecyclerView mLawList;
  @BindView(R.id.law_loading_layout)
  LoadStatusLayout mLoadStatusLayout;

  @Override
  protected int setContentView() {
    return R.layout.fragment_law_list;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      lawType = getArguments().getString("law_type");
    }
  }

  @Override
  protected void init() {
    // The newest-type string gives type id 0, the hot-type string gives 1, and any other string
    // gives 2; the result is sent as type_id on every request.
    if (lawType.equals(getString(R.string.law_type_newest))) {
      typeId = 0;
    } else if (lawType.equals(getString(R.string.law_type_hot))) {
      typeId = 1;
    } else {
      typeId = 2;
    }
    mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
    initAdapter();
  }

  // load more
  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    requestData(3);
  }

  // pull to refresh
  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    requestData(2);
  }

  @Override
  protected void lazyLoad() {
    requestData(1);
  }

  @Override
  public void showMessage(String s) {
    // Only modes 1 and 3 react here; in mode 3 a message switches the refresh layout to
    // no-more-data, which blocks further load-more until a refresh clears it.
    switch (loadMode) {
      case 1:
        if (mLoadStatusLayout != null) {
          mLoadStatusLayout.setLayoutStatus(1);
        }
        break;
      case 3:
        mSmartRefreshLayout.setNoMoreData(true);
        break;
    }
  }

  public static LawListFragment newInstance(String type) {
    LawListFragment f = new LawListFragment();
    Bundle b = new Bundle();
    // Stored under the key that onCreate reads back into lawType.
    b.putString("law_type", type);
    f.setArguments(b);
    return f;
  }

  private void initAdapter() {
    list = new ArrayList();
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    mLawList.setLayoutManager(manager);
    adapter = new LawAdapter(list);
    mLawList.setAdapter(adapter);
    adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // position indexes the shared list directly, which matches the adapter's rows because both use
    // the same list.
    LawInfo item = (LawInfo) list.get(position);
    WebViewActivity.startWithType(mContext, item.getGo_url(), "资讯详情", false);
  }

  /**
   * @param mMode 刷新模式
   */
  private void requestData(int mMode) {
    loadMode = mMode;
    // Example: a lazy load sends page 1, and two load-mores then send pages 2 and 3; a
    // pull-to-refresh resets the next request to page 1.
    switch (mMode) {
      case 1:
      case 2:
        page = 1;
        break;
      case 3:
        page++;
        break;
      default:
        break;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("type_id", String.valueOf(typeId));
    params.put("page", String.valueOf(page));
    params.put("target", "a_qzzj");
    params.put("current_version", AppConstants.APP_VERSION);
    getPresenter().loadCouponDetail(params);
  }

  @Override
  public void showItems(List items) {
    addData(items);
  }

  @Override
  public void showToast(String s) {}

  @Override
  public void showLoadingDialog(String s) {
    if (mLoadStatusLayout != null) {
      switch (loadMode) {
        case 1:
          mLoadStatusLayout.setLayoutStatus(3);
          break;
      }
    }
  }

  @Override
  public void hideLoadingDialog() {
    if (mLoadStatusLayout != null) {
      // Nothing is updated once either bound view has been nulled by unbind.
      if (mSmartRefreshLayout != null) {
        switch (loadMode) {
          case 1:
            mLoadStatusLayout.setVisibility(View.GONE);
            break;
          case 3:
            mSmartRefreshLayout.finishLoadMore();
            break;
          case 2:
            mSmartRefreshLayout.finishRefresh();
            // Clears any no-more-data flag set by an earlier load-more, so load-more works again
            // after a refresh.
            mSmartRefreshLayout.setNoMoreData(false);
            break;
        }
      }
    }
  }

  @Override
  public TextListView createView() {
    return this;
  }

  @Override
  public LifecycleTransformer bindLifecycle() {
    // Streams composed with this transformer end when the fragment reaches PAUSE.
    return bindUntilEvent(FragmentEvent.PAUSE);
  }

  @Override
  public CouponDetailPresenter createPresenter() {
    return new LawPresenter(mContext);
  }

  private void addData(List list) {
    // Modes 1 and 2 replace the current items with the first page; mode 3 appends the new page
    // after the existing items.
    if (loadMode == 1 || loadMode == 2) {
      this.list.clear();
    }
    this.list.addAll(list);
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
