/*
 * Shows a single web view and loads a fixed page into it.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.briretra.qzzj.R

import kotlinx.android.synthetic.main.activity_web2.*

class Web2Activity : AppCompatActivity() {
    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web2)

        // The page is loaded each time onCreate runs.
        mWebView.loadUrl("https://www.baidu.com")
    }
}
