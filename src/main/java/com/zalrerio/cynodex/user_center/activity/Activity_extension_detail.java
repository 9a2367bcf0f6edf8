/*
 * Shows a promotion-detail list with a CommonAdapter. init fills the list with one entry whose
 * fields are set to fixed values in code. Two text views open Activity_extension_detail_child,
 * which is told apart by an integer type extra.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.user_center.entity.Entity_extension_detail;
import com.zalrerio.cynodex.utils.CommonAdapter;
import com.zalrerio.cynodex.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Activity_extension_detail extends BaseFragmentActivity {
    private CommonAdapter<Entity_extension_detail> mAdapter;
    Entity_extension_detail entity;
    /**
     * Backing list handed to CommonAdapter; init adds the single entry to it before the adapter is
     * built.
     */
    List<Entity_extension_detail> list_entity = new ArrayList<>();
    @ViewInject(R.id.lv_detail)
    private ListView lv_detail;
    @ViewInject(R.id.tv_this_month)
    private TextView tv_this_month;
    @ViewInject(R.id.tv_nosettle)
    private TextView tv_nosettle;
    @ViewInject(R.id.tv_nowithdrawal)
    private TextView tv_nowithdrawal;
    @ViewInject(R.id.tv_noreceive)
    private TextView tv_noreceive;
    @ViewInject(R.id.tv_received)
    private TextView tv_received;
    @ViewInject(R.id.tv_income_all)
    private TextView tv_income_all;
    @ViewInject(R.id.tv_income)
    private TextView tv_income;
    @ViewInject(R.id.tv_detail)
    private TextView tv_detail;
    @ViewInject(R.id.tv_withdrawaled)
    private TextView tv_withdrawaled;
    @ViewInject(R.id.tv_user_all)
    private TextView tv_user_all;

    @Override
    public void init(Bundle savedInstanceState) {
        tb_ib_right.setVisibility(View.GONE);
        tb_tv.setText("推广明细");
        // The entry's time, type, status, user and income are plain strings that the adapter
        // writes to the row unchanged.
        entity = new Entity_extension_detail();
        entity.time = "2016-02-15";
        entity.type = "注册";
        entity.status = "已激活";
        entity.user = "135****3333";
        entity.income = "0.55";
        list_entity.add(entity);
        // convert copies each string field of the item into the matching TextView of
        // item_extension_detail.
        mAdapter = new CommonAdapter<Entity_extension_detail>(Activity_extension_detail.this,
                list_entity, R.layout.item_extension_detail) {
            @Override
            public void convert(final ViewHolder holder, Entity_extension_detail item) {
                holder.setText(R.id.tv_time, item.time);
                holder.setText(R.id.tv_type, item.type);
                holder.setText(R.id.tv_status, item.status);
                holder.setText(R.id.tv_user, item.user);
                holder.setText(R.id.tv_income, item.income);
            }
        };
        lv_detail.setAdapter(mAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_extension_detail;
    }

    /**
     * Both clicks open the same child activity; the type extra is 0 from tv_income and 1 from
     * tv_detail.
     */
    @OnClick({R.id.tv_income, R.id.tv_detail})
    private void myOnClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.tv_income:
                in = new Intent(Activity_extension_detail.this, Activity_extension_detail_child.class);
                in.putExtra("type", 0);
                startActivity(in);
                break;
            case R.id.tv_detail:
                in = new Intent(Activity_extension_detail.this, Activity_extension_detail_child.class);
                in.putExtra("type", 1);
                startActivity(in);
                break;
        }
    }
}
