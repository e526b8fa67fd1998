/*
 * Lets a signed-in user verify a file or a hash against a remote record, in one of three modes
 * chosen by a tag string passed through newInstance. The tag decides which views setupTagViews
 * hides, how afterTextChanged enables the check button, what tapping the add area does and which
 * presenter call the check button makes. Chosen files arrive through onActivityResult, which sets
 * filePath and fileName and updates the add area, and submitFileCheck hashes the file with MD5
 * while submitHashCheck sends the typed text as the hash. The presenter reports back through
 * showCheckMessage, showCheckResult and the dialog methods.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import app.permission.PermissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.file.CheckResult;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.CertificationListActivity;
import com.briretra.qzzj.mvp.ui.activity.CheckResultActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.widget.AlignTextView;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.SummaryRequestPresenter;
import app.contract.FileCheckView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import app.util.ToastUtils;
import app.util.UriPathUtils;
import app.util.AppLog;
import app.util.Md5Utils;
import app.util.StringUtils;

import com.trello.rxlifecycle3.android.FragmentEvent;

import app.presenter.FileVerifyPresenter;

import app.capture.AppState;

import app.config.AppConstants;

import clicks.ClickUtils;

/**
 * 文件鉴真
 */
public class FileCheckFragment extends BaseLazyFragment<FileCheckView, SummaryRequestPresenter> implements FileCheckView, TextWatcher {
    @BindView(R.id.file_check_add_layout)
    LinearLayout mCheckAddLayout;
    @BindView(R.id.file_check_add_text)
    TextView mCheckAddText;
    @BindView(R.id.file_check_add_view)
    ImageView mCheckAddView;
    @BindView(R.id.file_check_intro_text)
    TextView mCheckIntroText;
    @BindView(R.id.file_check_intro_content)
    AlignTextView mCheckIntroContent;
    @BindView(R.id.file_check_input_layout)
    LinearLayout mCheckInputLayout;
    @BindView(R.id.file_check_input)
    EditText mCheckInput;
    @BindView(R.id.file_check_btn)
    Button mCheckBtn;

    /**
     * Mode tag read in onCreate and compared with three string resources; init, afterTextChanged
     * and the click handlers call equals on it, so the fragment must be built with newInstance and
     * a non-null tag.
     */
    private String fileTag;

    /**
     * Results with this code are read from the video_path and address_name extras; openFilePicker
     * starts the system picker with systemFileRequestCode instead.
     */
    private final int pickFileRequestCode = 1001;
    public final int systemFileRequestCode = 10002;
    /**
     * An empty filePath means no file is chosen; it gates the check button in file mode and is
     * hashed on submit, while fileName is only shown in the add area.
     */
    private String filePath;
    private String fileName;

    public FileCheckFragment() {
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_file_check;
    }

    @Override
    protected void init() {
        setupTagViews();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Same key that newInstance writes; without arguments fileTag stays null.
            fileTag = getArguments().getString("home_come_type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public SummaryRequestPresenter createPresenter() {
        return new FileVerifyPresenter(mContext);
    }

    @Override
    public FileCheckView createView() {
        return this;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showCheckMessage(String message) {
        ToastUtils.showToastText(message);
    }

    @Override
    public void showCheckResult(CheckResult result) {
        // Opens the result screen with the record the presenter returned.
        CheckResultActivity.CheckResultLauncher.start(mContext, result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so input made only of spaces counts as empty.
        String chain = s.toString().trim();
        // File mode needs both a number and a chosen file, the other modes only text; e.g. typing
        // A1 before picking a file leaves the button disabled until refreshFileSelection runs.
        if (fileTag.equals(getString(R.string.file_tag_file))) {
            if (chain.length() > 0 && !StringUtils.isEmpty(filePath)) {
                mCheckBtn.setEnabled(true);
            } else {
                mCheckBtn.setEnabled(false);
            }
        } else {
            if (chain.length() > 0) {
                mCheckBtn.setEnabled(true);
            } else {
                mCheckBtn.setEnabled(false);
            }
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Streams composed with this transformer are ended when the fragment pauses, so a request
        // still running when the user leaves delivers no callback.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showLoadingDialog(String message) {
        showCustomDialog(message);
    }

    private void setupTagViews() {
        // Blockchain mode keeps only the relabelled add area, hash mode hides the add area and
        // reuses the input for a hash, and file mode keeps the layout's defaults.
        if (fileTag.equals(getString(R.string.file_tag_blockchain))) {
            mCheckIntroText.setVisibility(View.GONE);
            mCheckIntroContent.setVisibility(View.GONE);
            mCheckInputLayout.setVisibility(View.GONE);
            mCheckBtn.setVisibility(View.GONE);
            mCheckAddText.setText(getString(R.string.file_check_blockchain_add));
        } else if (fileTag.equals(getString(R.string.file_tag_hash))) {
            mCheckAddLayout.setVisibility(View.GONE);
            mCheckIntroText.setText(getString(R.string.file_check_num_hash));
            mCheckIntroContent.setText(getString(R.string.file_check_intro_hash));
            mCheckInput.setHint(getString(R.string.file_check_input_hint_hash));
        }
        // The listener is added in every mode, including blockchain mode where the input is
        // hidden.
        mCheckInput.addTextChangedListener(this);
    }

    public static FileCheckFragment newInstance(String tag) {
        FileCheckFragment fragment = new FileCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("home_come_type", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.file_check_add_layout, R.id.file_check_btn})
    public void onViewClicked(View view) {
        // Taps for which ClickUtils reports a fast repeat on this id are dropped before dispatch.
        if (ClickUtils.isFastClick(view.getId())) return;
        int id = view.getId();
        if (id == R.id.file_check_add_layout) {
            onAddFileClicked();
        } else if (id == R.id.file_check_btn) {
            submitCheck();
        }
    }

    private void onAddFileClicked() {
        if (fileTag.equals(getString(R.string.file_tag_file))) {
            // When checkPermissionsForRequest returns true a permission dialog activity is
            // launched in place of the picker, otherwise the system picker opens; the other modes
            // open the certification list.
            if (PermissionUtils.checkPermissionsForRequest(mContext, 1011)) {
                PermissionDialogActivity.launchInNewTask(mContext, "文件选择的权限","文件选择的核心权限（拒绝将会无法工作）", 1011);
            } else {
                openFilePicker();
            }
        } else {
            CertificationListActivity.Companion.start(mContext, 22);
        }
    }

    public void openFilePicker() {
        // Any MIME type with CATEGORY_OPENABLE asks for a file that can be opened as a stream, and
        // the result comes back under systemFileRequestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, systemFileRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored and keep any earlier selection.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == pickFileRequestCode) {
                // These extras are taken as given with no existence check, unlike the system
                // picker branch below.
                filePath = data.getStringExtra("video_path");
                fileName = data.getStringExtra("address_name");
                refreshFileSelection();
            } else if (requestCode == systemFileRequestCode) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The content Uri is turned into a filesystem path because hashing works on a
                    // path; a null Uri, a null path or a missing file each clear the selection and
                    // disable the button.
                    String path = UriPathUtils.getPath(mContext, uri);
                    if (path != null) {
                        AppLog.info("路径：" + path);
                        File file = new File(path);
                        if (file.exists()) {
                            filePath = file.getAbsolutePath();
                            fileName = file.getName();
                            // Only the part before the first dot is shown, e.g. report.v2.pdf
                            // becomes report, and a name starting with a dot, such as .nomedia,
                            // becomes empty.
                            String[] split = fileName.split("\\.");
                            if (split != null && split.length > 0) {
                                fileName = split[0];
                            }
                            refreshFileSelection();
                        } else {
                            resetFileSelection();
                            ToastUtils.showToastText("文件不存在！");
                        }
                    } else {
                        resetFileSelection();
                        ToastUtils.showToastText("文件不存在！");
                    }
                } else {
                    resetFileSelection();
                    ToastUtils.showToastText("文件选择出错！");
                }
            }
        }
    }

    private void refreshFileSelection() {
        // A file was just chosen, so only the trimmed number decides whether the button is
        // enabled.
        String num = mCheckInput.getText().toString().trim();

        mCheckAddView.setVisibility(View.GONE);
        mCheckAddText.setText("已选：" + fileName);
        mCheckAddText.setTextColor(Color.WHITE);
        mCheckAddLayout.setBackgroundResource(R.drawable.icon_file_check_enable);

        if (num.length() > 0) {
            mCheckBtn.setEnabled(true);
        } else {
            mCheckBtn.setEnabled(false);
        }
    }

    private void resetFileSelection() {
        filePath = "";
        fileName = "";
        mCheckAddView.setVisibility(View.VISIBLE);
        mCheckAddText.setText(getString(R.string.file_check_choose));
        mCheckAddText.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff));
        mCheckAddLayout.setBackgroundResource(R.drawable.bg_shape_check);
        mCheckBtn.setEnabled(false);
    }

    private void submitCheck() {
        // Blockchain mode hides this button, so only file and hash modes reach here, and anything
        // not in file mode takes the hash check.
        if (fileTag.equals(getString(R.string.file_tag_file))) {
            submitFileCheck();
        } else {
            submitHashCheck();
        }
    }

    private void submitFileCheck() {
        String num = mCheckInput.getText().toString().trim();
        // Checks run in the order number, file, hash, login, and the first failure shows a toast
        // and returns without sending a request.
        if (StringUtils.isEmpty(num)) {
            ToastUtils.showToastText("请输入文件编号");
            return;
        }
        if (StringUtils.isEmpty(filePath)) {
            ToastUtils.showToastText("请添加您要验证的文件");
            return;
        }

        String md5 = "";
        // A missing file is caught and leaves md5 empty, which the next check reports as a hash
        // failure.
        try {
            md5 = Md5Utils.md5OfFile(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(md5)) {
            ToastUtils.showToastText("文件哈希值获取异常");
            return;
        }

        User user = AppState.getInstance().getUser();
        if (user == null) {
            ToastUtils.showToastText("请先登录");
            return;
        }

        // Map sent to loadSummary holds the member id, the file's MD5, the typed serial number, a
        // fixed target value and the app version.
        HashMap params = new HashMap<>();
        params.put("member_id", user.getId());
        params.put("hash", md5);
        params.put("serial_no", num);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.version);
        getPresenter().loadSummary(params);
    }

    private void submitHashCheck() {
        String num = mCheckInput.getText().toString().trim();
        if (StringUtils.isEmpty(num)) {
            ToastUtils.showToastText("请输入您要验证的哈希值");
            return;
        }

        User user = AppState.getInstance().getUser();
        if (user == null) {
            ToastUtils.showToastText("请先登录");
            return;
        }

        // Same fields as the file check minus serial_no, with the typed text as hash, sent through
        // loadStatus instead of loadSummary.
        HashMap params = new HashMap<>();
        params.put("member_id", user.getId());
        params.put("hash", num);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.version);

        getPresenter().loadStatus(params);
    }
}
