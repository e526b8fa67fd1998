/*
 * Shows one message passed in through the Intent. The title bar, title and HTML body are filled in
 * first, and messages of type "3" swap the body for a list fetched through MsgDetailViewModel.
 * initDatas must store msgItem before either step runs, since both read it. The fetch's error
 * callback restores the plain title and body, and its success callback builds the list.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.capture.AppState
import app.util.ToastUtils
import app.config.AppConstants
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.bill.MsgItem
import com.briretra.qzzj.bean.ExchangeNotice
import com.briretra.qzzj.mvp.ui.adapter.ExchangeNoticeAdapter
import com.briretra.qzzj.mvvm.viewmodel.MsgDetailViewModel
import kotlinx.android.synthetic.main.activity_msg_detail.*

/**
 * 信息详情的界面
 */
class MsgDetailActivity : BaseActivity() {
    private var msgItem: MsgItem? = null

    // Created lazily, on first use in requestNoticeList, and scoped to this activity by
    // ViewModelProvider(this).
    private val viewModel by lazy { ViewModelProvider(this).get(MsgDetailViewModel::class.java) }

    override fun initDatas() {
        // The cast is non-null, so starting this screen without the "file_bean" extra that start
        // puts in throws here.
        val item = intent.getSerializableExtra("file_bean") as MsgItem
        this.msgItem = item

        initTopBarAndContent()
        requestNoticeList()
    }

    /**
     * 显示兑换结果
     */
    private fun showDetailList(list: MutableList<ExchangeNotice>?) {
        // A null or empty result leaves the list hidden, and the title and body are already
        // hidden, so only the title bar shows.
        if (list != null && list.isNotEmpty()) {
            mMsgDetailList.visibility = View.VISIBLE
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            mMsgDetailList.layoutManager = linearLayoutManager
            val adapter = ExchangeNoticeAdapter(list,  1)
            mMsgDetailList.adapter = adapter


            top_title_text.gravity = android.view.Gravity.CENTER
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the title becomes 14dp.
            top_title_text.setTextSize(1, 14f)

            val title = msgItem!!.title

            // The default detail title gives way to the message title with every space removed,
            // e.g. "A B" becomes "AB".
            top_title_text.text = title.replace(" ", "")
        }
    }

    /**
     * 初始化标题栏和内容
     */
    private fun initTopBarAndContent() {
        top_left_view.visibility = View.VISIBLE
        top_title_text.text = getString(R.string.msg_detail_title)

        top_left_view.setOnClickListener { finish() }

        val msg = msgItem
        if (msg != null) {
            mMsgTitle.text = msg.title
            mMsgContent.text = HtmlCompat.fromHtml(msg.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * 请求内容
     */
    private fun requestNoticeList() {
        val type = msgItem?.type
        // Any other type, including a null msgItem, keeps the title and body set in
        // initTopBarAndContent.
        if (type != "3") {
            return
        }

        mMsgTitle.visibility = View.GONE
        mMsgContent.visibility = View.GONE
        val user = AppState.getInstance().user
        // Without a user the request is skipped, but the title and body stay hidden.
        if (user == null) {
            return
        }
        val map = HashMap<String, String>()
        map["member_id"] = user.id
        map["is_detail"] = "1"
        map["channel"] = AppState.getInstance().getChannel(this)
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        viewModel.fetchMessageDetail(map, {
            // 错误
            mMsgTitle.visibility = View.VISIBLE
            mMsgContent.visibility = View.VISIBLE
            ToastUtils.showToastText(it)
        }, {
            // 成功
            showDetailList(it)
        })
    }

    override fun getLayoutRes(): Int = R.layout.activity_msg_detail

    companion object {
        @JvmStatic
        fun start(context: Context, msgItem: MsgItem) {
            val intent = Intent(context, MsgDetailActivity::class.java)
            intent.putExtra("file_bean", msgItem)
            context.startActivity(intent)
        }
    }
}
