package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.mvp.ui.fragment.RecordFragment

/**
 * Hosts a single RecordFragment inside mContainerLayout.
 */
class RecordActivity : BaseActivity() {
    private lateinit var fragment: RecordFragment
    override fun getLayoutRes(): Int {
        return R.layout.activity_record
    }

    override fun initDatas() {
        showRecordFragment()
    }

    /**
     * A new fragment is added unless one is already in the container. The commit is asynchronous, so the fragment is
     * not attached when this returns.
     */
    private fun showRecordFragment() {
        val existing = supportFragmentManager.findFragmentById(R.id.mContainerLayout) as? RecordFragment
        if (existing != null) {
            fragment = existing
            return
        }
        val beginTransaction = supportFragmentManager.beginTransaction()
        fragment = RecordFragment.newInstance()
        beginTransaction.add(R.id.mContainerLayout, fragment)
        beginTransaction.show(fragment)
        beginTransaction.commit()
    }

    companion object launcher {
        fun start(context: Context) {
            val intent = Intent(context, RecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
