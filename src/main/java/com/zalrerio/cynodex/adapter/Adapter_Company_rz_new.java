/*
 * Binds company type options into text views and highlights the one whose type equals the stored
 * selection. Callers change the selection with setCheckedValues, which redraws every row, and read
 * it back with getCheckedType.
 */
package com.zalrerio.cynodex.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewScreeningBean;

public class Adapter_Company_rz_new extends BaseQuickAdapter<NewScreeningBean.CompanyTypeListBean, BaseViewHolder> {
    /**
     * Selected type code. It starts at 0, so before any selection only an item whose getType() is
     * 0 is highlighted.
     */
    private  int type=0;
    public Adapter_Company_rz_new(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Redraws all rows so that the old choice and the new choice both repaint.
     */
    public void setCheckedValues(int value) {
        this.type=value;
        notifyDataSetChanged();
    }
    public int getCheckedType(){
        return type;
    }
    @Override
    protected void convert(BaseViewHolder helper, NewScreeningBean.CompanyTypeListBean item) {
        TextView button = helper.getView(R.id.cb_province);
        button.setText(item.getType_name());
        if(type== item.getType()){
            button.setBackgroundDrawable( button.getContext().getResources().getDrawable(R.drawable.shape__border_check));
            button.setTextColor(button.getContext().getResources().getColor(R.color.btn_bg0));
        }else {
            button.setBackgroundDrawable( button.getContext().getResources().getDrawable(R.drawable.shape__border_gray));
            button.setTextColor(button.getContext().getResources().getColor(R.color.font_color_3));
        }
    }
}
