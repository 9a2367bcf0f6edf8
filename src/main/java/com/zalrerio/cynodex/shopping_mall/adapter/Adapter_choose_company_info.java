/*
 * Binds a list of Entity_my_shipping_address records to rows showing a company's invoice details,
 * each text prefixed with a Chinese label, plus a default tag and a right-hand icon. The caller
 * hands over the list through setData, and the list view then pulls rows through getCount and
 * getView. Row views are recycled through a ViewHolder kept in the view's tag. The icon shows a
 * selection marker or, for entities flagged as add, an edit icon, with the layout's original
 * drawable kept so the marker can be restored.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;

import java.util.List;

/**
 * 选择开票公司 adapter
 */

public class Adapter_choose_company_info extends BaseAdapter {

    private Context context;
    private LayoutInflater li;
    private List<Entity_my_shipping_address> list;
    /**
     * Shared holder field, reassigned on every getView call, so it only refers to the row being
     * bound during that call.
     */
    private ViewHolder vh;
    private boolean isAdd;

    public Adapter_choose_company_info(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_my_shipping_address> list) {
        this.list = list;
    }
    public void setRightTopEditIcon(boolean isAdd){
        this.isAdd=isAdd;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no items or views before
        // setData has been called.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // particular entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            vh = new ViewHolder();
            // Inflated with a null parent, so layout_* attributes on the item layout's root are
            // not resolved against the list.
            convertView = li.inflate(R.layout.item_choose_company_info, null);

            vh.tv_register_company=(TextView)  convertView.findViewById(R.id.tv_register_company );
            vh.tv_register_phone=(TextView)  convertView.findViewById(R.id.tv_register_phone );
            vh.tv_register_address=(TextView)  convertView.findViewById(R.id.tv_register_address );
            vh.tv_taxpayer_code=(TextView)  convertView.findViewById(R.id.tv_taxpayer_code );
            vh.tv_bank_name=(TextView)  convertView.findViewById(R.id.tv_bank_name );
            vh.tv_bank_account=(TextView)  convertView.findViewById(R.id.tv_bank_account );
            vh.tv_default=(TextView) convertView.findViewById(R.id.tv_default);
            vh.iv = (ImageView) convertView.findViewById(R.id.iv);
            // Captures the drawable the layout gives the icon before any bind changes it, so a
            // recycled row that showed the edit icon can get the marker back at the restore step
            // below.
            vh.iv_marker = vh.iv.getDrawable();

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Entity_my_shipping_address entity = list.get(position);

        vh.tv_register_company.setText("注册公司："+entity.getCompany_name());
        vh.tv_register_phone.setText("注册电话："+entity.getCompany_tel());
        vh.tv_register_address.setText("注册地址："+entity.getCompany_addr());
        vh.tv_taxpayer_code.setText("纳税人识别码："+entity.getCompany_taxer_id());
        vh.tv_bank_name.setText("开户银行："+entity.getCompany_bank_name());
        vh.tv_bank_account.setText("银行账号："+entity.getCompany_card_num());

        // INVISIBLE rather than GONE keeps the icon's space, so text columns line up whether or
        // not the row is selected.
        if (entity.isSelected()) {
            vh.iv.setVisibility(View.VISIBLE);
        } else {
            vh.iv.setVisibility(View.INVISIBLE);
        }
        // Only an is_default of exactly 1 shows the tag; every other value clears it, which also
        // wipes the tag from a recycled row.
        if (entity.getIs_default()==1){
            vh.tv_default.setText("[默认]");
        }else{
            vh.tv_default.setText("");
        }
        // Runs after the selection check, so an add entity always ends up with a visible edit
        // icon; for example selected=false and isAdd=true first sets INVISIBLE, then VISIBLE with
        // icon_edit.
        if (entity.isAdd()){
            vh.iv.setVisibility(View.VISIBLE);
            vh.iv.setImageResource(R.drawable.icon_edit);
        } else {
            vh.iv.setImageDrawable(vh.iv_marker);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_default;
        TextView tv_register_company;
        TextView tv_register_phone;
        TextView tv_register_address;
        TextView tv_taxpayer_code;
        TextView tv_bank_name;
        TextView tv_bank_account;
        ImageView iv;
        Drawable iv_marker;
    }

}
