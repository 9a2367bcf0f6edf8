package com.zalrerio.cynodex.base;

import android.view.View;
import android.widget.ImageView;

/**
 * What a screen can set on its title bar.
 */
public interface TitleBarInterface {
    void setTitleText(CharSequence title);

    void setTitleText(int resId);

    /** Image button at the right end (first). */
    void setRightButton(int resId, View.OnClickListener listener);

    /** Text button beside it (second). */
    void setRightButtonSecond(String text, View.OnClickListener listener);

    void setRightButtonSecondText(String text);

    void setRightButtonSecondTextColor(int colorId);

    /** Another text button. */
    void setRightButtonThree(String text, View.OnClickListener listener);

    /** Another image button (third). */
    void setRightButtonThirdly(int resId, View.OnClickListener listener);

    void setLeftButton(int resId, View.OnClickListener listener);

    ImageView getRightButtonFirst();

    ImageView getLeftButton();

    ImageView getRightButtonThirdly();

    void setTitleBgResource(int resid);

    void setTitleBgColorResource(int resid);

    void setTitleTextColorResource(int resid);
}
