/*
 * Shows one of two settings screens, chosen by an int passed through start. Mode 0 is the user
 * info center, whose unregister row appears only when the discover data flags account deletion.
 * Any other value shows the ad recommendation switch instead, which reads and writes the flag in
 * AppState and copies it into the ad SDK's personalization setting. Clicks on the back icon and
 * the unregister row share onViewClicked.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.widget.SwitchButton;
import com.qq.e.comm.managers.setting.GlobalSetting;

import app.util.ToastUtils;

import app.capture.AppState;

import clicks.ClickUtils;

public class UserCenterActivity extends BaseActivity {
    /**
     * Taken from the "home_come_type" extra; 0, which is also the default when the extra is
     * absent, selects the info center mode.
     */
    private int homeComeType = 0;
    @BindView(R.id.user_recommend_layout)
    LinearLayout mRecommendLayout;
    @BindView(R.id.user_recommend_on)
    SwitchButton mRecommendBt;
    @BindView(R.id.user_recommend_toast)
    TextView mRecommendToast;
    @BindView(R.id.top_left_view)
    ImageView mTopLeftView;
    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    @BindView(R.id.user_unregister_layout)
    LinearLayout mUnregisterLayout;

    /**
     * Called only in recommendation mode.
     */
    private void setupRecommendSwitch() {
        this.mRecommendBt.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override // com.briretra.qzzj.widget.SwitchButton.OnCheckedChangeListener
            public void onCheckedChanged(SwitchButton switchButton, boolean z) {
                // The new state is saved before the SDK call, so a failure there still leaves
                // AppState updated.
                AppState.getInstance().setAdRecommend(z);
                try {
                    // The mapping is inverted: switch on passes 0, switch off passes 1.
                    GlobalSetting.setPersonalizedState(!z ? 1 : 0);
                    // -1 is opaque white as a color int; when off, the button uses the light gray
                    // line color.
                    UserCenterActivity.this.mRecommendBt.setButtonColor(z ? -1 : ContextCompat.getColor(UserCenterActivity.this, R.color.color_line_ccc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toast is shown even if the try block threw.
                ToastUtils.showToastText(UserCenterActivity.this.getString(R.string.toast_change_referrals));
            }
        });
        // The initial check state and color both come from the stored flag, so the switch opens in
        // step with AppState.
        this.mRecommendBt.setChecked(AppState.getInstance().isAdRecommend());
        this.mRecommendBt.setButtonColor(AppState.getInstance().isAdRecommend() ? -1 : ContextCompat.getColor(this, R.color.color_line_ccc));
    }

    @Override // com.briretra.qzzj.base.activity.BaseActivity
    public int getLayoutRes() {
        return R.layout.activity_user_center;
    }

    public static void start(Context context, int i) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("home_come_type", i);
        context.startActivity(intent);
    }

    @Override // com.briretra.qzzj.base.activity.BaseActivity
    public void initDatas() {
        int i = 0;
        // Visibility values used below: 0 is VISIBLE, 8 is GONE.
        this.homeComeType = getIntent().getIntExtra("home_come_type", 0);
        this.mTopTitleText.setVisibility(0);
        this.mTopLeftView.setVisibility(0);
        this.mTopLeftView.setImageResource(R.drawable.icon_back);
        if (this.homeComeType == 0) {
            this.mTopTitleText.setText(getString(R.string.user_ifno_center));
            DiscoverData discoverData = AppState.getInstance().getDiscoverData();
            if (discoverData != null) {
                // Only the exact string "1" keeps the row visible; for example, "0" sets i to 8
                // and hides it. If the discover data is null, the row keeps its layout default
                // visibility.
                String delete_account = discoverData.getCancellation().getDelete_account();
                LinearLayout linearLayout = this.mUnregisterLayout;
                if (!delete_account.equals("1")) {
                    i = 8;
                }
                linearLayout.setVisibility(i);
                return;
            }
            return;
        }
        this.mTopTitleText.setText(getString(R.string.setting_recommend));
        // Recommendation mode always hides the unregister row and shows the switch block.
        this.mUnregisterLayout.setVisibility(8);
        this.mRecommendLayout.setVisibility(0);
        this.mRecommendToast.setVisibility(0);
        setupRecommendSwitch();
    }

    @OnClick({R.id.top_left_view, R.id.user_unregister_layout})
    public void onViewClicked(View view) {
        // The click is ignored when ClickUtils reports a fast click for this view id, on top of
        // the binding's own debouncing.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        int id = view.getId();
        // The back icon closes the screen, the unregister row opens UnregisterActivity, and any
        // other id does nothing.
        if (id != R.id.top_left_view) {
            if (id == R.id.user_unregister_layout) {
                gotoActivity(UnregisterActivity.class);
            }
        } else {
            finish();
        }
    }
}
