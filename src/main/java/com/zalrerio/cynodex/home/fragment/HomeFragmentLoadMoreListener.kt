/*
 * Singleton load-more callback for BaseQuickAdapter whose handler takes no action.
 */
package com.zalrerio.cynodex.home.fragment

import com.chad.library.adapter.base.BaseQuickAdapter

object HomeFragmentLoadMoreListener : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
    }
}
