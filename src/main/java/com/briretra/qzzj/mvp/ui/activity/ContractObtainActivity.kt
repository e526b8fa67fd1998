/*
 * Collects two handwritten signatures, one for the Jia side and one for the Yi side, and shows
 * each returned image in its own row. startHandWriting stores which side is signing in signingJia
 * and then opens HandWritingActivity for a result. onActivityResult reads that flag to send the
 * returned "qm_path" to the matching path field and views. While the AppState switch is on, the
 * floating service is stopped before handwriting starts, and onResume restarts it if
 * FloatStateManager says it is not showing.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.service.FloatService

import app.capture.AppState
import app.util.AppLog
import app.util.DensityUtils
import app.util.FloatStateManager
import app.util.ImageLoader
import app.util.PreciseMath
import clicks.ClickUtils

import kotlinx.android.synthetic.main.activity_contract_obtain.*

class ContractObtainActivity : BaseActivity(),View.OnClickListener {

    // Only the most recent launch is remembered, so a result always goes to the side whose button
    // was tapped last.
    private var signingJia=false
    // onActivityResult ignores any result that arrives with a different code.
    private val requestCode = 1005
    // Each path stays empty until an OK result carrying "qm_path" arrives for that side.
    private var jiaSignPath=""
    private var yiSignPath=""

    private fun startHandWriting(jiaOrYi:Boolean){//true：甲方手写    false：乙方手写
      signingJia=jiaOrYi
        // The service is stopped for the handwriting screen and brought back by onResume when this
        // screen returns.
        if(AppState.getInstance().isActivitySwitch()){
            FloatService.stop(this);
        }
        val intent = Intent(this, HandWritingActivity::class.java)
        startActivityForResult(intent,requestCode)
    }

    companion object Launcher{

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_contract_obtain
    }

    override fun initDatas() {
         top_left_view.visibility=View.VISIBLE
         top_title_text.text = getString(R.string.contract_title)
         top_left_view.setOnClickListener(this)
        mOpenHandWriteJia.setOnClickListener(this)
        mOpenHandWriteYi.setOnClickListener(this)
        mPerView.setOnClickListener(this)
        mCreate.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, null data or a missing "qm_path" leaves the signature already shown
        // unchanged.
        if ((Activity.RESULT_OK == resultCode) && (requestCode == this.requestCode)) {
            if (data==null) return;
            val qm_path = data.getStringExtra("qm_path");
            if(qm_path!=null){
                if (signingJia) {
                    jiaSignPath=qm_path
                    showSignature(mWriteLayoutJia, mWriteViewJia, mOpenHandWriteJia, qm_path)
                } else {
                    yiSignPath=qm_path
                    showSignature(mWriteLayoutYi, mWriteViewYi, mOpenHandWriteYi, qm_path)
                }
            }
        }
    }



    // Shows the signature row, hides the prompt text and sizes the image to a fixed 29dp height.
    // The width comes from the bitmap's aspect ratio and is capped at 80dp. Example at density 3,
    // where the height is 87px and the cap 240px: a 600x200 bitmap has ratio 1/3, so 87 / (1/3) =
    // 261px, which is capped to 240px.
    private fun showSignature(layout:LinearLayout, bmpSign:ImageView, textWrite:TextView, path:String){
        layout.visibility= View.VISIBLE
        textWrite.visibility= View.GONE
        var bmp =BitmapFactory.decodeFile(path)
        var defHeight = DensityUtils.dp2px(this, 29f)
        var defMax = DensityUtils.dp2px(this, 80f)
        // The ratio is height over width, so the width is the fixed height divided by this ratio.
        var ratio = PreciseMath.divide(bmp.height.toDouble(), bmp.width.toDouble())
        var outW = PreciseMath.divide(defHeight.toDouble(), ratio).toInt()
        if (outW >= defMax) outW = defMax

        val lp = bmpSign.layoutParams
        lp.width = outW
        lp.height = defHeight
        bmpSign.layoutParams = lp
        ImageLoader.loadBitmap(bmp, bmpSign)
        Toast.makeText(this, "签名保存成功", Toast.LENGTH_SHORT).show()
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils reports as too fast for the same view id are dropped.
        if(ClickUtils.isFastClick(v?.id)){
            return
        }
        when(v?.id){
            R.id.top_left_view->finish()
            R.id.mOpenHandWriteYi->startHandWriting(false)
            R.id.mOpenHandWriteJia->startHandWriting(true)
            // mCreate passes false and mPerView passes true. The preview screen hides its mCerLook
            // button when the value is true.
            R.id.mCreate->ContractPreViewActivity.start(this,false)
            R.id.mPerView->ContractPreViewActivity.start(this,true)
        }
    }

    override fun onResume() {
        super.onResume()
        AppLog.info("是否显示："+FloatStateManager.getInstance().isShowing())
        //悬浮球开关已开启但未显示时，重新启动悬浮服务
        if(AppState.getInstance().isActivitySwitch()&&!FloatStateManager.getInstance().isShowing()){
            FloatService.start(this);
        }
    }

}
