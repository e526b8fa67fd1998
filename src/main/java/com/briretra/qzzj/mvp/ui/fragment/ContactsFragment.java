/*
 * Shows the device's contacts in a letter-sectioned list, filters them as the user types, and runs
 * the steps that start a recorded call to a chosen contact. Contacts are loaded or searched on
 * background AsyncTasks and written into the shared contacts list, which is sorted and handed to
 * the adapter and the floating section headers. A call goes through callNumber, which resolves
 * this phone's own number before requestCall sends a signed request through the presenter. The
 * presenter's callbacks then chain user-info lookup, the confirm dialog, a number check and
 * makeCall. EventBus messages, handled in onMessageEvent, resume or refresh those steps and reload
 * contacts once permissions are granted.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;
import app.dialog.BindPhoneDialog;
import app.dialog.CallConfirmDialog;
import app.dialog.CallingToastDialog;
import app.dialog.FileAccessHintDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;
import com.briretra.qzzj.app.MyApplication;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.ContactsInfo;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.ContainerActivity;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.mvp.ui.activity.SaveCallActivity;
import com.briretra.qzzj.mvp.ui.adapter.ContactAdapter;
import com.briretra.qzzj.service.FloatService;
import com.briretra.qzzj.widget.FloatingItemDecoration;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.briretra.qzzj.widget.WaveSideBar;

import app.contract.KeyedPresenter;
import app.contract.MessageView;

import presenter.ContactsPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.util.AnimationHelper;
import app.util.AppLog;
import util.PhoneUtils;
import app.util.ToastUtils;

import ads.Analytics;
import ads.CallRecordManager;

import app.capture.AppState;

import app.config.AppConstants;
import clicks.ClickUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import window.FloatWindowUtils;
import app.sign.SignUtil;
import app.permission.PermissionUtils;

/* Contact list: loads and searches contacts and starts recorded calls. */

public class ContactsFragment extends BaseLazyFragment<MessageView, KeyedPresenter> implements MessageView, View.OnKeyListener, TextWatcher {
    @BindView(R.id.root_layout)                                RelativeLayout mRootLayout;
    @BindView(R.id.contacts_header_search)                     EditText mInputEdit;
    @BindView(R.id.contacts_load_status_layout)                LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.side_bar)                                   WaveSideBar mWaveSideBar;
    @BindView(R.id.contacts_list)                              RecyclerView mContactsList;
    @BindView(R.id.contacts_open_call)                         FloatingActionButton mOpenCall;
    @BindView(R.id.contacts_open_list)                         FloatingActionButton mOpenCallList;


    /**
     * Assigned from getActivity() in initViews and used by the dial-pad button.
     */
    private ContainerActivity containerActivity;
    /**
     * Created once and then reused; it is dismissed on event 2 and in onResume.
     */
    private CallingToastDialog callingDialog;
    private FileAccessHintDialog warmTipDialog;
    private CallConfirmDialog callDialog;
    /**
     * Set in init; onError dials the callback number through it only when it is non-null.
     */
    private ContainerActivity containerActivityRef; // Used to dial the callback number
    private AskDialog loginDialog;
    private AskDialog permissionDialog;
    /**
     * Callee stored by showCallDialog and dialed again by retryCall, so it must be set before a
     * retry can run.
     */
    private String callNumber;
    /**
     * Backing list shared with contactAdapter, so code that clears and refills it must call
     * notifyDataSetChanged. Item clicks and the scroll listener also index into it by adapter
     * position.
     */
    private List contacts = new ArrayList();
    /**
     * Starts as "*" so that the first scroll always pushes a letter to the side bar.
     */
    private String currentLetter = "*";
    /**
     * Main-thread handler for the delayed retry. onDestroy clears it so a pending retryCall does
     * not run after the fragment is gone.
     */
    private Handler handler = new Handler();
    private String localNumber = ""; // This phone's own number, used as the calling number
    private ContactAdapter contactAdapter;
    /**
     * True only while the list holds search results; onDestroy then clears the contact list cached
     * in AppState.
     */
    private boolean contactsLoaded = false;
    /**
     * Reused map from list position to section letter. It is cleared and refilled by
     * buildLetterIndex and shared with floatingItemDecoration.
     */
    private Map letterIndexes;
    private FloatingItemDecoration floatingItemDecoration;
    /**
     * Filled from the logged-in user in callNumber and sent by makeCall; it stays "0" until then.
     */
    private String memberId = "0";
    /**
     * Last number the user tried to call; callNumber runs again with it after login (event 13) or
     * after a phone is bound.
     */
    private String targetNumber = ""; // Phone number to actually dial
    private User user;
    /**
     * Holds the latest load or search task so the next one, or onDestroy, can cancel it.
     */
    private AsyncTask asyncTask;

    /**
     * Starts FloatService only when AppState's activity switch is on; it is called when the
     * calling dialog is cancelled.
     */
    private void startFloatIfSkyOn() {
        boolean isOn = AppState.getInstance().isActivitySwitch();
        AppLog.info("resume-isSkyOn=" + isOn);
        if (isOn) {
            FloatService.start(mContext);
        }
    }


    /* Re-initiate the call once the phone number has been checked */
    private void retryCall() {
        // Uses the localNumber and callNumber kept from the earlier attempt, so it only works
        // after showCallDialog has run.
        makeCall(localNumber, callNumber);
    }

    /* Load all contacts */
    private void loadContacts() {
        // Cancels any running load or search first, so that an older result cannot overwrite the
        // newer one. AsyncTask skips onPostExecute for a cancelled task.
        if (asyncTask != null)
            asyncTask.cancel(true);
        asyncTask = new AsyncTask() {
            @Override
            protected List doInBackground(Object[] voids) {
                return queryContacts((Void[]) voids);
            }

            @Override
            protected void onPostExecute(Object o) {
                showContacts((List) o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Switches the status layout to status 3 before the query starts.
                mLoadStatusLayout.setLayoutStatus(3);
            }

            private List queryContacts(Void... voids) {
                // Builds a separate list in the background; the list the adapter displays is
                // refilled and notified in onPostExecute.
                return new ArrayList(CallRecordManager.getInstance().loadAll(mContext));
            }

            private void showContacts(List contactsInfos) {
                // Resets contactsLoaded and the adapter keyword because the list now holds every
                // contact, not a search result. The full list is stored in AppState so that init
                // can show it again without a query. An empty result only changes the status
                // layout to status 1.
                super.onPostExecute(contactsInfos);
                contacts.clear();
                contacts.addAll(contactsInfos);
                contactsLoaded = false;
                if (contactsInfos != null && contactsInfos.size() > 0) {
                    // Sorting must come before buildLetterIndex, because section titles are placed
                    // where the letter changes between neighbours.
                    Collections.sort(contacts, new ContactInfoComparator());
                    floatingItemDecoration.setSectionTitles(buildLetterIndex(contacts)); // Key is position, value is initial letter
                    mLoadStatusLayout.setVisibility(View.GONE);
                    AppState.getInstance().setImageFiles(contacts);
                    contactAdapter.setKeyword("");
                    contactAdapter.notifyDataSetChanged();
                } else {
                    mLoadStatusLayout.setLayoutStatus(1);
                }
                // AppState's ready flag is cleared after the tip is shown, so the warm tip appears
                // once per setting of that flag.
                if (AppState.getInstance().isReady()) {
                    showWarmTip();
                    AppState.getInstance().setReady(false);
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Strips a "+86" prefix, then a leading "86", then removes spaces and dashes. For example,
     * "+86 123-456" becomes " 123-456" and then "123456". Null or empty input gives "".
     */
    private String normalizePhone(String number) {
        if (StringUtils.isEmpty(number))
            return "";
        String str = number;
        if (str.startsWith("+86"))
            str = str.substring(3);
        if (str.startsWith("86"))
            str = str.substring(2);
        return str.replace(" ", "").replace("-", "");
    }

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    /* Request user info */
    private void requestUserInfo(String um) {
        // Dereferences the user field set by callNumber, so it relies on a call having gone
        // through callNumber first. The flag is passed on to the presenter unchanged.
        HashMap maps = new HashMap<>();
        maps.put("user_id", user.getId());
        maps.put("member_id", user.getId());
        maps.put("target", "a_qzzj");
        maps.put("current_version", AppConstants.version);
        getPresenter().saveKeyed(maps, um);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty text reloads the full contact list; any other text runs a search.
     */
    private void onSearchTextChanged(String search) {
        if (search.length() == 0) {
            loadContacts();
        } else {
            searchContacts(search);
        }
    }

    /* Search contacts by number or name */
    private void searchContacts(String search) {
        // Like loadContacts, it cancels the previous task. This one runs on AsyncTask's default
        // serial executor rather than the thread pool.
        if (asyncTask != null)
            asyncTask.cancel(true);
        AsyncTask task = new AsyncTask() {
            @Override
            protected List doInBackground(Object[] voids) {
                return queryContacts((Void[]) voids);
            }

            @Override
            protected void onPostExecute(Object o) {
                showResults((List) o);
            }

            private List queryContacts(Void... voids) {
                List result = new ArrayList();
                // Only an all-digit query is a number search. "138" searches by number, while "a1"
                // or "1 3" searches by name.
                if (search.matches("[0-9]+")) {
                    result.addAll(CallRecordManager.getInstance().searchByNumber(mContext, search));
                } else {
                    result.addAll(CallRecordManager.getInstance().searchByName(mContext, search));
                }
                return result;
            }

            private void showResults(List contactsInfos) {
                super.onPostExecute(contactsInfos);
                contacts.clear();
                contacts.addAll(contactsInfos);
                // Marks the list as a search result, so onDestroy clears the cache in AppState.
                // Unlike loadContacts, it does not write these results to that cache.
                contactsLoaded = true;
                AppLog.info("contactsInfos===" + contactsInfos);
                if (contactsInfos != null && contactsInfos.size() > 0) {
                    Collections.sort(contacts, new ContactInfoComparator());
                    floatingItemDecoration.setSectionTitles(buildLetterIndex(contacts)); // Key is position, value is initial letter
                    mLoadStatusLayout.setVisibility(View.GONE);
                    contactAdapter.setKeyword(search);
                } else {
                    // Changes the empty-state text for searches. It remains set for later empty
                    // states.
                    mLoadStatusLayout.setNoDataToast("没有搜到对应联系人");
                    mLoadStatusLayout.setLayoutStatus(1);
                }
                // Runs in both branches, so an empty search also clears the rows shown on screen.
                contactAdapter.notifyDataSetChanged();
            }
        };
        asyncTask = task;
        task.execute(new Void[0]);
    }

    private void initRecyclerView() {
        // The map must exist before any call to buildLetterIndex. init builds the index right
        // after this method.
        letterIndexes = new HashMap();
        mOpenCall.show();
        mOpenCallList.show();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mContactsList.setLayoutManager(layoutManager);
        // The adapter is given the same contacts list that the tasks refill.
        contactAdapter = new ContactAdapter(contacts);
        contactAdapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mContactsList.setAdapter(contactAdapter);
        // initItemDecoration must run before addItemDecoration; otherwise floatingItemDecoration
        // would still be null.
        initItemDecoration();
        mContactsList.addItemDecoration(floatingItemDecoration);
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the phone by the click position in contacts, which matches the
                // adapter's rows as long as both use the same list.
                String callNum = ((ContactsInfo) contacts.get(position)).getPhone();
                AppLog.info("联系人信息：" + ((ContactsInfo) contacts.get(position)).toString());
                callNumber(callNum);
            }
        });
    }

    /* Ask the user to set this phone's number */
    private void showPermissionDialog() {
        // The dialog is built once, but the listener is set on every show. Confirming opens the
        // phone-binding dialog.
        if (permissionDialog == null) {
            permissionDialog = new AskDialog.AskDialogBuilder(getActivity())
                    .setTitle("通话提示")
                    .setMessage("通话录音功能需要设定当前手机的号码")
                    .setSureText("去设置")
                    .build();
        }
        permissionDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                showCallBackDialog();
            }

            @Override
            public void onCancel() {
            }
        });
        permissionDialog.show();
    }

    /* Calling... */
    private void showCallingDialog() {
        // Built once and cannot be dismissed by an outside touch. Cancelling it may start the
        // floating service through startFloatIfSkyOn.
        if (callingDialog == null) {
            callingDialog = new CallingToastDialog.CallingToastDialogBuilder(getActivity())
                    .setText("正在为您呼叫...\n请留意接听028开头的来电！")
                    .build();
            callingDialog.setOutsideCancelable(false);
        }
        callingDialog.setListener(new CallingToastDialog.CallingToastDialogListener() {
            @Override
            public void onCancel() {
                startFloatIfSkyOn();
            }
        });
        callingDialog.show();
    }

    /* Show the call confirmation dialog */
    private void showCallDialog(String callback) {
        // Stores the callee so that retryCall can reuse it after the number-check screen.
        callNumber = callback;
        if (callDialog == null) {
            callDialog = new CallConfirmDialog.CallConfirmDialogBuilder(getActivity()).build();
        }
        // The phone and balance are reset on every show because they can change between calls.
        // Events 35 and 36 update them while the dialog is held.
        callDialog.setPhone(localNumber);
        callDialog.setBalance(AppState.getInstance().getVolume() + "");
        callDialog.show();
        callDialog.setListener(new CallConfirmDialog.CallConfirmDialogListener() {
            @Override
            public void onConfirm() {
                callDialog.dismiss();
                // Opens the number check with type 5; event 84 with obtain type 5 starts
                // retryCall.
                MobileCheckActivity.Companion.start(mContext, 5);
            }

            @Override
            public void onRecharge() {
                CallCoinActivity.launch(mContext);
            }

            @Override
            public void onSwitchNumber() {
                SaveCallActivity.start(mContext, localNumber);
            }
        });
    }

    private void showCallBackDialog() {
        // A new dialog is made on each call. When a phone is bound, callNumber runs again with the
        // last target number, if there is one.
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(getActivity());
        bindPhoneDialog.setOutsideCancelable(false);
        bindPhoneDialog.showNullBackground();
        bindPhoneDialog.setOnPhoneBoundListener(new BindPhoneDialog.OnPhoneBoundListener() {
            @Override
            public void onPhoneBound(String number) {
                if (!StringUtils.isEmpty(targetNumber)) {
                    callNumber(targetNumber);
                }
            }
        });
    }

    /* Recommend a test call before recording */
    private void showWarmTip() {
        // Built once, cannot be dismissed by an outside touch, and its confirm listener does
        // nothing.
        if (warmTipDialog == null) {
            warmTipDialog = new FileAccessHintDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setSourceType("由于手机硬件和环境距离的影响，为保证录音质量，强烈建议您预先进行通话测试！")
                    .setSureText("我知道了")
                    .build();
            warmTipDialog.setOutsideCancelable(false);
        }
        warmTipDialog.show();
        warmTipDialog.setListener(new FileAccessHintDialog.ConfirmListener() {
            @Override
            public void onClick() {
            }
        });
    }

    /* Prompt unlogged in dialog */
    private void showLoginDialog() {
        // Cached after the first build; confirming opens LoginActivity.
        if (loginDialog == null) {
            loginDialog = new AskDialog.AskDialogBuilder((Activity) mContext)
                    .setTitle("温馨提示")
                    .setMessage("拨打录音电话需要先登录")
                    .setSureText("登录")
                    .build();
        }
        loginDialog.show();
        loginDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Both numbers are normalized before sending, and the normalized callee is passed to the
     * presenter as the key.
     */
    private void makeCall(String mobileNo, String callee) {
        HashMap maps = new HashMap<>();
        String callee_num = normalizePhone(callee);
        String mobile_num = normalizePhone(mobileNo);
        maps.put("member_id", memberId);
        maps.put("mobileNo", mobile_num);
        maps.put("vCalleeNbr", callee_num);
        maps.put("target", "a_qzzj");
        getPresenter().loadKeyed(maps, callee_num);
    }

    private void initItemDecoration() {
        // Header height is 20dp converted to pixels for the current display.
        floatingItemDecoration = new FloatingItemDecoration(mContext, 0, 1.0F, 1.0F);
        floatingItemDecoration.setHeaderHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
    }

    /**
     * Records a position only where the letter differs from the previous item. For letters A, A,
     * B, # the map is {0=A, 2=B, 3=#}. An empty list returns an empty map. The same map instance
     * is returned every time.
     */
    private Map buildLetterIndex(List contactsInfos) {
        letterIndexes.clear();
        for (int i = 0; i < contactsInfos.size(); i++) {
            if (i == 0)
                letterIndexes.put(Integer.valueOf(0), ((ContactsInfo) contactsInfos.get(0)).getLetter());
            else if (i > 0 && !TextUtils.equals(((ContactsInfo) contactsInfos.get(i)).getLetter(), ((ContactsInfo) contactsInfos.get(i - 1)).getLetter())) {
                letterIndexes.put(Integer.valueOf(i), ((ContactsInfo) contactsInfos.get(i)).getLetter());
            }
        }
        AppLog.info("keys==" + letterIndexes.toString());
        return letterIndexes;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Resolves the calling number from the user's saved setting, falling back to the account's
     * login mobile, and signs the request parameters.
     */
    private void requestCall(String mobileno) {
        String reqTime1 = System.currentTimeMillis() + "";
        AppLog.info("时间1==" + reqTime1);
        // Drops the last three digits of the millisecond string to get seconds; for example,
        // "12345678" becomes "12345".
        String reqTime = reqTime1.substring(0, reqTime1.length() - 3);
        String member_id = AppState.getInstance().getUserId();
        String mobile_num = AppState.getInstance().getSettingPhone(member_id);// Get the call number the user filled
        if (StringUtils.isEmpty(mobile_num)) {
            mobile_num = AppState.getInstance().getUser().getMobile();// If not, use the original log-in phone number
        }
        HashMap maps = new HashMap<>();
        maps.put("member_id", member_id);
        maps.put("mobileNo", mobile_num);
        maps.put("target", "a_qzzj");
        maps.put("current_version", AppConstants.version);
        // The signature is computed before "sign" and "timestamp" are added, so it covers
        // member_id, mobileNo, target and current_version, with reqTime passed in separately.
        maps.put("sign", SignUtil.sign(maps, reqTime));
        maps.put("timestamp", reqTime);
        // The callee is passed as the presenter key, and a loading dialog stays up until showToast
        // or hideLoadingDialog dismisses it.
        getPresenter().deleteKeyed(maps, mobileno);
        showLoadingDialog("数据加载中...");
    }

    private void initViews() {
        containerActivity = (ContainerActivity) getActivity();

        mLoadStatusLayout.setLoadingToast("读取通讯录中...");
        mLoadStatusLayout.setNoDataToast("没有找到联系人信息");
        mWaveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String letter) {
                // The floating buttons are hidden while the letter bar is being dragged and shown
                // again in onSelectFinish.
                if (mOpenCall.isShown()) {
                    mOpenCall.hide();
                    mOpenCallList.hide();
                }

                // Jumps to the first contact with the chosen letter. If no contact has that
                // letter, the list does not move.
                for (int i = 0; i < contacts.size(); i++) {
                    String second = ((ContactsInfo) contacts.get(i)).getLetter();
                    if ((second.equals(letter))) {
                        ((LinearLayoutManager) mContactsList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }

            @Override
            public void onSelectFinish() {
                mOpenCall.show();
                mOpenCallList.show();
            }
        });

        // Keep the side bar's selected letter in sync with the first visible item
        mContactsList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position is used as an index into contacts. The side bar is
                // only updated when the letter changes, which avoids redundant updates while
                // scrolling within one section.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (contacts != null && contacts.size() > 0) {
                    String letter = ((ContactsInfo) contacts.get(position)).getLetter();
                    if (!currentLetter.equals(letter)) {
                        mWaveSideBar.setSelectPosition(letter);
                        currentLetter = letter;
                    }
                }
            }
        });

        // The buttons are hidden here, but initRecyclerView, which runs right after, shows them
        // again.
        mOpenCall.hide();
        mOpenCallList.hide();
        mInputEdit.setHint(getString(R.string.call_contacts_search2));
        // The fragment listens both for key presses (Enter searches) and for every text change.
        mInputEdit.setOnKeyListener(this);
        mInputEdit.addTextChangedListener(this);
    }

    /**
     * Get user info
     */
    @Override
    public void onSuccess(BaseResponse response, String flag) {
        // Forwards the flag to requestUserInfo; showTip does the same.
        requestUserInfo(flag);
    }

    @Override
    public void onFailure(BaseResponse response, String flag) {
        // When the response succeeds and carries a user, the user is stored, event 36 is posted to
        // refresh the balance, and the confirm dialog opens with the flag as the callee. A
        // successful response with no user does nothing, and a failed response shows its message.
        User user1 = (User) response.getData();
        if (response.isResult()) {
            if (user1 == null) {
                return;
            }
            AppLog.info("用户信息：" + user1.toString());
            AppState.getInstance().setUser(user1);
            EventBus.getDefault().post(new EventMessage(36));
            showCallDialog(flag);
        } else {
            ToastUtils.showToastText(response.getMsg());
        }
    }

    @Override
    public void showToast3(String msg) {
        ToastUtils.showToastText(msg);
    }

    /* Initiate a call, input target phone number */
    public void callNumber(String number) {
        // Saved before the login check so that event 13 or phone binding can dial it again.
        targetNumber = number;
        if (!AppState.getInstance().isUserLoggedIn()) {
            showLoginDialog();// If not logged in, prompt login dialog
            return;
        }
        user = AppState.getInstance().getUser();
        if (user != null) {
            memberId = user.getId();
            // Own-number lookup order: the number saved for this member, then the SIM line number
            // (normalized), then the account mobile if PhoneUtils rejects the SIM number. The
            // result is saved, so later calls skip the lookup.
            localNumber = AppState.getInstance().getSettingPhone(memberId);
            if (StringUtils.isEmpty(localNumber)) {
                try {
                    TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    localNumber = tm.getLine1Number(); // Get the phone number
                    AppLog.info("本地号码：" + localNumber);
                    localNumber = normalizePhone(localNumber);
                    AppLog.info("处理后：" + localNumber);
                } catch (Exception e) {
                    // Any exception from the telephony lookup is treated as having no number, and
                    // the account mobile is used instead.
                    localNumber = "";
                }
                if (PhoneUtils.isInvalidPhone(localNumber)) {
                    localNumber = user.getMobile();
                }
                AppState.getInstance().saveSettingPhone(memberId, localNumber);
            }
            if (StringUtils.isEmpty(localNumber)) {// If the number is empty
                showPermissionDialog();
                return;
            } else {
                // Both sides are normalized before comparing, so "+86 123-456" and "123456" count
                // as the same number.
                if (normalizePhone(number).equals(normalizePhone(localNumber))) {// Dialing this phone's own number is not allowed
                    ToastUtils.showToastText("拨号失败！本机号码与拨出号码一样。");
                    return;
                } else {
                    requestCall(number);
                }
            }
        }
    }

    /**
     * The null checks cover calls made before the views are bound or after they are released.
     */
    public void showOpenButtons() {
        if (mOpenCall != null && mOpenCallList != null) {
            mOpenCall.show();
            mOpenCallList.show();
        }
    }

    /**
     * Called once the call request has been accepted
     */
    @Override
    public void onError(BaseResponse baseResponse, String flag) {
        // Handles an accepted call. It posts event 37 with the callee, closes the floating window
        // if the activity switch is on, and stores the response line in AppState.
        EventMessage message = new EventMessage(37);
        message.setTargetNum(flag);
        EventBus.getDefault().post(message);
        if (AppState.getInstance().isActivitySwitch()) {
            FloatWindowUtils.closeFloat(mContext);
        }
        String valueOf = baseResponse.getLine();
        AppState.getInstance().setVideoQuality(valueOf);
        // Line "1" shows the calling dialog and waits for the incoming call. Any other line dials
        // the callback number returned in the response, or shows an error toast if there is none.
        if (("1").equals(valueOf)) {
            showCallingDialog();
        } else {
            if (!StringUtils.isEmpty(baseResponse.getCall_back_number())) {
                if (containerActivityRef != null) {
                    containerActivityRef.dialPhone(baseResponse.getCall_back_number());
                }
            } else {
                ToastUtils.showToastText("拨号异常！");
            }
        }
        Analytics.trackEvent(getActivity(), "shouye_dhly", "首页_电话录音_成功存证");

    }

    public void dialPhone(String callBack) {
        // ACTION_CALL dials directly without opening the dialer, which Android only allows when
        // the app holds the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + callBack));
        startActivity(intent); // Start the call
    }


    @Override
    public void showLoadingDialog(String flag) {
        showCustomDialog(flag);
    }

    @Override
    public void showToast(String flag) {
        ToastUtils.showToastText(flag);
        // The toast also closes any loading dialog opened by requestCall.
        dismissDialog();
    }

    @Override
    public void showTip(String flag) {
        requestUserInfo(flag);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the Enter key is handled; every other key is left to the EditText.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP)
            return false;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Relies on the activity having a focused view, which the search box normally is while the
        // user types.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        onSearchTextChanged(mInputEdit.getText().toString().trim());
        return true;
    }

    /**
     * Runs on the main thread because every case touches views or dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 13:
                if (!StringUtils.isEmpty(targetNumber)) {
                    callNumber(targetNumber);
                }
                break;
            case 2:// Incoming call received
                // Hide the calling prompt
                AppLog.info("接收到打来电话");
                if (callingDialog != null) {
                    callingDialog.dismiss();
                }
                break;
            case 84:// Phone number checked, retry dialing
                if (event.getObtainType() == 5) {
                    // The retry runs 500 ms later on the handler; onDestroy removes it if it is
                    // still pending.
                    handler.postDelayed(() -> retryCall(), 500);
                }
                break;
            case 35:// Refresh the calling number shown in the call dialog
                if (callDialog != null) {
                    localNumber = AppState.getInstance().getSettingPhone(memberId);
                    callDialog.setPhone(localNumber);
                }
                break;
            case 36: // refresh balance
                if (callDialog != null) {
                    callDialog.setBalance(AppState.getInstance().getVolume() + "");
                }
                break;
            case 73:// Reload contacts once the permissions are granted
                // Reloads only when both the contacts and phone-state permissions are now granted.
                // Events 73 and 74 are handled the same way.
                if (PermissionUtils.hasPermission(mContext, "android.permission.READ_CONTACTS")
                        && PermissionUtils.hasPermission(mContext, "android.permission.READ_PHONE_STATE")) {
                    loadContacts();
                }
                break;
            case 74:// Reload contacts once the permissions are granted
                if (PermissionUtils.hasPermission(mContext, "android.permission.READ_CONTACTS")
                        && PermissionUtils.hasPermission(mContext, "android.permission.READ_PHONE_STATE")) {
                    loadContacts();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The calling dialog is closed whenever the fragment comes back to the foreground.
        if (callingDialog != null) {
            callingDialog.dismiss();
        }
    }

    @OnClick(value = {R.id.contacts_open_call, R.id.contacts_open_list})
    public void onViewClick(View view) {
        // Repeated fast taps on the same button are ignored.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.contacts_open_call:
                containerActivity.showCallKeyboard();
                mOpenCall.hide();
                mOpenCallList.hide();
                break;
            case R.id.contacts_open_list:
                FileListActivity.launch(mContext, 12);
                break;
        }
    }

    /**
     * Create presenter object
     */
    @Override
    public KeyedPresenter createPresenter() {
        // The presenter's callbacks come back through this fragment, which createView returns as
        // the view.
        return new ContactsPresenter(mContext);
    }

    /**
     * View object corresponding to  Fragment
     */
    @Override
    public MessageView createView() {
        return this;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Presenter subscriptions end when the fragment pauses.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    /**
     * Initialization function of views
     */
    @Override
    protected void init() {
        Log.e("wj", "init=Contacts=" + toString());
        // EventBus registration
        registerEventBus(this);
        // Must be set before any call can complete, because onError dials the callback number
        // through it.
        containerActivityRef = (ContainerActivity) getActivity();

        initViews();

        initRecyclerView();
        // Reuses the contact list cached in AppState, if there is one, without querying again.
        // Otherwise it shows status 1 and either asks for the core permissions (request 1002) or
        // loads the contacts directly.
        List list = AppState.getInstance().getImageFiles();
        if (list != null && list.size() > 0) {
            floatingItemDecoration.setSectionTitles(buildLetterIndex(list)); // Key is position, value is initial letter
            contactAdapter.addData(list);// Initialize data and apply to the screen
        } else {

            mLoadStatusLayout.setLayoutStatus(1);
            // When the permission check returns true, the load is deferred until event 73 or 74
            // reports that the permissions were granted.
            if (PermissionUtils.checkPermissionsForRequest(mContext, 1002)) {
                PermissionDialogActivity.launchInNewTask(mContext, "通话录音需要的权限", "通话录音需要的核心权限（拒绝将会无法工作）", 1002);
            } else {
                loadContacts();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling the task and clearing the handler stop late results and the delayed retry
        // from touching a destroyed view.
        if (asyncTask != null)
            asyncTask.cancel(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The cache is cleared only when the list last held search results.
        if (contactsLoaded) {
            AppState.getInstance().getImageFiles().clear();
        }
        MyApplication.debugFlagB = false;
        // Unregister
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so each keystroke cancels the previous search and starts a new one.
        String str = s.toString();
        onSearchTextChanged(str);
    }

    /* Sorts by letter, with "#" last */
    class ContactInfoComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // Casts both arguments to ContactsInfo, so the list must hold only ContactsInfo items.
            return compareContacts((ContactsInfo) lhs, (ContactsInfo) rhs);
        }
        public int compareContacts(ContactsInfo p1, ContactsInfo p2) {
            // "#" sorts after every other letter, and the rest compare ignoring case. For example,
            // "#" against "b" returns 1, and "a" against "B" is negative.
            if (p1.getLetter().equals("#") && !p2.getLetter().equals("#")) {
                return 1;
            } else if (!p1.getLetter().equals("#") && p2.getLetter().equals("#")) {
                return -1;
            } else {
                return p1.getLetter().compareToIgnoreCase(p2.getLetter());
            }
        }
    }
}
