/*
 * Shows the contract preview, driven by the "cer_file_type" boolean that start passes in. When the
 * boolean is true the mCerLook button is hidden; when it is false the button is shown. Tapping the
 * button opens PdfActivity if AppState reports isAvailable, and CertificationDetailActivity
 * otherwise.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity

import app.capture.AppState
import clicks.ClickUtils

import kotlinx.android.synthetic.main.activity_contract_pre_view.*

class ContractPreViewActivity : BaseActivity(),View.OnClickListener {

    private var certFileType = false;
    companion object Launcher {
        /**
         * The extra written here is read back in initDatas, which defaults to false if it is
         * absent.
         */
        fun start(context: Context,certFileType: Boolean) {
            context.startActivity(Intent(context, ContractPreViewActivity::class.java).also{
                it.putExtra("cer_file_type", certFileType)
            })
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_contract_pre_view
    }

    override fun initDatas() {
         top_left_view.visibility=View.VISIBLE
         top_title_text.text = getString(R.string.contract_preview)
        certFileType =  intent.getBooleanExtra("cer_file_type", false)
         top_left_view.setOnClickListener(this)
         mCerLook.setOnClickListener(this)
          // Both branches set the visibility explicitly, so the layout's default value has no
          // effect.
          if(certFileType){
              mCerLook.visibility=View.GONE
          }else{
              mCerLook.visibility=View.VISIBLE
          }
    }

    override fun onClick(v: View?) {
        if(ClickUtils.isFastClick(v?.id)){
            return
        }
        when(v?.id){
            R.id.top_left_view->finish()
            // Both targets get the same fixed arguments; only the AppState check picks between
            // them.
            R.id.mCerLook-> if(AppState.getInstance().isAvailable()){
                PdfActivity.start(this, "screenshot", "242")
            }else{
                CertificationDetailActivity.start(this, "screenshot", "242")
            }

        }
    }

}
