/*
 * Lets the user draw a signature and returns it as a PNG file path. Back closes the screen,
 * rewrite clears the SignatureView, and save writes the drawing under a name built from the user
 * id, then finishes with RESULT_OK and the path in the qm_path extra.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.widget.SignatureView

import app.bootstrap.FileUtils
import app.capture.AppState
import clicks.ClickUtils

import java.io.IOException

import me.jessyan.autosize.internal.CancelAdapt

class HandWritingActivity : BaseActivity(), View.OnClickListener, CancelAdapt {

    override fun getLayoutRes(): Int = R.layout.activity_hand_writing

    override fun initDatas() {
        setupListeners()
    }

    private fun setupListeners() {
        isOpenBar = false

        findViewById<ImageView>(R.id.mBackView).setOnClickListener(this)
        findViewById<TextView>(R.id.mRewrite).setOnClickListener(this)
        findViewById<TextView>(R.id.mSave).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks that ClickUtils.isFastClick flags are dropped before any action runs.
        if (ClickUtils.isFastClick(v?.id)) return
        when (v?.id) {
            R.id.mBackView -> finish()
            R.id.mRewrite -> findViewById<SignatureView>(R.id.mPathView).clear()
            R.id.mSave -> saveSignature()
        }
    }

    private fun saveSignature() {
        val userId = AppState.getInstance().getUserId()
        // An untouched pad is rejected with a toast and nothing is written.
        if (findViewById<SignatureView>(R.id.mPathView).touched) {
            showCustomDialog("签名处理中...")
            try {
                // The file name is appended straight to the directory string, with no separator
                // added here.
                val qmPath = "${FileUtils.getQmPictureDir()}个人签名_${userId}.png"
                findViewById<SignatureView>(R.id.mPathView).save(qmPath, true, 10)
                setResult(RESULT_OK, Intent().apply { putExtra("qm_path", qmPath) })
                finish()
            } catch (e: IOException) {
                // On a write failure the screen stays open for another try; the finally block
                // removes the progress dialog on both paths.
                e.printStackTrace()
                Toast.makeText(this, "签名保存失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                dismissDialog()
            }
        } else {
            Toast.makeText(this, "您没有签名", Toast.LENGTH_SHORT).show()
        }
    }

    companion object
}
