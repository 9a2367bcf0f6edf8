package com.zalrerio.cynodex.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalrerio.cynodex.R;

/**
 * The load-more row of the app's lists: loading, failed (tap to retry) and no-more states.
 */
public class RecyclerLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_recycler_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
