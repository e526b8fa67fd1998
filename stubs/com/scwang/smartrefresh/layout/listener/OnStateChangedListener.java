/*
 * Stand-in for SmartRefreshLayout 1.1: the base of every header and footer.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnStateChangedListener {
}
