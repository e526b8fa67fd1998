/*
 * Hosts the call-recording screen. init focuses the back button and places a new ContactsFragment
 * into call_container as a child fragment, and the public search, filter and refresh methods
 * forward to that child once it exists. Header clicks finish the activity or open
 * RecordCallStActivity or RecordActivity. showPermissionDialog asks the user through an AskDialog;
 * on confirmation it requests audio permission through the hosting BasePermissionAty and starts
 * RecordActivity once permission is granted.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import app.permission.PermissionUtils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;

import app.capture.AppState;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.activity.BasePermissionAty;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.mvp.ui.activity.RecordActivity;
import com.briretra.qzzj.mvp.ui.activity.RecordCallStActivity;

public class CallRecordFragment extends BaseLazyFragment {
    @BindView(R.id.call_back)
    ImageView mBackView;
    @BindView(R.id.call_left_text)
    TextView mLeftText;
    @BindView(R.id.call_container)
    FrameLayout mContainer;
    @BindView(R.id.live_record)
    TextView mRecordLive;

    private ContactsFragment contactsFragment;

    @Override
    protected int setContentView() {
        return R.layout.fragment_call_record;
    }

    @Override
    protected void lazyLoad() {

    }

    public static CallRecordFragment newInstance() {
        return new CallRecordFragment();
    }

    @Override
    protected void init() {
        initBackView();
        addContactsFragment();
    }

    /**
     * Makes the back button focusable, including in touch mode, then requests focus for it as the
     * screen opens.
     */
    private void initBackView() {
        mBackView.setFocusable(true);
        mBackView.setFocusableInTouchMode(true);
        mBackView.requestFocus();
    }

    private void addContactsFragment() {
        // This fragment's child manager is used, so ContactsFragment belongs to this fragment, not
        // to the activity.
        FragmentManager manager = getChildFragmentManager();
        // replace removes any fragment this child manager already holds in call_container, so
        // running this again swaps in a fresh ContactsFragment, and contactsFragment tracks the
        // newest one.
        FragmentTransaction transaction = manager.beginTransaction();
        contactsFragment = ContactsFragment.newInstance();
        transaction.replace(R.id.call_container, contactsFragment);
        transaction.show(contactsFragment);
        // commit is asynchronous, so the child's views do not exist yet when this method returns.
        transaction.commit();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @OnClick({R.id.call_back, R.id.call_left_text, R.id.live_record})
    public void onViewClick(View view) {
        // call_back closes the hosting activity. The other two ids start activities using
        // mContext.
        switch (view.getId()) {
            case R.id.call_back:
                getActivity().finish();
                break;
            case R.id.call_left_text:
                RecordCallStActivity.start(mContext);
                break;
            case R.id.live_record:
                RecordActivity.launcher.start(mContext);
                break;
        }
    }

    /**
     * Each forwarding method does nothing until addContactsFragment has run, because
     * contactsFragment is null before that.
     */
    public void searchContacts(String number) {
        if (contactsFragment != null) {
            contactsFragment.callNumber(number);
        }
    }

    public void filterContacts(String name) {
        if (contactsFragment != null) {
            contactsFragment.dialPhone(name);
        }
    }

    public void refreshContacts() {
        if (contactsFragment != null) {
            contactsFragment.showOpenButtons();
        }
    }


    public void showPermissionDialog() {
        // The dialog is built once and then reused. Each call sets the listener again after show,
        // replacing the previous listener.
        if (permissionDialog == null) {
            permissionDialog = new AskDialog.AskDialogBuilder(getActivity()).setTitle("温馨提示").setMessage("为了您正常地使用此功能，需要获取您的录音使用权限，请允许。").setCancelText("取消").setSureText("去允许").build();
        }
        permissionDialog.show();
        permissionDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                requestRecordPermission();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private AskDialog permissionDialog;

    private void requestRecordPermission() {
        // The cast requires the host activity to be a BasePermissionAty; any other host throws
        // ClassCastException here.
        PermissionUtils.requestAudioPermission((BasePermissionAty) getActivity(), false, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                // On grant, the AppState restarting flag is cleared before RecordActivity starts.
                // A denial leaves everything unchanged.
                AppState.getInstance().setRestarting(false);
                RecordActivity.launcher.start(mContext);
            }

            @Override
            public void onDenied() {

            }
        });
    }
}
