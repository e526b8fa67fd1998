/*
 * Shows a titled list of notices with a confirm button that sends the user to the key-account
 * screen or to login. Builder stores the title and the list on the dialog before build()
 * initialises it. getContentViewCus binds the title and hands the list to setupRecycler. Taps on
 * the confirm button go through onClick, which drops fast repeats, logs an analytics event for
 * signed-in users, and dismisses the dialog in either case.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.mvp.ui.activity.KeyAccountActivity
import com.briretra.qzzj.mvp.ui.activity.LoginActivity
import com.briretra.qzzj.mvp.ui.adapter.MaNoticeAdapter
import java.lang.ref.WeakReference
import ads.Analytics
import app.capture.AppState

class NoticeDialog private constructor() : BaseDialog(), View.OnClickListener {

    private var title: String? = null
    private var notices: List<String>? = null

    override fun getContentViewCus(activity: Activity?): View {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_key_account_layout, null)

        val dialog_sure = view.findViewById<TextView>(R.id.dialog_sure)
        val dialog_title = view.findViewById<TextView>(R.id.dialog_title)
        val dialog_close = view.findViewById<ImageView>(R.id.dialog_close)
        val dialog_content_list = view.findViewById<RecyclerView>(R.id.dialog_content_list)
        // A null title, meaning Builder.title was never called, leaves this label empty.
        dialog_title.text = title
        dialog_sure.setOnClickListener(this)
        dialog_close.setOnClickListener(this)
        // This second call replaces the listener set on the line above, so the close icon
        // dismisses the dialog directly instead of going through onClick.
        dialog_close.setOnClickListener(this::dismissOnClick)
        setupRecycler(dialog_content_list)

        return view
    }


    override fun onDissMissListener() {
    }

    override fun onShowListener() {
    }

    class Builder(context: Activity) {
        private val dialog: NoticeDialog
        private val contextRef: WeakReference<Activity?>

        init {
            dialog = NoticeDialog()
            contextRef = WeakReference<Activity?>(context)
        }

        fun build(): NoticeDialog {
            dialog.initDialog(contextRef.get())
            return dialog
        }

        fun notices(content: List<String>): Builder {
            dialog.notices = content
            return this
        }

        fun title(title: String): Builder {
            dialog.title = title
            return this
        }
    }


    private fun setupRecycler(dialogContentList: RecyclerView) {
        // With no notices, the RecyclerView gets neither a layout manager nor an adapter and shows
        // nothing.
        notices?.let {
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            dialogContentList.setLayoutManager(layoutManager)
            // 设置适配器
            val adapter = MaNoticeAdapter(it)
            dialogContentList.setAdapter(adapter)
        }
    }


    private fun dismissOnClick(v: View) {
        dismiss()
    }


    override fun onClick(v: View?) {
        // Taps that ClickUtils judges too quick for this view id are ignored entirely.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.getId()) {
            R.id.dialog_sure -> {
                if (AppState.getInstance().isUserLoggedIn){
                    Analytics.onEvent(mContext,"sy_dkftk","首页_大客户弹框")
                    KeyAccountActivity.start(mContext)
                }
                else
                    LoginActivity.launch(mContext,1)

                // The dialog is dismissed after either branch.
                dismiss()
            }
        }
    }
}
