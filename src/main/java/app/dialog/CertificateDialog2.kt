/*
 * Builds a promotional dialog with a fixed picture above a one-item list and a single confirm
 * button that closes it. getContentViewCus inflates the layout and fills the shared contents list
 * through setupPicture. Then setupRecycler hands that list to the adapter, and the button is wired
 * to onClick. Each dismissal logs an analytics event, and instances come only from Builder because
 * the constructor is private.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.Analytics
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.bean.certification.CerContent
import com.briretra.qzzj.mvp.ui.adapter.CerContentAdapter
import java.lang.ref.WeakReference

class CertificateDialog2 private constructor(): BaseDialog(), View.OnClickListener {

    /**
     * Backing list shared with the adapter; items added before the adapter is built need no change
     * notification.
     */
    private val contents = ArrayList<CerContent>()


    private fun setupRecycler(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = CerContentAdapter(contents)
    }

    private fun setupPicture(pView :ImageView) {
        pView.setImageResource(R.drawable.icon_dialog_cer_view2)


        contents.add(CerContent("存证后可固化证据", "证据文件存证后可以使证据固化，可在线出具电子证书，<font color='#FF0000'>防止抵赖!</font>"))
    }

    override fun getContentViewCus(activity: Activity): View {
        val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_certificate2_layout, null)
        val pView = inflate.findViewById<ImageView>(R.id.dialog_pic)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.dialog_content_list)
        val sureView = inflate.findViewById<TextView>(R.id.dialog_sure)


        // Must run before setupRecycler so the adapter is created over the already-filled list.
        setupPicture(pView)
        setupRecycler(recyclerView)
        sureView.setOnClickListener(this)
        return inflate
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Quick repeat taps on the same view are dropped before dispatch.
        if(ClickUtils.isFastClick(v?.id)) {
            return
        }
        when(id) {
            R.id.dialog_sure -> {
                dismiss()
            }
        }
    }

    override fun onDissMissListener() {
        Analytics.logEvent(mContext, "tycztk1_xctk", "统计用户从通用存证弹框1，点击 宣传弹框 我知道了 按钮次数，点击一次，次数+1")
    }

    override fun onShowListener() {
    }

    class Builder(context: Activity) {

        private val contextRef:WeakReference<Activity>? = WeakReference(context)
        private val dialog = CertificateDialog2()

        /**
         * Passes the activity held by the weak reference, which get() returns as null once it has
         * been collected.
         */
        fun create() :CertificateDialog2 {
            contextRef?.run {
                dialog.initDialog(get())
            }
            return dialog
        }
    }

}
