/*
 * Base fragment for MVVM screens that stubs the initView and doBusiness hooks and hands setup to
 * initCompleted, which subclasses must implement.
 */
package com.briretra.qzzj.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.View
import com.briretra.qzzj.base.fragment.BaseFragment

abstract class MvvmBaseFragment : BaseFragment(){

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, passing through any saved state.
        initCompleted(savedInstanceState)
    }


    override fun initView(view: View) {

    }

    override fun doBusiness(context: Context) {

    }

    abstract fun initCompleted(savedInstanceState: Bundle?)
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
