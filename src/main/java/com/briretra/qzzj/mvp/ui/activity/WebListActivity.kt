/*
 * Lists web entries from the presenter and runs them one by one as a sequential auto-upload, each
 * launched in WebObtainActivity after a three-second countdown. Progress moves through EventBus:
 * event 75 advances to the next entry and event 76 stops the run with an error dialog. The id of
 * the next entry is saved in AppState.autoPosition, so a later start can resume there or from a
 * serial typed into mAutoNum. A screen wake lock is held from initDatas until onDestroy.
 */
package com.briretra.qzzj.mvp.ui.activity

import app.capture.AppState
import app.contract.FileOperationView
import app.contract.StepKeyedPresenter
import app.dialog.AskDialog
import app.dialog.FileAccessHintDialog
import app.permission.PermissionUtils
import app.presenter.UploadPresenter
import app.util.AppLog
import app.util.ToastUtils
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.PowerManager
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConstants
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.WebInfo
import com.briretra.qzzj.mvp.ui.adapter.WebAdapter
import com.briretra.qzzj.widget.LoadStatusLayout
import com.trello.rxlifecycle3.LifecycleTransformer
import app.context.AppContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebListActivity : MvpBaseActivity<FileOperationView, StepKeyedPresenter>(), FileOperationView, View.OnClickListener {

    /**
     * The adapter is built on this same list instance, so showFiles appends here and then only
     * notifies the adapter.
     */
    private val webInfoList: MutableList<WebInfo> = ArrayList()
    private lateinit var webAdapter: WebAdapter
    
    // State
    private var currentSerial = 0
    /**
     * currentIndex is a position in webInfoList, while currentSerial holds an entry's id;
     * findIndexById converts one to the other.
     */
    private var currentIndex = 0
    /**
     * Blocks mAutoStart while an item is in flight; set by uploadCurrentItem and cleared by
     * stopAutoUpload, event 76 and every onResume.
     */
    private var uploading = false
    /**
     * Passed to WebObtainActivity with each launched item and toggled by the top-right label.
     */
    private var pddMode = false
    
    // System Services & Helpers
    private val handler = Handler()
    /**
     * Created once and acquired in initDatas; released only in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var vibrator: Vibrator
    
    // Dialogs
    private var errorDialog: FileAccessHintDialog? = null
    /**
     * Each dialog is built lazily once and reused, with its content text reset before each show.
     */
    private var doneDialog: FileAccessHintDialog? = null
    private var autoStopDialog: FileAccessHintDialog? = null
    private var resumeDialog: AskDialog? = null

    override fun getLayoutRes(): Int = R.layout.activity_web_list

    override fun createPresenter(): StepKeyedPresenter = UploadPresenter(this)

    override fun createView(): FileOperationView = this

    /**
     * The list must exist before the version request so that showFiles can fill it and
     * restoreProgress can scroll it.
     */
    override fun initDatas() {
        registerEventBus(this)
        
        // UI Setup
        findViewById<ImageView>(R.id.top_left_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_right_record).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title_text).text = getString(R.string.web_file_title)
        
        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<Button>(R.id.mAutoStart).setOnClickListener(this)
        findViewById<TextView>(R.id.top_right_record).setOnClickListener(this)
        findViewById<TextView>(R.id.top_right_record).text = "正常"

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        
        setupRecyclerView()
        requestVersionInfo()
        initDoneDialog()
        initErrorDialog()
        initStopDialog()
        acquireWakeLock()
        
        // Without login info, TransparentActivity is opened with request code 13 on top of this
        // screen.
        if (!isLoggedIn()) {
            TransparentActivity.start(this, 13)
        }
    }

    override fun onClick(v: View?) {
        // Repeated taps on the same view inside ClickUtils' window are dropped.
        if (ClickUtils.isFastClick(v?.id)) return
        when (v?.id) {
            R.id.top_left_view -> finish()
            R.id.mAutoStart -> {
                // Starting is ignored while an item is uploading; without storage permission the
                // start is retried from the permission callback.
                if (!uploading) {
                    if (PermissionUtils.hasStoragePermission(this)) {
                        startAutoUpload()
                    } else {
                        requestStoragePermission()
                    }
                }
            }
            R.id.top_right_record -> {
                // Flips both the flag and the label text, so the label always shows the mode that
                // the next launched item will use.
                if (pddMode) {
                    findViewById<TextView>(R.id.top_right_record).text = "正常"
                    pddMode = false
                } else {
                    findViewById<TextView>(R.id.top_right_record).text = "拼多多"
                    pddMode = true
                }
            }
        }
    }

    override fun hideLoadingDialog() {
        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).visibility = View.GONE
    }

    override fun showLoadingDialog(msg: String?) {
        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setLayoutStatus(3)
    }

    override fun hideLoading() {}
    override fun setRefreshing(b: Boolean) {}
    override fun showError(toast: String) {}
    override fun showEmpty() {}
    override fun showCount(count: Int) {}
    override fun bindLifecycle(): LifecycleTransformer<Any> = bindToLifecycle()
    override fun showToast(toast: String?) {}
    /**
     * Appends rather than replaces, then restores the saved position, which needs the entries in
     * place to find the saved serial.
     */
    override fun showFiles(infoList: List<WebInfo>) {
        webInfoList.addAll(infoList)
        webAdapter.notifyDataSetChanged()
        restoreProgress()
    }

    override fun showResult(toast: String, fileId: String) {}
    override fun showProgress() {
        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setLayoutStatus(1)
    }

    override fun onDestroy() {
        // Drops any pending countdown so that no upload launches after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        unregisterEventBus(this)
        wakeLock?.release()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mWebUrlList).layoutManager = manager
        webAdapter = WebAdapter(webInfoList)
        findViewById<RecyclerView>(R.id.mWebUrlList).adapter = webAdapter
        // A manual tap opens the entry with the auto flag false, outside the auto-upload sequence.
        webAdapter.setOnItemClickListener { adapter, view, position ->
            WebObtain2Activity.start(this, webInfoList[position], false)
        }
    }

    private fun initDoneDialog() {
        if (doneDialog == null) {
            // The three dialogs share this source text and differ in button text and listener.
            doneDialog = FileAccessHintDialog.Builder(this).setSourceType("自动上传已全部执行完成").setSureText("查看结果").build()
        }
        doneDialog?.setOutsideCancelable(false)
        // The done dialog's button opens FileListActivity with code 26.
        doneDialog?.setListener { FileListActivity.launch(this, 26) }
    }

    private fun initStopDialog() {
        if (autoStopDialog == null) {
            autoStopDialog = FileAccessHintDialog.Builder(this).setSourceType("自动上传已全部执行完成").setSureText("停止").build()
        }
        autoStopDialog?.setOutsideCancelable(false)
        // The stop button cancels the pending countdown launch.
        autoStopDialog?.setListener { stopAutoUpload() }
    }

    private fun initErrorDialog() {
        if (errorDialog == null) {
            errorDialog = FileAccessHintDialog.Builder(this).setSourceType("自动上传已全部执行完成").setSureText("确定").build()
        }
        errorDialog?.setOutsideCancelable(false)
    }

    /**
     * 按文件 ID（序号）在列表中查找索引，-1 表示未找到
     */
    private fun findIndexById(id: Int): Int {
        // Linear scan returning the first match: for ids [5, 7, 9], id 7 gives 1 and id 8 gives
        // -1.
        for (i in webInfoList.indices) {
            if (id == webInfoList[i].id) {
                return i
            }
        }
        return -1
    }

    private fun acquireWakeLock() {
        if (wakeLock == null) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // A dimmed-screen lock keeps the device awake through a long run; it is acquired
            // without a timeout.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn")
        }
        wakeLock?.acquire()
    }
    
    private fun isLoggedIn(): Boolean = AppContext.getInstance().loginInfo != null

    private fun requestVersionInfo() {
        val params = HashMap<String, String>()
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // The reply arrives through the FileOperationView callbacks, such as showFiles.
        presenter.stepB(params)
    }

    private fun uploadCurrentItem() {
        // Guards an index that the caller moved past the end of the list.
        if (webInfoList.size <= currentIndex) {
            errorDialog?.setContentText("您输入的序号大于列表长度")
            errorDialog?.show()
        } else {
            AppLog.info("自动上传.序号" + webInfoList[currentIndex].id + "，上传开始。。")
            // The flag is raised before the launch so that a second tap on start is ignored.
            uploading = true
            WebObtainActivity.start(this, webInfoList[currentIndex], true, pddMode)
        }
    }

    private fun recordScreenshot() {
        // With no user in AppState nothing is counted and no event 50 is posted.
        val user = AppState.getInstance().user ?: return
        user.screenshot_num++
        EventBus.getDefault().post(EventMessage(50))
    }
    
    private fun startAutoUpload() {
        if (webInfoList.isEmpty()) {
            ToastUtils.showToastText("网页数据为空")
            return
        }
        
        // Re-read on every start, so it reflects progress saved by earlier runs.
        currentSerial = AppState.getInstance().autoPosition
        val editSerial = findViewById<EditText>(R.id.mAutoNum).text.toString().trim()

        // With the field empty it resumes from the saved serial: saved 7 with ids [5, 7, 9] gives
        // index 1, and a saved serial that is not in the list falls back to index 0.
        if (editSerial.isEmpty()) {
            if (currentSerial == 0) {
                currentIndex = 0
            } else {
                currentIndex = findIndexById(currentSerial)
                if (currentIndex == -1) currentIndex = 0
            }
        } else {
            // Non-numeric input is reported with the same not-found message as an unknown serial.
            val targetSerial = try {
                Integer.parseInt(editSerial)
            } catch (e: NumberFormatException) {
                errorDialog?.setContentText("你输入的序号在列表中找不到，\n请核对后重试")
                errorDialog?.show()
                return
            }
            // A typed serial below the saved one needs confirmation: saved 7 and typed 5 opens the
            // dialog, while typed 9 gives index 2.
            if (targetSerial < currentSerial) {
                showRewindConfirm(targetSerial)
                return
            }
            
            // Serial 0 always means the first entry, whether or not any id is 0.
            if (targetSerial == 0) {
                currentIndex = 0
            } else {
                currentIndex = findIndexById(targetSerial)
                if (currentIndex == -1) {
                    errorDialog?.setContentText("你输入的序号在列表中找不到，\n请核对后重试")
                    errorDialog?.show()
                    return
                }
            }
        }
        scheduleUpload(false)
    }

    private fun showRewindConfirm(targetIndex: Int) {
        if (resumeDialog == null) {
            resumeDialog = AskDialog.AskDialogBuilder(this)
                .setCancelText("停止")
                .setSureText("继续")
                .build()
        }
        resumeDialog?.setOutsideCancelable(false)
        resumeDialog?.setContentText("本地上传记录是序号：$currentSerial，你输入的序号低于本地上传位置，有可能重复上传，请问继续吗？")
        // The value passed as targetIndex is a serial, and the listener resolves it with
        // findIndexById.
        resumeDialog?.setListener(RewindConfirmListener(targetIndex, this))
        resumeDialog?.show()
    }

    /**
     * Shows the saved progress only when the saved serial is non-zero and present in the list.
     */
    private fun restoreProgress() {
        currentSerial = AppState.getInstance().autoPosition
        if (currentSerial == 0) {
            findViewById<TextView>(R.id.mAutoToast).visibility = View.GONE
        } else {
            val index = findIndexById(currentSerial)
            if (index != -1) {
                findViewById<TextView>(R.id.mAutoToast).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.mWebUrlList).scrollToPosition(index)
                findViewById<TextView>(R.id.mAutoToast).text = "当前自动上传进度为：序号$currentSerial"
            } else {
                findViewById<TextView>(R.id.mAutoToast).visibility = View.GONE
            }
        }
    }
    
    /**
     * Syncs currentSerial to the entry at currentIndex, shows a three-second countdown in the stop
     * dialog, and then launches it unless stopAutoUpload clears the handler first.
     */
    private fun scheduleUpload(isAutoContinue: Boolean) {
        currentSerial = webInfoList[currentIndex].id
        if (isAutoContinue) {
            autoStopDialog?.setContentText("3秒后从序号：$currentSerial，继续上传")
        } else {
            autoStopDialog?.setContentText("3秒后从序号：$currentSerial，开始上传")
        }
        autoStopDialog?.show()
        // Tapping stop during these 3000 ms removes this runnable, so the item never launches.
        handler.postDelayed({
            uploadCurrentItem()
            autoStopDialog?.dismiss()
        }, 3000)
    }
    
    /**
     * Only the pending countdown is cancelled; autoPosition keeps the saved serial.
     */
    private fun stopAutoUpload() {
        uploading = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread, so the list, views and dialogs are touched safely from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.eventType) {
            // Counts a screenshot, then moves to the next position in the list.
            75 -> {
                recordScreenshot()
                currentIndex++
                if (webInfoList.size <= currentIndex) {
                    // At the end of the list the saved position is reset to 0, so the next run
                    // starts from the first entry.
                    AppState.getInstance().autoPosition = 0
                    doneDialog?.show()
                    vibrator.vibrate(2000)
                    findViewById<TextView>(R.id.mAutoToast).visibility = View.GONE
                    return
                }
                
                findViewById<RecyclerView>(R.id.mWebUrlList).scrollToPosition(currentIndex)
                currentSerial = webInfoList[currentIndex].id
                
                if (findViewById<TextView>(R.id.mAutoToast).visibility == View.GONE) {
                    findViewById<TextView>(R.id.mAutoToast).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.mAutoToast).text = "当前自动上传进度为：序号$currentSerial"
                // Saves the serial of the next item before it runs, so an interrupted run resumes
                // at that item.
                AppState.getInstance().autoPosition = currentSerial
                // Continues the chain: each event 75 schedules exactly one further upload.
                scheduleUpload(true)
            }
            // Ends the chain: nothing is scheduled, and autoPosition still holds the failed item's
            // serial.
            76 -> {
                uploading = false
                errorDialog?.setContentText("序号：$currentSerial，上传失败！")
                errorDialog?.show()
                vibrator.vibrate(3000)
            }
        }
    }
    
    private fun requestStoragePermission() {
        PermissionUtils.requestStoragePermission(this, object : PermissionUtils.PermissionCallback {
            override fun onSuccess() {
                startAutoUpload()
            }
            override fun onDenied() {
                ToastUtils.showToastText("文件存储权限获取失败，不能使用该功能")
            }
        }, false)
    }

    /**
     * Returning from WebObtainActivity re-enables start, while the running sequence keeps
     * advancing through events.
     */
    protected override fun onResume() {
        super.onResume()
        uploading = false
    }

    /**
     * Holds a strong reference to the activity for as long as resumeDialog keeps this listener.
     */
    class RewindConfirmListener(private val index: Int, private val activity: WebListActivity) : AskDialog.AskDialogListener {
        override fun onConfirm() {
            // After confirmation the item is uploaded at once, without scheduleUpload's countdown,
            // and currentSerial is not changed.
            if (index == 0) {
                activity.currentIndex = 0
            } else {
                activity.currentIndex = activity.findIndexById(index)
                if (activity.currentIndex == -1) {
                    activity.errorDialog?.setContentText("你输入的序号在列表中找不到，\n请核对后重试")
                    activity.errorDialog?.show()
                    return
                }
            }
            activity.uploadCurrentItem()
        }

        /**
         * Cancelling leaves the index, serial and saved progress unchanged.
         */
        override fun onCancel() {}
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WebListActivity::class.java))
        }
    }
}
