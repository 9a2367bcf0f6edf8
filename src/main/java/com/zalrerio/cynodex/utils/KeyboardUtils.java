/*
 * Three thin wrappers over InputMethodManager that take a View for both the context and the window
 * token; each does nothing when the service lookup returns null.
 */
package com.zalrerio.cynodex.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because showSoftInput works on the focused view; without it
            // the request may be ignored.
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With flags 0 this shows the keyboard if it is hidden and hides it if it is shown,
            // whatever v is.
            imm.toggleSoftInput(0, 0);
        }
    }

}
