package com.zalrerio.cynodex.fragment.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * A fragment that loads when the user first sees it: onFirstUserVisible runs once, the first time
 * it is started while visible (the current page of a ViewPager, or a fragment shown outright);
 * onUserVisible runs each later time it becomes visible again (page selected, or shown after
 * hide).
 */
public class LazyFragment extends Fragment {
    private boolean started;
    private boolean firstDone;

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (!firstDone && getUserVisibleHint() && !isHidden()) {
            visible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean was = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && started && (!was || !firstDone)) {
            visible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && started && getUserVisibleHint()) {
            visible();
        }
    }

    private void visible() {
        if (!firstDone) {
            firstDone = true;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /** First time the user sees this fragment: load its data. */
    public void onFirstUserVisible() {
    }

    /** The user sees this fragment again. */
    public void onUserVisible() {
    }

    /** The list's empty view: the text under the picture, as BaseFragmentActivity's. */
    public View getEmptyView(TextView tv_empty, int res, String content) {
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
        tv_empty.setText(content);
        return tv_empty;
    }
}
