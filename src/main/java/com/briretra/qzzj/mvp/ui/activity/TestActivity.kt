/*
 * Opens a screen that only inflates the activity_certification_detail2 layout, with no data or
 * listeners attached.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.briretra.qzzj.R

class TestActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_detail2)
    }

}
