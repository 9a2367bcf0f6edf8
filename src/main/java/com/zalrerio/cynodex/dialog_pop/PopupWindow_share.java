/*
 * Shows a full-screen popup with a grid of three fixed share targets, each a label with its icon
 * drawn above it. Item taps go straight to the caller's listener with a position from 0 to 2 and
 * do not close the popup. Tapping rl closes it.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

public class PopupWindow_share extends PopupWindow implements View.OnClickListener {
    /**
     * Used by the adapter for its inflater and for loading the icons.
     */
    private Context context;

    public PopupWindow_share(Context context, AdapterView.OnItemClickListener listener) {
        this.context = context;
        View rootView = View.inflate(context, R.layout.popupwindow_share,
                null);
        GridView gv = (GridView) rootView.findViewById(R.id.gv);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.rl);

        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        // 设置弹出窗体外部可点击
        setOutsideTouchable(true);

        setContentView(rootView);
        update();

        gv.setAdapter(new Adapter());
        // getItem returns null, so the listener has to map the position to a share target by
        // itself.
        gv.setOnItemClickListener(listener);

        rl.setOnClickListener(this);
    }

    private class Adapter extends BaseAdapter {
        private ViewHolder vh;
        /**
         * ids and strings are parallel arrays: index i pairs an icon with its label, and their
         * length must match getCount.
         */
        private int[] ids = new int[]{R.drawable.icon_wechat, R.drawable.icon_wechat_moment, R.drawable.icon_qq};
        private String[] strings = new String[]{"微信好友", "微信朋友圈", "QQ"};
        private LayoutInflater li = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // Fixed at three, the length of both arrays; change them together.
            return 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row inflates item_share once and caches its TextView in the tag; recycled rows
            // reuse that holder.
            if (view == null) {
                vh = new ViewHolder();
                view = li.inflate(R.layout.item_share, null);
                vh.tv = (TextView) view.findViewById(R.id.tv);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // The icon is looked up again on every bind rather than cached.
            Drawable drawable = context.getResources().getDrawable(ids[i]);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            // The top slot places the icon above the label.
            vh.tv.setCompoundDrawables(null, drawable, null, null);

            vh.tv.setText(strings[i]);

            return view;
        }

        private class ViewHolder {
            TextView tv;
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
