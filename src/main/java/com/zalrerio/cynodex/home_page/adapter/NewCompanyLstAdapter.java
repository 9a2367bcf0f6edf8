/*
 * Binds each company entry to a list row. Name, case count, service text, click count, rating
 * count and star rating are written straight from the entry. The company type then picks between a
 * circular logo on an outlined background and a plain logo on a white background. The row layout
 * passed to the constructor must contain every view id that convert looks up.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.NewCompanyLstBean;
import com.zalrerio.cynodex.utils.GlideUtils;

public class NewCompanyLstAdapter extends BaseQuickAdapter<NewCompanyLstBean.CompanyListsBean, BaseViewHolder> {
    public NewCompanyLstAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewCompanyLstBean.CompanyListsBean item) {
        ImageView iv=holder.getView(R.id.iv);
        RelativeLayout gs_linear=holder.getView(R.id.gs_linear);
        holder.setText(R.id.tv_name,item.getCompany_name()); //公司名称
        // The fixed label is joined with the entry's case count, so a case count of 12 shows as
        // "设计装修  案例数量: 12".
        holder.setText(R.id.tv_main_business,"设计装修"+"  "+"案例数量: "+item.getCase_num());  //主营业务
        holder.setText(R.id.tv_turnover,item.getServices_str());
        holder.setText(R.id.tv_feedback_rate,item.getClick_num());
        holder.setText(R.id.tv_trading_volume,"("+item.getRate_num()+"人评价)");
        ((RatingBar)holder.getView(R.id.rb)).setRating(item.getPoint());
        // Only the exact string "1" counts as personal verification. Because equals is called on
        // the literal, a null type falls into the else branch and is shown as a company.
        if ("1".equals(item.getCompany_type())){
            holder.setText(R.id.company_rz,"个人认证");
            // Both branches set the background, the logo and the label because rows are recycled.
            // A branch that skipped one would keep the previous row's look.
            gs_linear.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_line));
            GlideUtils.loadCircleHeadImg(iv.getContext(), item.getCompany_logo(), iv);
        }else {
            gs_linear.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_bg_white_f4));
            GlideUtils.load(iv.getContext(), item.getCompany_logo(), iv);
            holder.setText(R.id.company_rz,"企业认证");
        }
    }
}
