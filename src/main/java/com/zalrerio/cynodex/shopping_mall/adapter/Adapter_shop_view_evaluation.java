/*
 * Shows each commodity's posted review read-only: thumbnail and title, a grade label, creation
 * time, text, a picture grid, and an optional follow-up review with its own text and pictures. Row
 * views are recycled through a ViewHolder kept in the view tag. Because of that, getView sets or
 * clears each widget on every bind so a reused row does not show another commodity's review.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.List;

public class Adapter_shop_view_evaluation extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private  List<Entity_commodity> list;
    /**
     * Holder for the row being bound. It is reassigned on every getView call and is only
     * meaningful within that call.
     */
    private ViewHolder vh;


    public Adapter_shop_view_evaluation(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    /**
     * Stores the list by reference without notifying the view, so the list view redraws only when
     * it is next notified.
     */
    public void setData( List<Entity_commodity> list) {
        this.list = list;

    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates and looks up the views only when there is no view to reuse; otherwise it
        // fetches the holder stored by setTag, which avoids repeating findViewById.
        if(view==null){
            vh=new ViewHolder();
            view=li.inflate(R.layout.item_shop_view_evaluation,null);
            vh.iv= (ImageView) view.findViewById(R.id.iv);
            vh.tv_title= (TextView) view.findViewById(R.id.tv_title);
            vh.tv_comprehensive_assessment= (TextView) view.findViewById(R.id.tv_comprehensive_assessment);
            vh.tv_creation_time= (TextView) view.findViewById(R.id.tv_creation_time);
            vh.tv_evaluation_content= (TextView) view.findViewById(R.id.tv_evaluation_content);
            vh.mgv_evaluation_image= (MyGridView) view.findViewById(R.id.mgv_evaluation_image);
            vh.tv_additional_evaluation_content= (TextView) view.findViewById(R.id.tv_additional_evaluation_content);
            vh.mgv_additional_evaluation_image= (MyGridView) view.findViewById(R.id.mgv_additional_evaluation_image);
            view.setTag(vh);
        }else {
            vh= (ViewHolder)view.getTag();
        }
        // getComment() is dereferenced without a null check here and in the lines below, so each
        // entity must carry a comment whose picture list is non-null.
        Entity_commodity entity_commodity = list.get(i);
        ImageUtil.showImage(context,entity_commodity.getGoods_thumb(),vh.iv);
        vh.tv_title.setText(entity_commodity.getGoods_title());
        // Only grades 1 to 3 have a label. For any other value, the label is cleared.
        switch (entity_commodity.getComment().getGrade()){
            case 1:
                vh.tv_comprehensive_assessment.setText("综合评价：好评");
                break;
            case 2:
                vh.tv_comprehensive_assessment.setText("综合评价：中评");
                break;
            case 3:
                vh.tv_comprehensive_assessment.setText("综合评价：差评");
                break;
            default:
                vh.tv_comprehensive_assessment.setText("");
                break;
        }
        vh.tv_creation_time.setText(entity_commodity.getComment().getCreate_time());
        vh.tv_evaluation_content.setText(entity_commodity.getComment().getContent());
        // With no pictures the grid is hidden. A recycled row's grid keeps its old adapter but
        // stays hidden until a new one is set.
        if (entity_commodity.getComment().getPics().size()>0){
            vh.mgv_evaluation_image.setAdapter(new Adapter_thumbnail(context,entity_commodity.getComment().getPics()));
            vh.mgv_evaluation_image.setVisibility(View.VISIBLE);
        }else {
            vh.mgv_evaluation_image.setVisibility(View.GONE);
        }
        // Without a follow-up review the text is cleared rather than left alone, since a recycled
        // row may still hold another item's follow-up.
        if (entity_commodity.getComment().getChase_comment()!=null){
            vh.tv_additional_evaluation_content.setText(entity_commodity.getComment().getChase_comment().getChase_content());
        }else {
            vh.tv_additional_evaluation_content.setText("");
        }
        // The follow-up picture grid is shown only when every link down to a non-empty picture
        // list exists; any null link or an empty list hides it.
        if (entity_commodity.getComment()!=null&&entity_commodity.getComment().getChase_comment()!=null&&entity_commodity.getComment().getChase_comment().getChase_pics()!=null&&entity_commodity.getComment().getChase_comment().getChase_pics().size()>0){
            vh.mgv_additional_evaluation_image.setAdapter(new Adapter_thumbnail(context,entity_commodity.getComment().getChase_comment().getChase_pics()));
            vh.mgv_additional_evaluation_image.setVisibility(View.VISIBLE);
        }else {
            vh.mgv_additional_evaluation_image.setVisibility(View.GONE);
        }


        return view;
    }

    private class ViewHolder{
        ImageView iv;
        TextView tv_title, tv_comprehensive_assessment, tv_creation_time, tv_evaluation_content;
        MyGridView mgv_evaluation_image;
        TextView tv_additional_evaluation_content;
        MyGridView mgv_additional_evaluation_image;
    }
}
