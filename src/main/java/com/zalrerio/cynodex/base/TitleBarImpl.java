/*
 * Carries out TitleBarInterface on a TitleBar by reaching its package-private views directly. Each
 * setter that takes a listener also makes its button visible. Text-only and colour-only setters
 * leave visibility unchanged, so setRightButtonSecondText on a button never given a listener
 * leaves it hidden.
 */
package com.zalrerio.cynodex.base;

import android.view.View;
import android.widget.ImageView;

/**
 * Sets a TitleBar's views for TitleBarBaseActivity: a button that is set is shown.
 */
public class TitleBarImpl implements TitleBarInterface {
    private final TitleBar titleBar;

    public TitleBarImpl(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Shared by the left, first and thirdly image buttons, so each one is shown as soon as it gets
     * its image and listener.
     */
    private static void image(ImageView view, int resId, View.OnClickListener listener) {
        view.setImageResource(resId);
        view.setOnClickListener(listener);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleText(CharSequence title) {
        titleBar.titleText.setText(title);
    }

    @Override
    public void setTitleText(int resId) {
        titleBar.titleText.setText(resId);
    }

    @Override
    public void setRightButton(int resId, View.OnClickListener listener) {
        image(titleBar.rightButtonFirst, resId, listener);
    }

    @Override
    public void setRightButtonSecond(String text, View.OnClickListener listener) {
        titleBar.rightButtonSecond.setText(text);
        titleBar.rightButtonSecond.setOnClickListener(listener);
        titleBar.rightButtonSecond.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRightButtonSecondText(String text) {
        titleBar.rightButtonSecond.setText(text);
    }

    @Override
    public void setRightButtonSecondTextColor(int colorId) {
        // Takes a colour resource id, not a colour value, and resolves it through the bar's
        // resources before applying it.
        titleBar.rightButtonSecond.setTextColor(titleBar.getResources().getColor(colorId));
    }

    @Override
    public void setRightButtonThree(String text, View.OnClickListener listener) {
        titleBar.rightButtonThree.setText(text);
        titleBar.rightButtonThree.setOnClickListener(listener);
        titleBar.rightButtonThree.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRightButtonThirdly(int resId, View.OnClickListener listener) {
        image(titleBar.rightButtonThirdly, resId, listener);
    }

    @Override
    public void setLeftButton(int resId, View.OnClickListener listener) {
        image(titleBar.leftButton, resId, listener);
    }

    /**
     * These getters return the views themselves, so callers can change them in ways this interface
     * does not offer.
     */
    @Override
    public ImageView getRightButtonFirst() {
        return titleBar.rightButtonFirst;
    }

    @Override
    public ImageView getLeftButton() {
        return titleBar.leftButton;
    }

    @Override
    public ImageView getRightButtonThirdly() {
        return titleBar.rightButtonThirdly;
    }

    @Override
    public void setTitleBgResource(int resid) {
        // Replaces the white background colour set in TitleBar's constructor with a drawable
        // resource.
        titleBar.setBackgroundResource(resid);
    }

    @Override
    public void setTitleBgColorResource(int resid) {
        // Like setTitleTextColorResource, this resolves a colour resource id before applying it.
        titleBar.setBackgroundColor(titleBar.getResources().getColor(resid));
    }

    @Override
    public void setTitleTextColorResource(int resid) {
        titleBar.titleText.setTextColor(titleBar.getResources().getColor(resid));
    }
}
