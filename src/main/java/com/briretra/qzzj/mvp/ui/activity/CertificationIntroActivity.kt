/*
 * Shows an introduction screen with a back button that closes it and a Next button that opens
 * FileChooseActivity with false, dropping repeated taps on the same view.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity

class CertificationIntroActivity: BaseActivity(), View.OnClickListener {
    override fun getLayoutRes(): Int = R.layout.activity_certification_intro

    /**
     * Filled by findCachedView and never cleared in this class.
     */
    var viewCache = mutableMapOf<Int,View>()

    companion object {
        fun start(context: Context) { context.startActivity(Intent(context, CertificationIntroActivity::class.java)) }
    }

    override fun initDatas() {
        initViews()
    }



    private fun initViews() {
        (findCachedView(R.id.top_left_view) as? ImageView)?.setVisibility(View.VISIBLE)
        (findCachedView(R.id.top_left_view) as? ImageView)?.setImageResource(R.drawable.icon_back)
        (findCachedView(R.id.top_title_text) as? TextView)?.setText(getString(R.string.certification_intro_title))

        (findCachedView(R.id.top_left_view) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.mNext) as Button).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id))return
        when(v?.id){
            R.id.top_left_view -> {
                finish()
            }
            R.id.mNext ->{
                FileChooseActivity.start(this,false)
            }
        }
    }

    // 缓存已查找过的控件
    fun findCachedView(viewId:Int):View?{
        var vi:View? = viewCache.get(viewId)
        if(vi == null){
            vi = findViewById<View?>(viewId)
            vi?.let {
                viewCache.put(viewId,it)
                return it
            }
        }
        return vi
    }

}
