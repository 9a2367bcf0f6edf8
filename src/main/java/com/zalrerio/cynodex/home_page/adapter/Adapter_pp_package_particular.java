/*
 * Renders a fixed set of six package rows, each with a price, a quantity box and minus/plus
 * buttons, and highlights one row at a time. Tapping a row, either button or the quantity box sets
 * the shared selected index and calls notifyDataSetChanged, which rebinds every row; the matching
 * row gets the filled background and icons. Typed quantities are kept in a six-slot array by
 * position so rebuilt views can show them again. The index field remembers which box was touched
 * so that box can take focus again after the rebind.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.InputMethodUtil;

import java.util.List;

public class Adapter_pp_package_particular extends BaseAdapter {

    private LayoutInflater li;
    private Context context;
    private List<String> list;

    /**
     * -1 means no row is highlighted; any value from 0 to 5 matches exactly one row in getView.
     */
    private int selected = -1;  //标记点击的哪个item
    /**
     * Position whose quantity box was last touched. It stays -1 until the first touch, and getView
     * requests focus for that row's box after each rebuild.
     */
    private int index = -1;     //自动对焦 存储获取焦点的item的索引
    /**
     * One entry per row, sized to match getCount. Entries start null, so setText shows an empty
     * box until the user types.
     */
    private String[] quantities = new String[6];

    public Adapter_pp_package_particular(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    public void setSelected(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        // Row count is fixed at six, whatever setData received, and must not exceed the length of
        // quantities, which is indexed by position.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused, so each
        // notifyDataSetChanged rebuilds all rows. This is why the quantity text and focus are
        // restored from fields further down.
        convertView = li.inflate(R.layout.item_pp_package_particular, null);

        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        TextView tv_name = (TextView) convertView.findViewById(m.xin.com.cynodex.R.id.tv_name);
        TextView tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
        TextView tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
        ImageButton ib_subtract = (ImageButton) convertView.findViewById(R.id.ib_subtract);
        final EditText et_quantity = (EditText) convertView.findViewById(R.id.et_quantity);
        ImageButton ib_add = (ImageButton) convertView.findViewById(R.id.ib_add);

        // Adds strike-through so the original price appears crossed out, keeping the existing
        // paint flags.
        tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (selected == position) {
            rl.setBackgroundResource(R.drawable.shape_pp_item_bg1);

            ib_subtract.setImageResource(R.drawable.icon_price_move_fill);
            ib_add.setImageResource(R.drawable.icon_price_add_fill);
        } else {
            rl.setBackgroundResource(R.drawable.shape_pp_item_bg0);

            ib_subtract.setImageResource(R.drawable.icon_price_move);
            ib_add.setImageResource(R.drawable.icon_price_add);
        }

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
            }
        });

        ib_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the soft keyboard, then makes this row the selected one and rebinds so
                // the filled icons move here.
                InputMethodUtil.closeInputMethod(context);

                selected = position;
                notifyDataSetChanged();
            }
        });

        ib_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same handling as the minus button: keyboard closed, row selected, list rebound.
                InputMethodUtil.closeInputMethod(context);

                selected = position;
                notifyDataSetChanged();
            }
        });

        et_quantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event changes state. Returning false lets the EditText still
                // handle the touch itself, for cursor placement and the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                    selected = position;
                    notifyDataSetChanged();
                }
                return false;
            }
        });

        // Text is restored before the watcher is attached, so this setText does not reach
        // afterTextChanged of the new watcher.
        et_quantity.setText(quantities[position]);
        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied into the array at this row's position. For example, typing
                // 3 in row 2 stores "3" in quantities[2], which the next rebuild shows again.
                quantities[position] = s.toString();
                if (s.toString() != null && !"".equals(s.toString())) {


                }
            }
        });

        // After a rebuild only the row the user last touched takes focus; while index is -1 no box
        // does.
        if (index != -1 && index == position) {
            et_quantity.requestFocus();
        }

        return convertView;
    }
}
