/*
 * Shows the phone numbers stored for the signed-in user, lets the user pick one as the selected
 * phone or bind a new one through a dialog, and tells other screens when the choice changed.
 * initDatas builds the title bar, then the list and adapter, then loads the data. That order
 * matters because loading writes into the list the adapter already wraps. phoneList is one list
 * shared by the adapter, both listeners and initData, so each change to it is followed by
 * notifyDataSetChanged. isChanged records whether anything was saved, and EndActivity posts one
 * event on leaving only when it is set.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.LocalPhoneInfo;
import com.briretra.qzzj.mvp.ui.adapter.PhoneAdapter;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.SaveCallPresenter;
import app.contract.SaveCallView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.presenter.RecordPresenter;

import app.util.StringUtils;

import app.util.ToastUtils;
import app.util.DatabaseHelper;
import app.dialog.BindPhoneDialog;
import app.capture.AppState;
import clicks.ClickUtils;

public class SaveCallActivity extends MvpBaseActivity<SaveCallView, SaveCallPresenter> implements SaveCallView {
    @BindView(R.id.call_none)
    TextView mBindEmpty;
    @BindView(R.id.save_bind_phone)
    TextView mBindPhone;
    @BindView(R.id.call_list)
    RecyclerView mCallList;
    @BindView(R.id.top_bar_left_view)
    ImageView mTopLeftView;
    @BindView(R.id.top_bar_text_view)
    TextView mTopTitleText;
    /**
     * Set by any save of the selected phone or of a newly bound phone; read only in EndActivity.
     */
    private boolean isChanged = false;
    /**
     * Number passed in through the local_phone extra by start. It may be null or empty.
     */
    private String localPhone;
    /**
     * The user id from AppState. It is the key for the saved selected phone and the owner of new
     * LocalPhoneInfo rows.
     */
    private String phone;
    private PhoneAdapter phoneAdapter;
    /**
     * The same list object is passed to PhoneAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List phoneList;
    // stays 1 while the local phone is not among the stored phones
    private int replay = 1;

    /**
     * Makes the tapped row the only selected one, then saves its number as the user's selected
     * phone.
     */
    public class PhoneItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        public PhoneItemClickListener() {
        }

        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // Clearing every flag before setting one keeps at most one row marked. For example,
            // tapping position 2 of [A,B,C] leaves only C marked.
            for (LocalPhoneInfo info : (List<LocalPhoneInfo>) SaveCallActivity.this.phoneList) {
                info.setIsClicked(0);
            }
            LocalPhoneInfo clicked = (LocalPhoneInfo) SaveCallActivity.this.phoneList.get(position);
            clicked.setIsClicked(1);
            AppState.getInstance().saveSettingPhone(SaveCallActivity.this.phone, clicked.getPhone());
            SaveCallActivity.this.isChanged = true;
            SaveCallActivity.this.phoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a number returned by the bind dialog. It marks the existing row with that number, or
     * stores and appends a new row as selected.
     */
    public class PhoneBoundListener implements BindPhoneDialog.OnPhoneBoundListener {
        public PhoneBoundListener() {
        }

        @Override
        public void onPhoneBound(String str) {
            boolean found = false;
            // Every row is reset during the scan, so only rows matching the new number end up
            // marked.
            for (LocalPhoneInfo info : (List<LocalPhoneInfo>) SaveCallActivity.this.phoneList) {
                info.setIsClicked(0);
                if (info.getPhone().equals(str)) {
                    info.setIsClicked(1);
                    found = true;
                }
            }
            if (!found) {
                // The new row is created with the clicked flag set to 1 and saved with save()
                // before it joins the list.
                LocalPhoneInfo added = new LocalPhoneInfo(SaveCallActivity.this.phone, str, 1);
                added.save();
                SaveCallActivity.this.phoneList.add(added);
            }
            // The list always has a row at this point, either a match or the one just added, so
            // the empty hint is hidden (8 is View.GONE).
            if (SaveCallActivity.this.phoneList.size() > 0) {
                SaveCallActivity.this.mBindEmpty.setVisibility(8);
            }
            SaveCallActivity.this.phoneAdapter.notifyDataSetChanged();
            SaveCallActivity.this.isChanged = true;
        }
    }

    /**
     * Builds the bind-phone dialog, blocks dismissal by touches outside it, and hooks up
     * PhoneBoundListener to receive the bound number.
     */
    private void ChangePhoneOnclick() {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this);
        bindPhoneDialog.setOutsideCancelable(false);
        bindPhoneDialog.showNullBackground();
        bindPhoneDialog.setOnPhoneBoundListener(new PhoneBoundListener());
    }

    /**
     * Shared exit path for the back key and the top-left button. EventMessage 35 is posted only
     * when something was saved.
     */
    private void EndActivity() {
        if (this.isChanged) {
            EventBus.getDefault().post(new EventMessage(35));
        }
        finish();
    }

    private void InitTop() {
        this.mTopTitleText.setVisibility(0);
        this.mTopLeftView.setVisibility(0);
        this.mTopLeftView.setImageResource(R.drawable.icon_back);
        this.mTopTitleText.setText(getString(R.string.bind_call_title));
    }

    /**
     * Must run before initData, which fills phoneList and notifies the phoneAdapter created here.
     */
    private void InitViews() {
        this.phoneList = new ArrayList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.mCallList.setLayoutManager(linearLayoutManager);
        PhoneAdapter phoneAdapter = new PhoneAdapter(this.phoneList);
        this.phoneAdapter = phoneAdapter;
        this.mCallList.setAdapter(phoneAdapter);
        this.phoneAdapter.setOnItemClickListener(new PhoneItemClickListener());
    }

    /**
     * Resolves the selected number, merges the stored phones with the local phone, marks the
     * selected row and fills the list.
     */
    private void initData() {
        this.phone = AppState.getInstance().getUserId();
        this.localPhone = getIntent().getStringExtra("local_phone");
        String selectedPhone = AppState.getInstance().getSettingPhone(this.phone);
        // With no saved choice, the local phone becomes the choice and is saved at once, so
        // leaving will post the change event.
        if (StringUtils.isEmpty(selectedPhone)) {
            selectedPhone = this.localPhone;
            AppState.getInstance().saveSettingPhone(this.phone, selectedPhone);
            this.isChanged = true;
        }
        List<LocalPhoneInfo> queryLocalPhones = DatabaseHelper.getInstance().queryLocalPhones();
        // A null query result gets a fresh list holding only the local phone, saved with flag 0.
        if (queryLocalPhones == null) {
            queryLocalPhones = new ArrayList<>();
            LocalPhoneInfo info = new LocalPhoneInfo(AppState.getInstance().getUserId(), this.localPhone, 0);
            info.save();
            queryLocalPhones.add(info);
        } else if (!StringUtils.isEmpty(this.localPhone)) {
            for (LocalPhoneInfo info : queryLocalPhones) {
                if (info.getPhone().equals(this.localPhone)) {
                    this.replay++;
                    break;
                }
            }
            if (this.replay == 1) {
                LocalPhoneInfo info = new LocalPhoneInfo(AppState.getInstance().getUserId(), this.localPhone, 0);
                info.save();
                queryLocalPhones.add(info);
            }
        }
        // Flags are recomputed from the saved choice, so rows loaded from storage end up marked to
        // match it whatever flag they had.
        for (LocalPhoneInfo info : queryLocalPhones) {
            if (info.getPhone().equals(selectedPhone)) {
                info.setIsClicked(1);
            } else {
                info.setIsClicked(0);
            }
        }
        // An empty result shows the empty hint (0 is View.VISIBLE) and leaves the list untouched.
        if (queryLocalPhones.size() > 0) {
            this.phoneList.addAll(queryLocalPhones);
            this.phoneAdapter.notifyDataSetChanged();
            return;
        }
        this.mBindEmpty.setVisibility(0);
    }

    /**
     * Puts the given number into the local_phone extra that initData reads.
     */
    public static void start(Context context, String str) {
        Intent intent = new Intent(context, SaveCallActivity.class);
        intent.putExtra("local_phone", str);
        context.startActivity(intent);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public SaveCallPresenter createPresenter() {
        return new RecordPresenter(this);
    }

    @Override
    public SaveCallView createView() {
        return this;
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void initDatas() {
        InitTop();
        InitViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. EndActivity finishes the screen, and the event still goes on
        // to the default handling.
        if (keyCode == 4) {
            EndActivity();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @OnClick({R.id.top_bar_left_view, R.id.save_bind_phone})
    public void onViewClicked(View view) {
        // Clicks for which ClickUtils.isFastClick returns true for this id are dropped.
        if (!ClickUtils.isFastClick(view.getId())) {
            int id = view.getId();
            if (id == R.id.save_bind_phone) {
                ChangePhoneOnclick();
            } else if (id == R.id.top_bar_left_view) {
                EndActivity();
            }
        }
    }

    @Override
    public void showLoadingDialog(String str) {
        showCustomDialog(str);
    }

    @Override
    public void showToast(String str) {
        ToastUtils.show(str);
        dismissDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_save_call;
    }
}
