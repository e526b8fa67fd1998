/*
 * Settings screen for automatic screen capture options, backed by AppState. initDatas sets up the
 * toolbar, then loads stored values into the switches and speed bar, and only then attaches
 * listeners. Because of that order, filling in the initial values writes nothing back to AppState.
 * Each later switch change is saved at once. The speed bar's 0–100 position and the stored speed,
 * which starts at 5, are converted into each other through ProgressUtils in both directions.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.SeekBar

import app.capture.AppState
import app.util.AppLog
import util.ProgressUtils
import app.util.ToastUtils

import clicks.ClickUtils

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_shot_setting.*

class ShotSettingActivity : BaseActivity(), View.OnClickListener {
  // Also used as the fallback when the launching intent has no "act_type" extra.
  private var actType = 26

  companion object {
    fun start(context: Context, actType: Int) {
      val intent = Intent(context, ShotSettingActivity::class.java)
      intent.putExtra("act_type", actType)
      context.startActivity(intent)
    }
  }

  override fun getLayoutRes(): Int {
    return R.layout.activity_shot_setting
  }

  private fun initToolbar() {
    top_left_view.visibility = View.VISIBLE
    top_title_text.text = getString(R.string.setting_title_name)
    top_left_view.setOnClickListener(this)
  }

  private fun initListeners() {
    mAutoShotSb.setOnCheckedChangeListener { _, isChecked ->
      AppState.getInstance().isAutoScreenShot = isChecked
      // Turning auto capture off also stores screen lock as off and unchecks its switch, since
      // lock depends on auto capture.
      if (!isChecked) {
        AppState.getInstance().setScreenLock(false)
        mLockSb.isChecked = false
      }
    }
    mLockSb.setOnCheckedChangeListener { _, isChecked ->
      AppState.getInstance().setScreenLock(isChecked)
    }
    mToastSb.setOnCheckedChangeListener { _, isChecked ->
      AppState.getInstance().isScreenToast = isChecked
    }
    // Speed is saved only when the user releases the bar, not on every progress change while
    // dragging.
    mSpeedBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
      ) {
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {}
      override fun onStopTrackingTouch(seekBar: SeekBar) {
        //开始只能为5，总体差是35，100%的情况下就是5+35
        val ratio =
          ProgressUtils.scaleProgress(seekBar.progress.toDouble(), 100.0, 2)
        val maxValue = 35.0
        // toInt truncates the scaled value before 5 is added, so the stored speed is always a
        // whole number of at least 5.
        val progress30 = ProgressUtils.toValue(maxValue, ratio).toInt() + 5
        AppLog.d("当前速度是：$progress30")
        // 保存设置
        AppState.getInstance().screenSpeed = progress30
      }
    })
    // Tapping this overlay shows a notice instead of allowing the auto-record switch to be used.
    mShortVideoView.setOnClickListener { ToastUtils.showToastText("短视频取证不支持自动录制模式") }
  }

  private fun initData() {
    actType = intent.getIntExtra("act_type", 26)
    // For type 28, the auto switch is shown unchecked without changing the stored AppState value.
    if (actType == 28) 
    {
      mShortVideoView.visibility = View.VISIBLE
      mAutoShotSb.isChecked = false
    } else {
      mShortVideoView.visibility = View.GONE
      mAutoShotSb.isChecked = AppState.getInstance().isAutoScreenShot
    }

    mLockSb.isChecked = AppState.getInstance().isScreenLocked
    mToastSb.isChecked = AppState.getInstance().isScreenToast

    // 获取录制速度
    val speed = AppState.getInstance().screenSpeed - 5
    // 占位比例
    val l = ProgressUtils.scaleProgress(speed.toDouble(), 35.0, 2)
    // 实际占有进度条
    val i = ProgressUtils.toValue(100.0, l).toInt()
    AppLog.d("百分比是：$i")
    mSpeedBar.progress = i
  }

  override fun initDatas() {
    initToolbar()
    initData()
    initListeners()
  }


  override fun onClick(view: View?) {
    if (ClickUtils.isFastDoubleClick(view?.id))
      return

    // Only the back button is handled; the other controls use their own listeners.
    when (view?.id) {
      R.id.top_left_view -> {
        finish()
      }
    }
  }
}
