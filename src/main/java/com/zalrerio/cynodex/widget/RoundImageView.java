package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the member and supervisor pages: a CircleImageView under the name those
 * screens use.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
