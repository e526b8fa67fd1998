/*
 * Lists coupons in a RecyclerView hosted by CouponsActivity. onCreate reads the home_come_type and
 * act_type arguments written by newInstance. init uses them to decide whether the bottom pay bar
 * shows and builds the adapter over couponList, and showCoupons fills the adapter or switches to a
 * no-data state. When homeComeType is 0, an item tap unmarks every coupon, marks the tapped one
 * and stores its id in selectedCouponId, which the pay button passes to
 * CouponsActivity.submitPayment. Child buttons open a coupon's certificate, or store the coupon id
 * in AppState and open file choosing.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.capture.AppState;

import clicks.ClickUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.pay.CouponInfo;
import com.briretra.qzzj.mvp.ui.activity.CertificationDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.CouponsActivity;
import com.briretra.qzzj.mvp.ui.activity.FileChooseActivity;
import com.briretra.qzzj.mvp.ui.activity.PdfActivity;
import com.briretra.qzzj.mvp.ui.adapter.CouponsAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 优惠券页面
 */
public class CouponsFragment extends BaseLazyFragment {
    @BindView(R.id.mCouponsList)
    RecyclerView mCouponsList;
    @BindView(R.id.mLoadingLayout)
    LoadStatusLayout mLoadingLayout;
    @BindView(R.id.mCouponBotLayout)
    LinearLayout mCouponBotLayout;
    @BindView(R.id.mCouponPay)
    Button mCouponPay;
    /**
     * Holds CouponInfo items without a type parameter, so every read casts.
     */
    private List couponList;
    private CouponsActivity couponsActivity;
    /**
     * Both values stay 0 unless the arguments supply others, and zero versus non-zero picks the
     * branches in init, in the item click and in showCoupons.
     */
    private int homeComeType = 0;
    private int actType = 0;
    private int selectedCouponId = 0; //选择优惠券id
    private CouponsAdapter couponsAdapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_coupons_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void init() {
        // The cast requires CouponsActivity as the host; the pay button uses this reference later.
        couponsActivity = (CouponsActivity) getActivity();
        couponList = new ArrayList();
        // actType 0 always hides the bottom bar. Otherwise the bar shows only when homeComeType is
        // 0: actType 1 with homeComeType 0 shows it, and with homeComeType 1 hides it.
        if (actType == 0) {
            mCouponBotLayout.setVisibility(View.GONE);
        } else {
            mCouponBotLayout.setVisibility(homeComeType == 0 ? View.VISIBLE : View.GONE);
        }
        initCouponList();
        // The load layout gets status 3 here. showCoupons later hides it, or sets status 1 with a
        // no-data message.
        mLoadingLayout.setLayoutStatus(3);

    }

    private void initCouponList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mCouponsList.setLayoutManager(linearLayoutManager);
        couponsAdapter = new CouponsAdapter(couponList, homeComeType, actType);
        mCouponsList.setAdapter(couponsAdapter);
        couponsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection applies only for homeComeType 0. A full refresh redraws every row,
                // because any row may have lost its mark.
                if (homeComeType == 0) {
                    for (Object itemTmp : couponList) {
                        CouponInfo couponItem = (CouponInfo) itemTmp;
                        couponItem.setClick(false);
                    }
                    final CouponInfo checkCoupon = (CouponInfo) couponList.get(position);
                    checkCoupon.setClick(true);
                    selectedCouponId = checkCoupon.getId();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        couponsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from couponList by adapter position, so that list must hold the
                // same items in the same order as the adapter.
                final CouponInfo couponInfo = (CouponInfo) couponList.get(position);
                switch (view.getId()) {
                    case R.id.item_open_cer: //打开证件
                        // AppState availability chooses between the PDF screen and the
                        // certification detail screen; both receive the coupon's file type and
                        // file id.
                        if (AppState.getInstance().isAvailable()) {
                            PdfActivity.Companion.start(mContext, couponInfo.getFile_type(), couponInfo.getFile_id());
                        } else {
                            CertificationDetailActivity.Companion.start(mContext, couponInfo.getFile_type(), couponInfo.getFile_id());
                        }
                        break;
                    case R.id.item_use: //使用优惠券
                        // The id is stored in AppState before FileChooseActivity starts, so it is
                        // already there when that screen opens.
                        AppState.getInstance().setSelectedIndex(couponInfo.getId());
                        FileChooseActivity.ChooseLauncher.start(mContext, false);
                        break;
                }
            }
        });
    }

    //显示兑换券列表，为空时显示无数据提示
    public void showCoupons(List couponsList) {
        // A null or empty list takes the no-data branch. For homeComeType 0, a non-empty list
        // preselects the first coupon and its id, so paying without tapping submits the first
        // coupon.
        if (couponsList != null && couponsList.size() > 0) {
            if (homeComeType == 0) {
                ((CouponInfo) couponsList.get(0)).setClick(true);
                selectedCouponId = ((CouponInfo) couponsList.get(0)).getId();
            }
            // If couponsAdapter is null, the coupons are not shown, yet the loading layout is
            // still hidden.
            if (couponsAdapter != null) {
                couponsAdapter.getData().clear();
                couponsAdapter.addData(couponsList);
            }
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            mLoadingLayout.setLayoutStatus(1);
            mLoadingLayout.setNoDataToast("暂时还没有兑换券哦");
            // updateNoDataView is called only when actType is 0; otherwise just the status and
            // message change.
            if (actType == 0) {
                mLoadingLayout.updateNoDataView();
            }
        }
    }

    /**
     * The values travel in a Bundle so they survive fragment recreation, and onCreate reads them
     * back with 0 as the default.
     */
    public static CouponsFragment newInstance(int homeComeType, int actType) {
        Bundle bundle = new Bundle();
        bundle.putInt("home_come_type", homeComeType);
        bundle.putInt("act_type", actType);
        CouponsFragment couponsFragment = new CouponsFragment();
        couponsFragment.setArguments(bundle);
        return couponsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            homeComeType = getArguments().getInt("home_come_type", 0);
            actType = getArguments().getInt("act_type", 0);
        }
    }

    @OnClick({R.id.mCouponPay})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.mCouponPay: //结算选择优惠券提交
                // selectedCouponId stays 0 unless a coupon was preselected or tapped, and that 0
                // is passed on as is.
                if (couponsActivity != null) {
                    couponsActivity.submitPayment(selectedCouponId);
                }
                break;
        }
    }
}
