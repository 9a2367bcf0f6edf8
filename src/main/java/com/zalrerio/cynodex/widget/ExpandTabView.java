/*
 * setValue builds equally weighted tabs and keeps the matching views in a parallel list, and
 * selected ties a tab to the open popup. Opening a tab dismisses any open popup, highlights the
 * tab, wraps its view in a dimmed full-size frame and drops it below the row. All cleanup happens
 * in the popup's dismiss listener: hiding the view, resetting the tab colour and setting selected
 * back to -1. So a second tap, a tap on the dimmed area and onPressBack all end the same way.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs: a tap opens that tab's view in a drop-down under the row (a second tap
 * or onPressBack() closes it). Views that are ViewBaseAction are told when they show and hide.
 */
public class ExpandTabView extends LinearLayout {

    /**
     * Tabs and views are matched by index, so setValue needs at least as many views as texts for
     * every tab to open.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private PopupWindow popup;
    /**
     * Index of the tab whose drop-down is showing, or -1 when none is.
     */
    private int selected = -1;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One tab per text, each opening the view at the same index. */
    public void setValue(List<String> textArray, List<View> viewArray) {
        removeAllViews();
        tabs.clear();
        views.clear();
        views.addAll(viewArray);
        for (int i = 0; i < textArray.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(textArray.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already open closes it; any other tab switches the
                    // drop-down to its own view.
                    if (selected == index) {
                        onPressBack();
                    } else {
                        open(index);
                    }
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Sets the text of the tab at index. */
    public void setTitle(String title, int index) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).setText(title);
        }
    }

    /** Closes an open drop-down; true when one was open. */
    public boolean onPressBack() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    private void open(int index) {
        // Closing first runs the old popup's dismiss listener, which reads and resets the previous
        // selected. It must run before selected is overwritten, or the wrong tab would be reset.
        onPressBack();
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(Color.parseColor(i == index ? "#FF6D00" : "#333333"));
        }
        View view = views.get(index);
        // After a close the view still sits in its old frame, so it is detached first; adding a
        // view that already has a parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(getContext());
        // Dark translucent fill over the rest of the popup, and a tap on it closes the drop-down.
        frame.setBackgroundColor(Color.parseColor("#66000000"));
        frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressBack();
            }
        });
        popup = new PopupWindow(frame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                View shown = views.get(selected);
                if (shown instanceof ViewBaseAction) {
                    ((ViewBaseAction) shown).hide();
                }
                tabs.get(selected).setTextColor(Color.parseColor("#333333"));
                selected = -1;
            }
        });
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).show();
        }
        // Anchored to the whole tab row, so the popup starts just below it.
        popup.showAsDropDown(this);
    }
}
