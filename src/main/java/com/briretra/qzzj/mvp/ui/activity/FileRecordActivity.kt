/*
 * Shows two FileListFragment pages in a ViewPager, using two buttons as tabs, plus a back button.
 * initPager builds one fragment per title, attaches the adapter and ViewPagerScroller, and selects
 * the first page. selectTab keeps the pager page and the button styles in step, whether the change
 * comes from a swipe through onPageSelected or a tap through onClick. The button for the current
 * page is disabled, and the other button is enabled.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter
import com.briretra.qzzj.mvp.ui.fragment.FileListFragment
import com.briretra.qzzj.widget.ViewPagerScroller
import kotlinx.android.synthetic.main.activity_file_record.*

class FileRecordActivity : BaseActivity(), View.OnClickListener {

    // Filled in title order, so index 0 belongs to mRecordServer and index 1 to mRecordCheckout,
    // which selectTab relies on.
    private val fragments = ArrayList<FileListFragment>()
    private lateinit var titles: Array<String>

    private fun initTabListeners() {
        mRecordBack.setOnClickListener(this)
        mRecordServer.setOnClickListener(this)
        mRecordCheckout.setOnClickListener(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_file_record
    }

    override fun initDatas() {
        initTabListeners()
        initPager()
    }

    private fun initPager() {
        titles = arrayOf(getString(R.string.file_record_title_server), getString(R.string.file_record_title_checkout))
        titles.forEach {
            // The title equal to the server string gets argument 23, and any other title gets 24.
            // With the two titles above, that puts 23 at page 0 and 24 at page 1.
            if (getString(R.string.file_record_title_server) == it) {
                val fragment = FileListFragment.newInstance(23)
                fragments.add(fragment)
            } else {
                val fragment = FileListFragment.newInstance(24)
                fragments.add(fragment)
            }
        }
        val adapter = MainFragmentAdapter(supportFragmentManager, fragments)
        val scroller = ViewPagerScroller(this)
        scroller.injectIntoViewPager(mRecordViewPager)
        mRecordViewPager.adapter = adapter
        // With two pages, this keeps both fragments alive, so switching tabs does not recreate
        // them.
        mRecordViewPager.offscreenPageLimit = titles.size
        mRecordViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // A swipe restyles the buttons here. Setting currentItem to the page that is
                // already current does not report another selection, so this does not loop.
                selectTab(position)
            }

        })
        // Sets the starting state: page 0 with the server button highlighted and disabled.
        selectTab(0)
    }

    private fun selectTab(position: Int){
        // When called from a tap, this page change fires onPageSelected, which calls selectTab
        // again with the same position. The second call reapplies the same styles.
        mRecordViewPager.currentItem = position
        // Both buttons are first reset to their normal look, so only the chosen one ends up
        // highlighted.
        mRecordServer.setBackgroundResource(R.drawable.shape_server_bg_nor)
        mRecordServer.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))
        mRecordCheckout.setBackgroundResource(R.drawable.shape_local_bg_nor)
        mRecordCheckout.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))
        // Any position other than 0 is treated as the second tab.
        if (position == 0) {
            mRecordServer.setBackgroundResource(R.drawable.shape_server_bg_sel)
            mRecordServer.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            mRecordCheckout.isEnabled = true
            // Disabling the current tab's button makes taps on it do nothing, and the other button
            // is re-enabled.
            mRecordServer.isEnabled = false
        } else {
            mRecordCheckout.setBackgroundResource(R.drawable.shape_local_bg_sel)
            mRecordCheckout.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            mRecordCheckout.isEnabled = false
            mRecordServer.isEnabled = true
        }
    }

    companion object RecordLauncher {
        fun start(context: Context) {
            context.startActivity(Intent(context, FileRecordActivity::class.java))
        }
    }

    override fun onClick(v: View?) {
        // Repeated taps on the same view id within ClickUtils' window are dropped.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.mRecordBack -> {
                finish()
            }
            R.id.mRecordServer -> {
                selectTab(0)
            }
            R.id.mRecordCheckout -> {
                selectTab(1)
            }
            else -> {

            }
        }
    }

}
