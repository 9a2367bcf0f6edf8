// Stand-in for VerticalBannerView's BaseBannerAdapter (com.taobao.library): the items of a
// VerticalBannerView, the view each is shown in and how an item fills it.
package com.taobao.library;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> {
    private final List<T> datas;

    public BaseBannerAdapter(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** A new view for one item; the banner makes two and reuses them. */
    public abstract View getView(VerticalBannerView parent);

    /** Shows data in a view made by getView. */
    public abstract void setItem(View view, T data);
}
