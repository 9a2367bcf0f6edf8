package com.zalrerio.cynodex.base

import android.support.v4.app.Fragment
import android.view.View

/** Fragment.requireView() of later support libraries: the fragment's view, which must exist. */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet")
