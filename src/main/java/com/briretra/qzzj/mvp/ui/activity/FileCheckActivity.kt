/*
 * Builds a check screen with three FileCheckFragment pages, one per tab title, in a view pager
 * tied to a tab layout, and shows an ad in mCheckAdContainer. initDatas sets up the top bar, then
 * the pager, then the ad. The ad controller is kept so onDestroy can release it.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import app.ad.NativeAdLoader
import ads.AdManager
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter
import com.briretra.qzzj.mvp.ui.fragment.FileCheckFragment
import com.briretra.qzzj.widget.ViewPagerScroller
import kotlinx.android.synthetic.main.activity_file_check.*

class FileCheckActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutRes(): Int = R.layout.activity_file_check

    private lateinit var mTitles: Array<String>
    private var fragments = mutableListOf<FileCheckFragment>()
    // Stays null until initAd runs; the null check stops a second ad load, and onDestroy releases
    // the controller.
    private var adController: NativeAdLoader? = null

    private fun initViewPager() {
        mTitles = arrayOf(getString(R.string.file_tag_file), getString(R.string.file_tag_blockchain), getString(R.string.file_tag_hash))
        // Creates one fragment per title, in tab order.
        for (i in mTitles.indices) {
            val fragment = FileCheckFragment.newInstance(mTitles[i])
            fragments.add(fragment)
        }
        val myPagerAdapter = MainFragmentAdapter(supportFragmentManager, fragments)
        val viewPagerScroller = ViewPagerScroller(this)
        // The custom scroller is injected before the adapter is set.
        viewPagerScroller.injectIntoViewPager(mViewPager)
        mViewPager.adapter = myPagerAdapter
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // rebuild the fragments.
        mViewPager.setOffscreenPageLimit(mTitles.size)
        mTabLayout.setViewPager(mViewPager, mTitles)
    }

    private fun initTopBar() {
        top_left_view?.visibility = View.VISIBLE
        top_left_view?.setImageResource(R.drawable.icon_back)
        top_title_text?.text = getString(R.string.file_check_title)
        top_left_view.setOnClickListener(this)
    }

    private fun initAd() {
        if (adController == null) {
            val fragmentManager = supportFragmentManager
            adController =
            AdManager.getInstance().verificationAd(this, fragmentManager, mCheckAdContainer)
        }
    }

    override fun initDatas() {
        initTopBar()
        initViewPager()
        initAd()
    }

    override fun onClick(v: View?) {
        // Repeated fast taps on the same view are ignored; the back view closes the screen.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
            else -> {

            }
        }
    }

    override fun onDestroy() {
        // Releases the ad before the activity is torn down.
        adController?.release()
        super.onDestroy()
    }

    companion object {
        /**
         * Opens the screen with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, FileCheckActivity::class.java)
            context.startActivity(intent)
        }
    }
}
