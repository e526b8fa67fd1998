/*
 * Edits one user attribute picked by the act_type extra (1 nickname, 2 QQ, 3 email, 4 address),
 * choosing the title and hint from it and prefilling the act_content text. Saving takes the user
 * from AppState, writes the trimmed input into that user and into the request map, and hands both
 * to the presenter's updateUser. On success, onUserResult stores the user in AppState and closes
 * the screen; on failure it only toasts the message. The clear icon shows only while the trimmed
 * input is non-empty.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.user.User;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.UserPresenter;
import app.contract.UserResultView;

import java.util.HashMap;

import presenter.UserPresenterImpl;

import app.util.ToastUtils;
import app.util.StringUtils;

import app.capture.AppState;

import app.config.AppConstants;

import clicks.ClickUtils;

/**
 * Describe: 修改用户信息：昵称、qq、邮箱，地址
 */

public class ModifyUserInfoActivity extends MvpBaseActivity<UserResultView, UserPresenter> implements UserResultView, TextWatcher {
    /**
     * Reused for every save; submitUpdate clears it first so keys from an earlier attempt are not
     * resent.
     */
    private HashMap requestParams;

    @BindView(R.id.top_left_back)
    ImageView mTopLeftView;
    @BindView(R.id.text_title)
    TextView mTopTitleText;
    @BindView(R.id.text_right_two)
    TextView mTopRightTextTwo;

    @BindView(R.id.md_input)
    EditText mInput;
    @BindView(R.id.md_input_clear)
    ImageView mInputClear;

    private int actType;//操作类型：1：昵称 2：QQ 3：邮箱 4：address

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenterImpl(this);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public UserResultView createView() {
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    public void initDatas() {
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopRightTextTwo.setVisibility(View.VISIBLE);
        mTopLeftView.setImageResource(R.drawable.icon_back);
        mTopRightTextTwo.setText(getString(R.string.md_save));
        mInput.addTextChangedListener(this);

        requestParams = new HashMap();

        // getExtras must be non-null here. act_type falls back to 1, and a value outside 1 to 4
        // leaves the layout's own title and hint in place.
        actType = getIntent().getExtras().getInt("act_type",1);
        String currenttext = getIntent().getExtras().getString("act_content");

        switch (actType) {
            case 1:
                //修改昵称
                mTopTitleText.setText(getString(R.string.md_title_nickname));
                mInput.setHint(getString(R.string.md_input_nickname_toast));
                break;
            case 2:
                //修改qq
                mTopTitleText.setText(getString(R.string.md_title_qq));
                mInput.setHint(getString(R.string.md_input_qq_toast));
                break;
            case 3:
                //修改email
                mTopTitleText.setText(getString(R.string.md_title_email));
                mInput.setHint(getString(R.string.md_input_email_toast));
                break;
            case 4:
                //address
                mTopTitleText.setText(getString(R.string.md_title_address));
                mInput.setHint(getString(R.string.md_input_address_toast));
                break;
        }

        // setText fires the watcher added above, so afterTextChanged sets the clear icon's
        // visibility, and only the empty case hides it here. The cursor is then moved to the end
        // of the prefilled text.
        if (!StringUtils.isEmpty(currenttext)) {
            mInput.setText(currenttext);
            mInput.setSelection(currenttext.length());
        }else{
            mInputClear.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.top_left_back,R.id.text_right_two,R.id.md_input_clear})
    public void onViewClicked(View v) {
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_left_back:
                finish();
                break;
            case R.id.text_right_two:
                saveUserInfo();
                break;
            case R.id.md_input_clear:
                mInput.setText("");
                break;
        }
    }

    /**
     * With no user in AppState, saving does nothing and no loading dialog appears.
     */
    private void saveUserInfo() {
        User user = AppState.getInstance().getUser();
        if (user != null) {
            submitUpdate(user);
        }
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showToast(String msg) {
        // showToast also dismisses the loading dialog opened by submitUpdate.
        ToastUtils.showToastText(msg);
        dismissDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String inputInfo = editable.toString().trim();
        // The text is trimmed, so input of only spaces still hides the clear icon.
        mInputClear.setVisibility(inputInfo.length()>0?View.VISIBLE:View.GONE);
    }

    @Override
    public void onUserResult(BaseResponse response, User user) {

        handleSaveResponse(response,user);

        // The dialog is dismissed after the response is handled, even when handleSaveResponse has
        // already called finish.
        dismissDialog();
    }//保存或者修改结果结果

    /**处理修改结果**/
    private void handleSaveResponse(BaseResponse response,User saveUser) {
        // saveUser is the object submitUpdate already edited, so on success AppState receives the
        // new value without another lookup.
        if (response.isResult()) {
            //保存用户信息到登录缓存
            AppState.getInstance().setUser(saveUser);
            //提示
            ToastUtils.showToastText(response.getMsg());
            finish();
        }else {
            //提示
            ToastUtils.showToastText(response.getMsg());
        }
    }

    /**提交修改**/
    private void submitUpdate(User user) {
        showLoadDialog();
        String update_info = mInput.getText().toString().trim();
        // The base keys go in every time; nickname starts as the current one and, for act type 1,
        // is overwritten with the input. For example, act type 2 with input " 12345 " sends id,
        // the current nickname, target, current_version and qq=12345.
        requestParams.clear();
        requestParams.put("id",user.getId());
        requestParams.put("nickname",user.getNickname());
        requestParams.put("target","a_qzzj");
        requestParams.put("current_version",AppConstants.currentVersion);
        switch (actType) {
            case 1:
                //修改昵称
                user.setNickname(update_info);
                requestParams.put("nickname",update_info);
                break;
            case 2:
                //修改qq
                user.setQq(update_info);
                requestParams.put("qq",update_info);
                break;
            case 3:
                //修改email
                user.setEmail(update_info);
                requestParams.put("email",update_info);
                break;
            case 4:
                //address
                user.setAddress(update_info);
                requestParams.put("address",update_info);
                break;
        }
        // This User object already holds the edit when the request goes out, even if the update
        // later fails.
        getPresenter().updateUser(requestParams,user);
    }
}
