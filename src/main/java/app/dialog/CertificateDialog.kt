/*
 * Shows a promotional dialog about evidence certificates whose picture and text depend on a level
 * from 1 to 4 chosen through the Builder, and logs an analytics event for that level when it
 * closes. Building the content view first picks the image and appends the level's title and
 * description pairs to items, then binds items to a RecyclerView. Because of that order, the
 * adapter is created over the filled list. Pressing confirm dismisses the dialog and then notifies
 * the ClickListener, and dismissal triggers the per-level event.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityStack
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.bean.certification.CerContent
import com.briretra.qzzj.mvp.ui.activity.FileDetailActivity
import com.briretra.qzzj.mvp.ui.adapter.CerContentAdapter
import java.lang.ref.WeakReference

/**
 * 获取证书弹窗提示
 *
 */
class CertificateDialog private constructor(): BaseDialog(), View.OnClickListener {

    /**
     * The level stays 0 unless setCertLevel is called; any level outside 1 to 4 sets no image,
     * adds no items and logs no event.
     */
    private var certLevel = 0

    private var items: MutableList<CerContent> = mutableListOf()

    private fun initRecycler(recyclerView: RecyclerView) {
        val linearLayoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = CerContentAdapter(items)
    }

    /**
     * Entries are appended, not replaced, and nothing in this class clears items. Some strings
     * embed font-colour markup around the highlighted words.
     */
    private fun showLevelContent(imageView: ImageView) {
        when(certLevel) {
            1 -> {
                imageView.setImageResource(R.drawable.icon_dialog_cer_view1)
                items.add(CerContent("取证后诉讼可以提高<font color='#FF0000'>90%</font>的胜率",
                    "用取证专家取证，可保证存证数据的存证时间可信、数据安全保密不可篡改，可对您的诉讼提高90%的胜率。"))
                items.add(CerContent("电子证书为书面证据：<font color='#FF0000'>高司法可信!</font>",
                    "取证专家可一键取证，固化证据，防止抵赖！有效解决传统手段发现侵权难的问题，为发生纠纷的侵权提供书面证据，高司法可信！"))
            }
            2 -> {
                imageView.setImageResource(R.drawable.icon_dialog_cer_view2)
                items.add(CerContent("存证后可固化证据",
                    "证据文件存证后可以使证据固化，可在线出具电子证书，<font color='#FF0000'>防止抵赖!</font>"))

            }
            3 -> {
                imageView.setImageResource(R.drawable.icon_dialog_cer_view3)
                items.add(CerContent("出具电子证书提高胜率",
                    "出具的电子证书可以提供作为书面证据，提高胜率，<font color='#FF0000'>高司法可信!</font>"))
                items.add(CerContent("司法机构同步监督取证",
                    "全程都有司法机构同步参与监督，为电子数据提供可信电子凭证。"))
            }
            4 -> {
                imageView.setImageResource(R.drawable.icon_dialog_cer_view4)
                items.add(CerContent("电子证书可以作为书面证据",
                    "司法机构同步参与监督，电子证书可以作为书面证据，提高胜率，<font color='#FF0000'>高司法可信!</font>"))
                items.add(CerContent("出具“专业版”证书 赢面更大!",
                    "使用“专业版”出具证书，可以使您的证据更具有权威性，提高您的诉讼胜率。"))
            }
        }
    }

    private var listener: ClickListener? = null

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    override fun getContentViewCus(activity: Activity): View? {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_certificate_layout, null)
        val pic = view.findViewById<ImageView>(R.id.dialog_pic)
        val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_content_list)
        val sure = view.findViewById<TextView>(R.id.dialog_sure)
        showLevelContent(pic)
        initRecycler(recyclerView)

        sure.setOnClickListener(this)
        return view
    }

    override fun onShowListener() {
    }

    override fun onDissMissListener() {
        // 宣传弹框点击统计
        when(certLevel) {
            1 -> ads.Analytics.logEvent(mContext, "shouye_xctk", "统计用户从首页，点击 宣传弹框 我知道了 按钮次数，点击一次，次数+1")
            2 -> {
                // Level 2 is told apart by the activity on top of the stack. A FileDetailActivity
                // there logs the file-detail event, and any other activity, or none, logs the
                // other one.
                val activity = ActivityStack.getInstance().topActivity
                if (activity != null && activity is FileDetailActivity) {
                    ads.Analytics.logEvent(mContext, "wjxq_wcz_xctk", "统计用户从文件详情_未存证，点击 宣传弹框 我知道了 按钮次数，点击一次，次数+1")
                } else {
                    ads.Analytics.logEvent(mContext, "wczwj_xctk", "统计用户从未存证文件，点击 宣传弹框 我知道了 按钮次数，点击一次，次数+1")
                }
            }
            3 -> ads.Analytics.logEvent(mContext, "wjxq_ycz_xctk", "统计用户从文件详情_已存证，点击 宣传弹框 我知道了 按钮次数，点击一次，次数+1")
            4 -> ads.Analytics.logEvent(mContext, "zsgmym_xctk", "统计用户从证书购买页面，点击 宣传弹框 我知道了 按钮次数，点击一次，次数+1")
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (ClickUtils.isFastClick(id)) {
            return
        }
        when (id) {
            R.id.dialog_sure -> {
                // Unlike the confirm path in AskPwdDialog, dismissal here happens before the
                // listener is called.
                dismiss()
                listener?.onClick()
            }
        }
    }

    class Builder(context: Activity) {

        /**
         * A weak reference avoids holding the activity; create() passes null to initDialog if the
         * activity is gone.
         */
        private val contextRef = WeakReference<Activity>(context)
        private val dialog = CertificateDialog()

        fun create(): CertificateDialog {
            dialog.initDialog(contextRef.get())
            return dialog
        }

        /**
         * The level is read when the content view is built and again on dismissal, so it must be
         * set before either happens.
         */
        fun setCertLevel(level: Int): Builder {
            dialog.certLevel = level
            return this
        }
    }

    interface ClickListener {
        fun onClick()
    }

    companion object
}
