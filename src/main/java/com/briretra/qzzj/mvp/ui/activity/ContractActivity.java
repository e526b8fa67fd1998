/*
 * Shows a contact screen with a back button and two rows that open an external chat app, one for
 * customer service and one for joining a group. initDatas copies the service number, group number
 * and group key from AppState's DiscoverData into fields and shows the two numbers. The click
 * handler then uses those fields and skips a row whose values are empty.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.capture.AppState;
import app.util.AppLog;
import app.util.StringUtils;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.appinfo.DiscoverData;

public class ContractActivity extends BaseActivity {

    @BindView(R.id.top_left)ImageView mTopLeftView;
    @BindView(R.id.top_title_text)TextView mTopTitleText;
    @BindView(R.id.contract_server_qq)TextView mServerQq;
    @BindView(R.id.contract_server_qq_group)TextView mServerQqGroup;
    @BindView(R.id.contract_server_qq_layout)LinearLayout mServerQqLayout;
    @BindView(R.id.contract_server_qqgroup_layout)LinearLayout mServerQqgroupLayout;

    //在线客服QQ号
    private String qqNumber;
    //QQ交流群
    private String qqGroupNumber;
    //QQ群密钥
    private String qqKey;

    @OnClick({R.id.top_left, R.id.contract_server_qq_layout, R.id.contract_server_qqgroup_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.contract_server_qq_layout:
                // QQ在线客服
                if (!StringUtils.isEmpty(qqNumber)) openQqChat();
                break;
            // The group row needs both the group number and the key, though only the key goes into
            // the link.
            case R.id.contract_server_qqgroup_layout:
                // QQ交流群
                if (!StringUtils.isEmpty(qqGroupNumber) && !StringUtils.isEmpty(qqKey)) joinQqGroup(qqKey);
                break;
        }
    }

    /**
     * Builds a chat link with the service number as uin and opens it with ACTION_VIEW. If no app
     * handles the link, startActivity throws and the catch shows a two-second toast and logs the
     * message.
     */
    private void openQqChat() {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000);
            AppLog.info("错误：" + e.getMessage());
        }
    }
    /**
     * Appends the key unencoded to a prefix whose inner address is already percent-encoded, so the
     * key becomes the value of its final parameter. Returns true when an activity was started and
     * false, after the same toast, when starting failed.
     */
    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" ;
        intent.setData(Uri.parse(url + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000);
            return false;
        }
    }

    @Override
    public void initDatas() {
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopLeftView.setImageResource(R.drawable.icon_back);
        mTopTitleText.setText("联系我们");
        DiscoverData data = AppState.getInstance().getDiscoverData();
        // With no DiscoverData the three fields stay null and the two text views show no text.
        if (data != null) {
            qqNumber = data.getBug().getService();
            qqGroupNumber = data.getBug().getExchange();
            qqKey = data.getQq().getQq_key();
        }
        mServerQq.setText(qqNumber);
        mServerQqGroup.setText(qqGroupNumber);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_contract_layout;
    }
}
