/*
 * Shows a grid of service items passed in by the caller, lets the user toggle each item's selected
 * flag by tapping it, and returns the whole list with its flags as the activity result. The static
 * intent method starts this screen for result with request code 2. The same extra key is used to
 * send the list, to read it in init and to write it back in the click handler, so the caller reads
 * the result under that key too.
 */
package com.zalrerio.cynodex.order.activity_marketing_plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.entity.Entity_company_service;
import com.zalrerio.cynodex.order.adapter.Adapter_detail_demand;
import com.zalrerio.cynodex.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Activity_detail_demand extends BaseFragmentActivity {
    @ViewInject(R.id.mgv)
    private MyGridView mgv;

    @ViewInject(R.id.btn)
    private Button btn;

    private Adapter_detail_demand adapter;

    private List<Entity_company_service> list;

    @Override
    public int getLayout() {
        return R.layout.activity_detail_demand;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("详细需求");
        tb_ib_right.setVisibility(View.GONE);

        // The list arrives as a Serializable extra; the adapter and the item click listener share
        // this one instance, so a flag flipped in the listener is what the grid shows after
        // notifyDataSetChanged.
        list = (List<Entity_company_service>) getIntent().getSerializableExtra("List<Entity_company_service>");

        adapter = new Adapter_detail_demand(this, list);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the selected flag of the tapped item; tapping the same item twice returns
                // it to its former state.
                list.get(position).setSelected(!list.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Stops at the first selected item; if none is selected a toast is shown and the
                // screen stays open, so a result is set only when at least one item is selected.
                boolean isHavingSelected = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        isHavingSelected = true;
                        break;
                    }
                }
                if (!isHavingSelected) {
                    showToast("请选择详细需求");
                    return;
                }
                // The intent that started this screen is reused as the result, carrying the same
                // list with the user's flags under the key it was sent with.
                getIntent().putExtra("List<Entity_company_service>", (Serializable) list);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            default:
                break;
        }
    }

    public static void intent(Activity activity, ArrayList<Entity_company_service> list) {
        Intent intent = new Intent(activity, Activity_detail_demand.class);
        intent.putExtra("List<Entity_company_service>", list);
        // Request code 2 lets the caller's onActivityResult tell this screen's result apart.
        activity.startActivityForResult(intent, 2);
    }
}
