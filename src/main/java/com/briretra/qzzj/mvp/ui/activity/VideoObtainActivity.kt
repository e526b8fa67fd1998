/*
 * Hosts a video page and a scan page in a swipeable pager, with two tag views above it that act as
 * tabs. The launching intent's type chooses the first page shown. Swipes reach switchTab through
 * the page-change listener, and tag taps call switchTab directly, so the pager position and tag
 * styling stay in step. initDatas must read the type before initViewPager uses it.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import clicks.ClickUtils

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter
import com.briretra.qzzj.mvp.ui.fragment.ScanFragment
import com.briretra.qzzj.mvp.ui.fragment.ScreenVideoFragment
import com.briretra.qzzj.widget.ViewPagerScroller

import kotlinx.android.synthetic.main.activity_video_obtain.*

/*
 * 视频获取：视频页与扫描页
 */
class VideoObtainActivity : BaseActivity() ,View.OnClickListener{
    // 16 opens the video page and any other value opens the scan page; initDatas overwrites this
    // from the intent.
    private var actType = 16
    private lateinit var mTitles: Array<String>
    // Positions follow mTitles, so index 0 holds the video fragment and index 1 the scan fragment,
    // matching switchTab's positions.
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_video_obtain
    }

    companion object {

        /**
         * The type is stored under "act_type", the key initDatas reads back.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, VideoObtainActivity::class.java)
            intent.putExtra("act_type", type)
            context.startActivity(intent)
        }

    }

    private fun initViewPager() {
        mTitles = arrayOf(getString(R.string.fragment_video), getString(R.string.fragment_scan))

        mTitles.forEach {
            // Any title not equal to the video string yields a ScanFragment, so the order of
            // mTitles sets the page order.
            if (getString(R.string.fragment_video) == it) {
                val fragment = ScreenVideoFragment.newInstance()
                fragments.add(fragment)
            } else {
                val fragment = ScanFragment.newInstance()
                fragments.add(fragment)
            }
        }

        val mAdapter = MainFragmentAdapter(supportFragmentManager, fragments)

        //初始化ViewPager滑动处理器
         var mScroller = ViewPagerScroller(this)
        mScroller.injectIntoViewPager( mViewPager)

        mViewPager.adapter = mAdapter
        //ViewPager剩余页面数，保持mTitles个的与tab同步，同时也避免了fragment的onCreateView被多次调用的问题
        mViewPager.offscreenPageLimit = mTitles.size
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // switchTab sets currentItem to the page already selected, and ViewPager does not
                // fire another selection for an unchanged item, so this does not loop.
                switchTab(position)
            }
        })

        // For example, start(context, 16) or a missing extra shows page 0, while start(context, 5)
        // shows page 1.
        if (actType == 16) {
            switchTab(0)
            mViewPager.currentItem = 0
        } else {
            switchTab(1)
            mViewPager.currentItem = 1
        }
    }

    private fun initClickListeners() {
        mBackView.setOnClickListener(this)
        mTagVideo.setOnClickListener(this)
        mTagScan.setOnClickListener(this)
    }

    override fun initDatas() {
        actType = intent.getIntExtra("act_type", 16)

        initClickListeners()
        initViewPager()
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.mTagVideo -> {
                // Moving the pager here also fires onPageSelected, so switchTab runs a second time
                // for the same position.
                switchTab(0)
            }
            R.id.mTagScan -> {
                switchTab(1)
            }

            R.id.mBackView -> {
               finish()
            }
        }
    }

    private fun switchTab(position: Int) {

        // Both tags are reset to the unselected look first, so only the chosen one ends up
        // highlighted.
        mViewPager.currentItem = position
        mTagVideo.setBackgroundResource(R.drawable.shape_server_bg_nor)
        mTagVideo.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))

        mTagScan.setBackgroundResource(R.drawable.shape_local_bg_nor)
        mTagScan.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))

        // Every position other than 0 is styled as the scan tab. The selected tag is disabled so
        // tapping it again does nothing, and the other tag is re-enabled.
        when (position) {
            0 -> {
                mTagVideo.setBackgroundResource(R.drawable.shape_server_bg_sel)
                mTagVideo.setTextColor(ContextCompat.getColor(this, R.color.color_white))
                mTagScan.isEnabled = true
                mTagVideo.isEnabled = false
            }
            else -> {
                mTagScan.setBackgroundResource(R.drawable.shape_local_bg_sel)
                mTagScan.setTextColor(ContextCompat.getColor(this, R.color.color_white))
                mTagScan.isEnabled = false
                mTagVideo.isEnabled = true
            }
        }
    }
}
