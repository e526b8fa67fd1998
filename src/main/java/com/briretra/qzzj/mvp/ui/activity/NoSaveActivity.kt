/*
 * Lists files from FileListPresenter in edit mode so the user can tick items, tick or clear all of
 * them, and delete the ticked ones after confirming. Each item's isClicked flag is the source of
 * truth. selectedCount and allSelected are derived from it and drive the count label, the delete
 * button's text and colour, and the pick-all label. Deletion hands the ticked paths to
 * presenter.submitList, which answers through the FileListView2 callbacks below. Once showMessage
 * or clearFiles sets needsRefresh, leaving the page posts EventMessage(77) on EventBus.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.contract.FileListView2
import app.contract.ListRequestPresenter2
import app.dialog.AskDialog
import app.presenter.FileListPresenter
import app.util.AnimationHelper
import app.util.ToastUtils
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FileItem
import com.briretra.qzzj.mvp.ui.adapter.FileAdapter
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_no_save.*

class NoSaveActivity : MvpBaseActivity<FileListView2, ListRequestPresenter2>(),
        View.OnClickListener, FileListView2 {

    // fileAdapter is built over this list, and showFileList refills it in place rather than
    // replacing it.
    private val fileItems = mutableListOf<FileItem>()

    // 已选中的file
    private val selectedPaths = mutableListOf<String>()
    // 选中文件的数量
    private var selectedCount = 0
    // 是否全部选中
    private var allSelected = false
    // 删除后是否需要刷新
    private var needsRefresh = false
    // 删除提示对话框
    private var confirmDialog: AskDialog? = null

    private lateinit var fileAdapter: FileAdapter

    override fun getLayoutRes(): Int = R.layout.activity_no_save

    override fun initDatas() {
        // initRecyclerView must create fileAdapter before loadFiles, because the presenter's
        // showFileList callback notifies it.
        initListeners()
        initRecyclerView()
        loadFiles()
    }

    /**
     * 初始化recyclerview
     */
    private fun initRecyclerView() {
        val fileLayoutManager = LinearLayoutManager(this)
        mFileList.layoutManager = fileLayoutManager
        // 取消掉itemChanged的默认的ChangeAnimation
        (mFileList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        fileAdapter = FileAdapter(fileItems)
        fileAdapter.openLoadAnimation(AnimationHelper.getInstance().type)
        mFileList.adapter = fileAdapter
        // 设为编辑模式
        fileAdapter.setEditMode(true)
        fileAdapter.setOnItemClickListener { _, _, position ->
            // 点击时变更对应item的clicked
            val fileItem = fileItems[position]
            fileItem.isClicked = !fileItem.isClicked
            fileAdapter.notifyItemChanged(position)
            // 同时更新选中数量
            val dataCount = fileItems.filter { it.isClicked }.size
            this@NoSaveActivity.selectedCount = dataCount
            mFileCount.text = String.format(getString(R.string.file_list_selector_count), dataCount)
            // 更新全选状态
            allSelected = (dataCount == fileItems.size)
            val delItem = selectedCount != 0
            if (delItem) {
                mDelFile.text = "删除"
                mDelFile.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_F25E5E))
            } else {
                mDelFile.text = "请选择需要删除的文件"
                mDelFile.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_999))
            }
            if (allSelected) {
                mPickAll.text = "取消全选"
            } else {
                mPickAll.text = "全选"
            }
        }
    }

    /**
     * 初始化事件监听
     */
    private fun initListeners() {
        mFileCount.text = String.format(getString(R.string.file_list_selector_count), 0)
        mCancel.setOnClickListener(this)
        mDelFile.setOnClickListener(this)
        mPickAll.setOnClickListener(this)
    }

    /**
     * 加载文件列表
     */
    private fun loadFiles() {
        presenter.refresh()
    }

    /**
     * 全选/全不选
     */
    private fun toggleSelectAll() {
        // Items are set from the old flag before it flips. With allSelected false, every item is
        // ticked and the flag becomes true; the reverse clears them all.
        fileItems.forEach{ it.isClicked = !allSelected }
        fileAdapter.notifyDataSetChanged()
        allSelected = !allSelected
        if (allSelected) {
            // 全部选中，更新当前选中的数据
            selectedCount = fileItems.size
            mPickAll.text = "取消全选"
            mFileCount.text = String.format(getString(R.string.file_list_selector_count), fileItems.size)
            mDelFile.text = "删除"
            mDelFile.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_F25E5E))
        } else {
            // 取消全选
            selectedCount = 0
            mFileCount.text = String.format(getString(R.string.file_list_selector_count), 0)
            mPickAll.text = "全选"
            mDelFile.text = "请选择需要删除的文件"
            mDelFile.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_999))
        }
    }

    /**
     * 删除文件
     */
    private fun showDeleteConfirm() {
        if (selectedCount == 0) {
            ToastUtils.showToastText("请选择需要删除的文件")
            return
        }

        // 提升弹窗询问是否真的删除文件
        if (confirmDialog == null) {
            confirmDialog = AskDialog.AskDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("删除后将无法恢复，确定删除？")
                .setCancelText("取消")
                .setSureText("确定").build()
        }
        confirmDialog?.show()
        // The listener is set again on each show, so the reused dialog holds only the latest one.
        confirmDialog?.setListener(object : AskDialog.AskDialogListener {
            override fun onConfirm() {
                deleteSelected()
            }

            override fun onCancel() {
            }
        })
    }

    private fun deleteSelected() {
        // 组装选中的文件路径
        selectedPaths.clear()
        // Paths are rebuilt from the isClicked flags rather than from selectedCount, so the empty
        // check below guards this step on its own.
        fileItems.filter { it.isClicked }
                .forEach { selectedPaths.add(it.filePath) }

        if (selectedPaths.isEmpty()) {
            ToastUtils.showToastText("请先选中要删除的文件")
            return
        }

        // 删除文件
        presenter.submitList(selectedPaths)
    }

    override fun onClick(v: View?) {
        // Taps on a view id that ClickUtils.isFastClick reports as too quick are dropped.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }

        when (v?.id) {
            R.id.mCancel -> exitPage()
            R.id.mDelFile -> showDeleteConfirm()
            R.id.mPickAll -> toggleSelectAll()
            else -> {
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back goes through exitPage, so the refresh event is posted on that path too;
                // super.onKeyDown still runs afterwards.
                exitPage()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 退出页面
     */
    private fun exitPage() {
        if (needsRefresh) {// 删除后才刷新原页面
            EventBus.getDefault().post(EventMessage(77))
        }
        finish()
    }

    override fun showFileList(fileItemList: MutableList<FileItem>) {
        // Selection counters are left untouched here; clearFiles resets them after a delete.
        fileItems.clear()
        fileItems.addAll(fileItemList)
        fileAdapter.notifyDataSetChanged()
    }

    override fun showTitle(toast: String) {
        // The text argument is unused; only the loading layout's status is set to 1.
        mLoadingLayout.setLayoutStatus(1)
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> = bindToLifecycle()

    override fun createPresenter(): ListRequestPresenter2 = FileListPresenter(this)

    override fun createView(): FileListView2 = this

    override fun hideLoadingDialog() {
        // Hides the inline loading layout used when showLoadingDialog gets empty text; otherwise
        // it dismisses the custom dialog opened for non-empty text.
        if (mLoadingLayout.visibility == View.VISIBLE) {
            mLoadingLayout.visibility = View.GONE
        } else {
            dismissDialog()
        }
    }

    override fun showLoadingDialog(toast: String) {
        if (toast.isEmpty()) {
            mLoadingLayout.setLayoutStatus(3)
        } else {
            showCustomDialog(toast)
        }
    }

    override fun showToast(msg: String?) {

    }

    override fun showMessage(toast: String) {
        ToastUtils.showToastText(toast)
        // Any presenter message also sets needsRefresh, so exitPage will post the refresh event.
        needsRefresh = true
    }

    override fun clearFiles() {
        ToastUtils.showToastText("文件删除成功")

        // 发起刷新
        loadFiles()
        // The reload starts first, then the counters and the three labels go back to the
        // no-selection state.
        needsRefresh = true
        selectedCount = 0
        allSelected = false
        mPickAll.text = "全选"
        mFileCount.text = String.format(getString(R.string.file_list_selector_count), selectedCount)
        mDelFile.text = "请选择需要删除的文件"
        mDelFile.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_999))
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NoSaveActivity::class.java)
            context.startActivity(intent)
        }
    }
}
