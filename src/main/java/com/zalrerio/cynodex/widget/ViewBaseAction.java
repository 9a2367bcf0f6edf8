/*
 * Two actions, show and hide, for views that implement it.
 */
package com.zalrerio.cynodex.widget;

public interface ViewBaseAction {
    public void show();
    public void hide();
}
