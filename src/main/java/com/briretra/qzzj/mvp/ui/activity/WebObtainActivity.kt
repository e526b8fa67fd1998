package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import com.briretra.qzzj.bean.file.WebInfo

/**
 * The web list's batch run opens each page here: the page capture and upload of
 * WebObtain2Activity under its own name, which MainActivity checks when a recording ends.
 * The Pinduoduo switch goes along as extra "pdd_mode".
 */
class WebObtainActivity : WebObtain2Activity() {

    companion object {
        fun start(context: Context, item: WebInfo, isEdit: Boolean, pddMode: Boolean) {
            val starter = Intent(context, WebObtainActivity::class.java)
            starter.putExtra("webview_url", item)
            starter.putExtra("audio_isedit", isEdit)
            starter.putExtra("pdd_mode", pddMode)
            context.startActivity(starter)
        }
    }
}
