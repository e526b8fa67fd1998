/*
 * Presents the result of an environment check as a dialog with an animation, a title, a list of
 * check rows and a single action button. When the view is built, EnvironmentChecker.isPassed picks
 * the pass or fail styling, and that flag is kept in checkPassed. populateList then fills the
 * RecyclerView from the same flag. The button reports the flag to the listener without dismissing,
 * and dismissal is forwarded through onDissMissListener, so callers need setListener to react to
 * either.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.EnvironmentChecker
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.bean.mobile.MobileCheck
import com.briretra.qzzj.mvp.ui.adapter.MobileCheckAdapter
import com.briretra.qzzj.widget.MyLottieView
import java.lang.ref.WeakReference

class MobileCheckDialog : BaseDialog() {

    interface CheckListener {
        fun onStartCheck(success : Boolean)
        fun onDismissed()
    }

    private var listener : CheckListener?=null
    private var logoView : MyLottieView?=null
    private var checkList : RecyclerView?=null
    private var titleView : TextView?=null
    private var startButton : TextView?=null
    private var failToast : TextView?=null
    private var passLayout : LinearLayout?=null
    /**
     * This is read once per view build. The button callback and the choice of list branch both use
     * this value instead of asking the checker again.
     */
    private var checkPassed : Boolean=false

    override fun getContentViewCus(mContext: Activity): View {
        val view = mContext.layoutInflater.inflate(R.layout.dialog_mobile_check_layout,null)
        logoView = view.findViewById(R.id.dialog_logo_view)
        titleView = view.findViewById(R.id.dialog_title)
        checkList = view.findViewById(R.id.dialog_check_list)
        startButton = view.findViewById(R.id.dialog_start)
        failToast = view.findViewById(R.id.dialog_fail_toast)
        passLayout = view.findViewById(R.id.dialog_pass_layout)
        checkPassed = EnvironmentChecker.isPassed()
        // On a pass the failure hint is hidden and the pass layout is shown, and on a failure it
        // is the reverse. Only the button label changes; its handler stays the same.
        if(checkPassed){
            logoView?.setAnimation(R.raw.anim_check_pass)
            titleView?.text = "取证环境检测通过"
            failToast?.visibility = View.GONE
            passLayout?.visibility = View.VISIBLE
            startButton?.text = "开始取证"
        }else{
            logoView?.setAnimation(R.raw.anim_check_fail)
            titleView?.text = "取证环境检测未通过"
            failToast?.visibility = View.VISIBLE
            passLayout?.visibility = View.GONE
            startButton?.text = "结束取证"
        }
        
        populateList()
        startButton?.setOnClickListener(this::onStartClicked)
        return view
    }

    override fun onShowListener() {
    }

    override fun onDissMissListener() {
        listener?.onDismissed()
    }

    private fun onStartClicked(view : View){
        // The dialog does not dismiss itself here, so the listener decides whether to close it.
        listener?.onStartCheck(checkPassed)
    }

    private fun populateList(){
        val rawList = ArrayList<MobileCheck>()
        // On a pass, all five rows are added with true. On a failure, each check is asked again
        // and only the failing ones are added with false. For example, a device that is rooted and
        // has a VPN active but passes the rest gets two rows, Root and then VPN.
        if(checkPassed){
            rawList.add(
                MobileCheck(
                    "网络环境：",
                    "移动流量",
                    "请使用移动流量",
                    true
                )
            )
            rawList.add(
                MobileCheck(
                    "Root情况：",
                    "未ROOT",
                    "请关闭ROOT",
                    true
                )
            )
            rawList.add(
                MobileCheck(
                    "开发者选项：",
                    "开发者选项未开启",
                    "请关闭开发者选项",
                    true
                )
            )
            rawList.add(
                MobileCheck(
                    "VPN：",
                    "未开启VPN",
                    "请关闭VPN",
                    true
                )
            )
            rawList.add(
                MobileCheck(
                    "代理：",
                    "未使用代理",
                    "请关闭使用代理",
                    true
                )
            )
        }else{
            // The network row is added when mobile data is not in use. The other four rows are
            // added when their condition is on.
            if(!EnvironmentChecker.isUsingMobileData()){
                rawList.add(
                    MobileCheck(
                        "网络环境：",
                        "移动流量",
                        "请使用移动流量",
                        false
                    )
                )
            }
            if(EnvironmentChecker.isRooted()){
                rawList.add(
                    MobileCheck(
                        "Root情况：",
                        "未ROOT",
                        "请关闭ROOT",
                        false
                    )
                )
            }
            if(EnvironmentChecker.isDeveloperModeOn()){
                rawList.add(
                    MobileCheck(
                        "开发者选项：",
                        "开发者选项未开启",
                        "请关闭开发者选项",
                        false
                    )
                )
            }
            if(EnvironmentChecker.isVpnActive()){
                rawList.add(
                    MobileCheck(
                        "VPN：",
                        "未开启VPN",
                        "请关闭VPN",
                        false
                    )
                )
            }
            if(EnvironmentChecker.isProxyActive()){
                rawList.add(
                    MobileCheck(
                        "代理：",
                        "未使用代理",
                        "请关闭使用代理",
                        false
                    )
                )
            }
        }

        // In the failure branch the list is empty if none of the separate checks reports a
        // problem. The layout manager and adapter take the base dialog's mContext, not the
        // parameter of getContentViewCus.
        val manager = LinearLayoutManager(mContext)
        checkList?.layoutManager = manager
        val adapter = MobileCheckAdapter(mContext,rawList)
        checkList?.adapter = adapter
    }

    fun setListener(listener: CheckListener){
        this.listener = listener
    }

    /**
     * The Builder holds only the activity reference and a new dialog. build passes the activity to
     * initDialog, and setListener is called on the dialog it returns.
     */
    class Builder(context: Activity){
        private val contextRef : WeakReference<Activity>? = WeakReference<Activity>(context)
        private val dialog = MobileCheckDialog()
        fun build() : MobileCheckDialog {
            contextRef?.let { dialog.initDialog(it.get()) }
            return dialog
        }
    }
}
