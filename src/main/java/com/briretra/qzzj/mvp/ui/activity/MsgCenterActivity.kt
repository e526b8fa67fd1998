/*
 * Hosts two MsgListFragment pages in a ViewPager, with page 0 behind the mReadMsg tab and page 1
 * behind mUnReadMsg, and keeps the tab styling in step with the page shown. The launch extra
 * home_come_type is an unread count: it drives the badge and is also passed to page 1. Leaving
 * goes through handleBack, which asks page 1 to submit read notices rather than finishing the
 * activity here.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter
import com.briretra.qzzj.mvp.ui.fragment.MsgListFragment
import com.briretra.qzzj.widget.ViewPagerScroller
import kotlinx.android.synthetic.main.activity_msg_center.*

class MsgCenterActivity : BaseActivity(), View.OnClickListener {
    // Unread count passed by the launcher. It is 0 when absent, which hides the badge.
    private var homeComeType = 0
    // Filled by setupViewPager with index 0 and then index 1. handleBack reads index 1, so it
    // relies on setup having run in initDatas.
    private val fragments = ArrayList<MsgListFragment>()

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, MsgCenterActivity::class.java)
            intent.putExtra("home_come_type", type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_msg_center
    }


    override fun initDatas() {
        homeComeType = intent.getIntExtra("home_come_type", 0)
        bindClickListeners()
        setupViewPager()
        updateUnreadCount(homeComeType)
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.mBackView -> handleBack()
            R.id.mReadMsg -> mViewPager.currentItem = 0
            R.id.mUnReadMsg -> mViewPager.currentItem = 1
        }
    }


    private fun handleBack() {
        val msgListFragment = fragments[1]
        msgListFragment.submitReadNotices()
    }

    // Back is routed to handleBack and super is skipped, so this method never starts the default
    // back handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun setupViewPager() {
        for (i in 0 until 2) {
            val messageListFragment = MsgListFragment.newInstance(i)
            fragments.add(messageListFragment)
        }
        // The custom scroller is injected before the adapter is attached.
        val mSectionsPagerAdapter = MainFragmentAdapter(supportFragmentManager, fragments).apply {
            val scroller = ViewPagerScroller(this@MsgCenterActivity)
            scroller.injectIntoViewPager(mViewPager)
            mViewPager.adapter = this
        }
        // Keeps both pages alive, so switching tabs does not recreate them.
        mViewPager.offscreenPageLimit = 2
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Highlights the first tab at start; after that, onPageSelected keeps the tabs in step
        // with swipes.
        selectTab(0)
        fragments[1].setTotalItemCount(homeComeType)
    }

    private fun bindClickListeners() {
        mBackView.setOnClickListener(this)
        mReadMsg.setOnClickListener(this)
        mUnReadMsg.setOnClickListener(this)
    }

    // Resets both tabs to the normal look, then highlights the selected one and disables it.
    // Tapping the active tab therefore does nothing, while the other tab stays enabled.
    private fun selectTab(position: Int) {
        mViewPager.currentItem = position
        mReadMsg.setBackgroundResource(R.drawable.shape_server_bg_nor)
        mReadMsg.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))
        mUnReadMsg.setBackgroundResource(R.drawable.shape_local_bg_nor)
        mUnReadMsg.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))
        if (position == 0) {
            mReadMsg.setBackgroundResource(R.drawable.shape_server_bg_sel)
            mReadMsg.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            mUnReadMsg.isEnabled = true
            mReadMsg.isEnabled = false
        } else {
            mUnReadMsg.setBackgroundResource(R.drawable.shape_local_bg_sel)
            mUnReadMsg.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            mUnReadMsg.isEnabled = false
            mReadMsg.isEnabled = true
        }
    }

    // Counts of 100 or more show "99", counts from 1 to 99 show the number itself, and 0 or below
    // hides the badge. For example, 150 shows "99" and 7 shows "7".
    fun updateUnreadCount(homeComeType: Int) {
        when {
            homeComeType >= 100 -> {
                mUnReadCount.text = "99"
                mUnReadCount.visibility = View.VISIBLE
            }
            homeComeType <= 0 -> {
                mUnReadCount.visibility = View.GONE
            }
            else -> {
                mUnReadCount.text = homeComeType.toString()
                mUnReadCount.visibility = View.VISIBLE
            }
        }
    }
}
