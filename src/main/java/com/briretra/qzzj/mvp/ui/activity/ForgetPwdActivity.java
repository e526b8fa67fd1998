/*
 * Hosts the password-recovery screen. The static start method packs a title and an int type into
 * the Intent, and initDatas reads them back once the views are bound. initDatas then shows the
 * back icon and the title and puts a LoginFragment built from the type into the container. The
 * only click handled is the top-left back view, which closes the activity.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.mvp.ui.fragment.LoginFragment;

import clicks.ClickUtils;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.top_left_close)
    ImageView mBackView;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.find_pwd_container)
    FrameLayout mContainer;

    private String title;
    private int type;

    /**
     * Callers must go through these two extra keys, since initDatas reads exactly "act_title" and
     * "act_type".
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("act_title", title);
        intent.putExtra("act_type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initDatas() {
        title = getIntent().getStringExtra("act_title");
        // A missing type extra yields 3333, which is handed unchanged to
        // LoginFragment.newInstance.
        type = getIntent().getIntExtra("act_type", 3333);

        mBackView.setVisibility(View.VISIBLE);
        mBackView.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(title);

        showLoginFragment();
    }

    /**
     * add, not replace: a LoginFragment is put into find_pwd_container only when it holds none yet.
     */
    private void showLoginFragment() {
        // After the activity is recreated, the fragment manager already holds the restored
        // fragment, so returning here avoids stacking a second LoginFragment in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.find_pwd_container) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LoginFragment fg = LoginFragment.newInstance(type);
        transaction.add(R.id.find_pwd_container, fg);
        transaction.show(fg);
        transaction.commit();
    }

    @OnClick({R.id.top_left_close})
    public void onViewClicked(View view) {

        // Clicks that ClickUtils.isFastClick flags for this view id end here, before any dispatch.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.top_left_close:

                finish();
                break;

        }
    }
}
