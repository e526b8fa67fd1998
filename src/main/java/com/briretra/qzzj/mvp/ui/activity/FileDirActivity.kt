/*
 * Lists files supplied by FilePresenter and lets the user pick one, returning its path and name as
 * the activity result. initDatas reads an optional "address_name" to preselect by name, then sets
 * up the top bar and the RecyclerView, and only then calls the presenter's execute. Loaded items
 * arrive through showItems and are appended to fileItems, the same list the adapter displays.
 * lastPosition holds the single highlighted index, or -1 for none; appendFiles and the item click
 * handler write it, and submitSelection reads it. The EmptyListView callbacks switch
 * mLoadStatusLayout between its states.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.contract.EmptyListView
import app.contract.SimplePresenterK
import app.presenter.FilePresenter
import app.util.AnimationHelper
import app.util.StringUtils
import app.util.ToastUtils
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.file.FileItem
import com.briretra.qzzj.mvp.ui.adapter.FileAdapter
import com.trello.rxlifecycle3.LifecycleTransformer
import kotlinx.android.synthetic.main.activity_file_dir.*

class FileDirActivity : MvpBaseActivity<EmptyListView, SimplePresenterK>(), EmptyListView, View.OnClickListener {

    // Assigned in initRecycler, which runs before execute, so it exists when the presenter
    // delivers items.
    private lateinit var fileAdapter: FileAdapter
    // This same instance is handed to FileAdapter and never replaced, so changing it and calling a
    // notify method updates the list.
    private val fileItems = ArrayList<FileItem>()
    // -1 means nothing is selected; submitSelection refuses to return a result in that state.
    private var lastPosition = -1
    // Taken from the launching intent; an item whose name equals it is preselected when items
    // arrive.
    private var addressName: String? = null

    override fun createPresenter(): SimplePresenterK = FilePresenter(this)

    override fun createView(): EmptyListView = this

    override fun showToast(message: String) {}

    override fun showEmpty() {
        mLoadStatusLayout.setLayoutStatus(1)
    }

    override fun showLoadingDialog(message: String) {
        mLoadStatusLayout.setLayoutStatus(3)
    }

    override fun hideLoadingDialog() {
        // Hides the whole status layout instead of setting a status value.
        mLoadStatusLayout.visibility = View.GONE
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> = bindToLifecycle()

    override fun showItems(infoList: MutableList<FileItem>) {
        appendFiles(infoList)
    }

    private fun appendFiles(list: MutableList<FileItem>) {
        if (!addressName.isNullOrEmpty()) {
            for (item in list) {
                if (item.name == addressName) {
                    item.isClicked = true
                    // This index comes from the incoming list. It only matches a position in
                    // fileItems while fileItems is still empty before addAll. If several names
                    // match, only the first is marked clicked and tracked by lastPosition.
                    lastPosition = list.indexOf(item)
                    // Once an item is selected, the "complete" button takes the highlight colour.
                    top_right_text_two.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
                    break
                }
            }
        }
        fileItems.addAll(list)
        // Items are appended as a block, so the whole list is refreshed.
        fileAdapter.notifyDataSetChanged()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_file_dir
    }

    override fun initDatas() {
        addressName = intent.extras?.getString("address_name")
        initTopBar()
        initRecycler()
        getPresenter().execute()
    }

    private fun initRecycler() {
        val animator = mFileList.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        val manager = LinearLayoutManager(this)
        mFileList.layoutManager = manager
        fileAdapter = FileAdapter(fileItems)
        fileAdapter.openLoadAnimation(AnimationHelper.getInstance().type)
        mFileList.adapter = fileAdapter
        fileAdapter.setEditMode(true)
        // Moves the single highlight: with item 2 selected, tapping item 5 clears and redraws 2,
        // then marks and redraws 5, and sets lastPosition to 5. Tapping the selected item clears
        // it and marks it again, so it stays selected.
        fileAdapter.setOnItemClickListener { adapter, _, position ->
            val fileItem = fileItems[position]
            if (lastPosition != -1) {
                fileItems[lastPosition].isClicked = false
                fileAdapter.notifyItemChanged(lastPosition)
            }
            fileItem.isClicked = true
            fileAdapter.notifyItemChanged(position)
            lastPosition = position
            top_right_text_two.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
        }
    }

    private fun initTopBar() {
        top_left_view.setVisibility(View.VISIBLE)
        top_right_text_two.setVisibility(View.VISIBLE)
        top_left_view.setImageResource(R.drawable.icon_back)
        top_title_text?.text = getString(R.string.file_dir_title)
        top_right_text_two?.text = getString(R.string.file_dir_complete)
        // Refresh and load-more are both disabled, so the list comes only from the single execute
        // call.
        mSmartRefreshLayout.setEnableLoadMore(false)
        mSmartRefreshLayout.setEnableRefresh(false)
        mSmartRefreshLayout.setEnableAutoLoadMore(true)
        top_left_view.setOnClickListener(this)
        top_right_text_two.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
            R.id.top_right_text_two -> {
                submitSelection()
            }
            else -> {

            }
        }
    }

    // Returns the selected file's path and name to the caller
    private fun submitSelection() {
        // With no selection, a toast is shown and the screen stays open.
        if (lastPosition == -1) {
            ToastUtils.showToastText("\u8bf7\u9009\u62e9\u60a8\u60f3\u8981\u9a8c\u8bc1\u7684\u6587\u4ef6")
            return
        }
        val filePath = fileItems[lastPosition].filePath
        val fileName = fileItems[lastPosition].name
        // A selected item with an empty path or name gives a toast and no result.
        if (StringUtils.isEmpty(filePath) || StringUtils.isEmpty(fileName)) {
            ToastUtils.showToastText("\u9009\u62e9\u6587\u4ef6\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9")
            return
        }
        val intent = Intent()
        intent.putExtra("video_path", filePath)
        // The name goes back under the same key that initDatas reads, so a caller can pass it back
        // to preselect the same file.
        intent.putExtra("address_name", fileName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object DirCompanion
}
