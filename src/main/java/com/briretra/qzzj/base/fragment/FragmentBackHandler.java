/*
 * Contract for a fragment's own handling of a back-press event, reporting the outcome as a
 * boolean.
 */
package com.briretra.qzzj.base.fragment;

public interface FragmentBackHandler {
    /**
     * 处理返回事件
     */
    boolean onBackPressed();
}
