/*
 * Bar that switches between a pair of left and right buttons and one single button, inflated from
 * orderext_view_double_button into this layout. The view itself is the click listener for all
 * three buttons and forwards each click, by view id, to the listener the caller set for that
 * button. Setting right text shows the pair and hides the single button, while setting single text
 * does the reverse, so the last of these setters called decides which mode shows.
 */
package com.zalrerio.cynodex.orderext.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrerio.cynodex.R;

public class DoubleButtonView extends LinearLayout implements View.OnClickListener {

    /**
     * Only the constructor with attributes exists, so the view is created from XML or with an
     * AttributeSet.
     */
    public DoubleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    Button btnLeft;
    Button btnRight;
    Button btnSingle;//单个按钮
    LinearLayout btnDoubleWrapper;

    private Context context;

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.orderext_view_double_button, this);
        btnLeft = (Button) view.findViewById(R.id.btn0);
        btnRight = (Button) view.findViewById(R.id.btn1);
        btnSingle = (Button) view.findViewById(R.id.single_button);
        btnDoubleWrapper = (LinearLayout) view.findViewById(R.id.double_wrapper);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSingle.setOnClickListener(this);
    }

    public void setListener(OnClickListener btnLeftClickListener, OnClickListener btnRightClickListener) {
        this.btnLeftClickListener = btnLeftClickListener;
        this.btnRightClickListener = btnRightClickListener;
    }

    public void setSingleListener(OnClickListener btnSingleClickListener) {
        this.btnSingleClickListener = btnSingleClickListener;
    }

    /**
     * Hides the single button but leaves the pair wrapper's visibility as it is; setBtnRightText
     * is what makes the pair visible.
     */
    public void setBtnLeftText(String text) {
        this.btnSingle.setVisibility(GONE);
        this.btnLeft.setText(text);
    }

    public String getBtnLeftText() {
        return btnLeft.getText().toString();
    }

    public void setBtnRightText(String text) {
        this.btnSingle.setVisibility(GONE);
        this.btnDoubleWrapper.setVisibility(VISIBLE);
        this.btnRight.setText(text);
    }

    public void setSingleText(String text) {
        this.btnDoubleWrapper.setVisibility(GONE);
        this.btnSingle.setVisibility(VISIBLE);
        this.btnSingle.setText(text);
    }

    /**
     * Type 0 gives the selector background and colour list, type 1 a fixed shape and colour; any
     * other value leaves the style unchanged.
     */
    public void setSingleBtn(int type) {
        switch (type) {
            case 0:
                this.btnSingle.setBackgroundResource(R.drawable.selector_btn_bg);
                this.btnSingle.setTextColor(context.getResources().getColorStateList(R.color.selector_btn_text_color));
                break;
            case 1:
                this.btnSingle.setBackgroundResource(R.drawable.shape_pd_et_bg);
                this.btnSingle.setTextColor(context.getResources().getColor(R.color.font_color_6));
                break;
        }
    }

    OnClickListener btnLeftClickListener, btnRightClickListener;
    OnClickListener btnSingleClickListener;

    @Override
    public void onClick(View v) {
        // A listener left null makes that button's click do nothing.
        switch (v.getId()) {
            case R.id.btn0:
                if (btnLeftClickListener != null) {
                    btnLeftClickListener.onClick(v);
                }
                break;
            case R.id.btn1:
                if (btnRightClickListener != null) {
                    btnRightClickListener.onClick(v);
                }
                break;
            case R.id.single_button:
                if (btnSingleClickListener != null) {
                    btnSingleClickListener.onClick(v);
                }
                break;
        }
    }

}
