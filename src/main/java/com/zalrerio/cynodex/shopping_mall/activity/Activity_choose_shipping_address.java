/*
 * Lets the user pick one record from a server-loaded list and hands it back to the caller as the
 * activity result. The record is a shipping address, a billing address or company info, chosen by
 * the "address_type" extra (0, 1 or 2). The caller launches it through intent() with
 * startActivityForResult. init sets the title, adapter and item listener for the mode, and
 * onResume fetches the matching list. _MyHandler parses the reply, marks the entry whose id
 * matches the caller's entity, and toggles the empty view. Tapping a row returns that row at once,
 * while the back key and the left toolbar button return the marked row through updateInfo; modes 0
 * and 1 share list and adapter, and mode 2 uses list_company_info and adapter_company.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_choose_company_info;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_choose_shipping_address;
import com.zalrerio.cynodex.user_center.activity.Activity_my_shipping_address;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_choose_shipping_address extends BaseFragmentActivity {


    @ViewInject(R.id.lv)
    private ListView lv;
    /**
     * Made visible when a loaded list is empty and hidden otherwise.
     */
    @ViewInject(R.id.ll_none)
    private LinearLayout ll_none;

    @ViewInject(R.id.tv_no_tip)
    private TextView tv_no_tip;

    /**
     * Parsed rows for modes 0 and 1; it stays null until the first reply arrives, which is why
     * updateInfo checks it for null before reading it.
     */
    private List<Entity_my_shipping_address> list;

    /**
     * Extra key for the entity passed in; its value equals the literal key that init reads and
     * every result writes, so callers can read the returned row with this constant.
     */
    public static final String Entity_my_shipping_address = "Entity_my_shipping_address";
    private Adapter_choose_shipping_address adapter;


    /**
     * Entity the caller passed, or null when none was given; its id decides which row is marked as
     * selected.
     */
    private Entity_my_shipping_address entity;

    /**
     * Message code for the address request; a final field with a constant initializer is a
     * compile-time constant, so it can be a case label in the handler and must differ from
     * BILLS_INFO and BILLS_COMPANY.
     */
    private final int index = 0;

    private static final int BILLS_INFO = 1;//请求发票信息数据
    private static final int BILLS_COMPANY = 2;//请求公司信息数据

    private Adapter_choose_company_info adapter_company;

    /**
     * Mode from the launch extra, 0 when absent; any value other than 0, 1 or 2 sets no adapter or
     * listener and fetches nothing.
     */
    private int address_type;


    /**
     * Parsed rows for mode 2, kept apart from list so each mode has its own data.
     */
    private List<Entity_my_shipping_address> list_company_info;

    @Override
    public int getLayout() {
        return R.layout.activity_choose_shipping_address;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv_right.setText("管理");
        tb_ib_right.setVisibility(View.GONE);

        // Absent extra gives null here, meaning no row starts as selected.
        entity = (Entity_my_shipping_address) getIntent().getSerializableExtra("Entity_my_shipping_address");
        address_type = getIntent().getIntExtra("address_type", 0);
        if (address_type == 0) {
            tb_tv.setText("选择收货地址");
            adapter = new Adapter_choose_shipping_address(this);

            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // If the tapped row is not the caller's entity, every flag is cleared except
                    // the tapped one; e.g. with three rows and position 1, rows 0 and 2 end
                    // unselected. If the ids match, the flags stay as the handler set them.
                    if (entity == null || entity.getId() != list.get(position).getId()) {

                        for (int i = 0; i < list.size(); i++) {
                            if (position == i) {
                                list.get(position).setSelected(true);
                            } else {
                                list.get(i).setSelected(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // The tapped row replaces the entity in this activity's own launch intent, and
                    // that intent is returned as the result data.
                    getIntent().putExtra("Entity_my_shipping_address",
                            list.get(position));
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            });
        } else if (address_type == 1) {
            tb_tv.setText("选择收票地址");
            adapter = new Adapter_choose_shipping_address(this);

            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Same selection and return steps as mode 0, on the shared list and adapter.
                    if (entity == null || entity.getId() != list.get(position).getId()) {

                        for (int i = 0; i < list.size(); i++) {
                            if (position == i) {
                                list.get(position).setSelected(true);
                            } else {
                                list.get(i).setSelected(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    getIntent().putExtra("Entity_my_shipping_address",
                            list.get(position));
                    setResult(RESULT_OK, getIntent());
                    finish();

                }
            });

        } else if (address_type == 2) {
            tb_tv.setText("选择公司信息");
            adapter_company = new Adapter_choose_company_info(this);
            lv.setAdapter(adapter_company);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Same steps as mode 0, but on list_company_info and adapter_company.
                    if (entity == null || entity.getId() != list_company_info.get(position).getId()) {

                        for (int i = 0; i < list_company_info.size(); i++) {
                            if (position == i) {
                                list_company_info.get(position).setSelected(true);
                            } else {
                                list_company_info.get(i).setSelected(false);
                            }
                        }
                    }
                    adapter_company.notifyDataSetChanged();

                    getIntent().putExtra("Entity_my_shipping_address",
                            list_company_info.get(position));
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            });
        }
    }

    //获取数据
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // getJSONArray throws when "data" is missing or not an array; the exception is
                // only printed, so list and the empty view keep their earlier state.
                case index:
                    try {
                        JSONArray jsonArray = ((JSONObject) msg.obj)
                                .getJSONArray("data");
                        list = JSON.parseArray(jsonArray.toString(),
                                Entity_my_shipping_address.class);

                        // Marks only the first row whose id matches the caller's entity, then
                        // stops scanning.
                        if (entity != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (entity.getId() == list.get(i).getId()) {
                                    list.get(i).setSelected(true);
                                    break;
                                }
                            }

                        }

                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        // An empty reply shows ll_none instead of a blank list.
                        if (list.size() > 0) {
                            ll_none.setVisibility(View.GONE);
                        } else {
                            ll_none.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case BILLS_INFO:
                    // optJSONArray gives null for a missing key, which is parsed as "[]": the list
                    // becomes empty and the empty view shows instead of the parse failing.
                    JSONArray jsonArray = ((JSONObject) msg.obj).optJSONArray("data");
                    list = JSON.parseArray(jsonArray == null ? "[]" : jsonArray.toString(), Entity_my_shipping_address.class);
                    if (entity != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (entity.getId() == list.get(i).getId()) {
                                list.get(i).setSelected(true);
                                break;
                            }
                        }
                    }

                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        ll_none.setVisibility(View.GONE);
                    } else {
                        ll_none.setVisibility(View.VISIBLE);
                    }
                    break;
                case BILLS_COMPANY:
                    // Same null handling as the billing case, filling list_company_info instead.
                    JSONArray jsonArray2 = ((JSONObject) msg.obj).optJSONArray("data");
                    list_company_info = JSON.parseArray(jsonArray2 == null ? "[]" : jsonArray2.toString(), Entity_my_shipping_address.class);
                    if (entity != null) {
                        for (int i = 0; i < list_company_info.size(); i++) {
                            if (entity.getId() == list_company_info.get(i).getId()) {
                                list_company_info.get(i).setSelected(true);
                                break;
                            }
                        }
                    }

                    adapter_company.setData(list_company_info);
                    adapter_company.notifyDataSetChanged();
                    if (list_company_info.size() > 0) {
                        ll_none.setVisibility(View.GONE);
                    } else {
                        ll_none.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to updateInfo, which calls finish itself; super is not called for this
        // key, so the default back handling is not started here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updateInfo();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the screen for the back key and the left toolbar button, returning the first row whose
     * flag is set for the current mode.
     */
    private void updateInfo() {
        switch (address_type) {
            case 0:
                // If rows exist but none is marked, no result is set before finish, so the caller
                // gets whatever result was set earlier, cancelled by default.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            adapter.notifyDataSetChanged();
                            getIntent().putExtra("Entity_my_shipping_address",
                                    list.get(i));
                            setResult(RESULT_OK, getIntent());
                            break;
                        }
                    }
                    finish();
                } else {
                    // With no rows loaded, mode 0 returns RESULT_OK with a new entity whose
                    // address is an empty string, replacing the one the caller passed.
                    Entity_my_shipping_address entity = new Entity_my_shipping_address();
                    entity.setAddress("");
                    getIntent().putExtra("Entity_my_shipping_address",
                            entity);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
            case 1:
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            adapter.notifyDataSetChanged();
                            getIntent().putExtra("Entity_my_shipping_address",
                                    list.get(i));
                            setResult(RESULT_OK, getIntent());
                            break;
                        }
                    }
                    finish();
                } else {
                    // Mode 1 with no rows finishes without setting a result.
                    finish();
                }
                break;
            case 2:
                if (list_company_info != null && list_company_info.size() > 0) {
                    for (int i = 0; i < list_company_info.size(); i++) {
                        if (list_company_info.get(i).isSelected()) {
                            adapter_company.notifyDataSetChanged();
                            getIntent().putExtra("Entity_my_shipping_address",
                                    list_company_info.get(i));
                            setResult(RESULT_OK, getIntent());
                            break;
                        }
                    }
                    finish();
                } else {

                    // Mode 2 with no rows returns RESULT_OK with the launch intent unchanged, so
                    // its data still holds the entity the caller passed in.
                    setResult(RESULT_OK, getIntent());
                    finish();

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in init reloads the list each time the screen comes back to the
        // front, e.g. after the manage screen opened from the right toolbar text.
        if (address_type == 0) {
            index();
        } else if (address_type == 1) {
            Bills_index();
        } else if (address_type == 2) {
            Bills_company_index();
        }

    }

    @OnClick({R.id.tb_ib_left, R.id.tb_tv_right})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_ib_left:
                // Left toolbar button behaves like the back key.
                updateInfo();
                break;
            case R.id.tb_tv_right:
                // Opens the manage screen in the same mode without asking for a result; changes
                // made there show up through onResume.
                Activity_my_shipping_address.intent(this, address_type);
                break;
        }
    }

    /**
     * 获取数据
     */
    private void index() {

        RequestParams params = new RequestParams();
        // User id and token go in the URL path with empty params; the reply is expected at
        // _MyHandler under message code index.
        HttpUtil.getInstance(this).post(
                "Mall/MallAddress/index/user_id/"
                        + UserCache.getInstance(this).getUserId() + "/token/"
                        + UserCache.getInstance(this).getToken(), params, true,
                index, _MyHandler);
    }

    //获取用户发票信息
    private void Bills_index() {

        // GET with null params; the reply is expected under BILLS_INFO.
        HttpUtil.getInstance(this).get(
                "Xdb/Bills/bills_info_index/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), null, true,
                BILLS_INFO, _MyHandler);
    }

    //获取公司信息
    private void Bills_company_index() {
        // GET with null params; the reply is expected under BILLS_COMPANY and fills
        // list_company_info.
        HttpUtil.getInstance(this).get(
                "Xdb/Bills/bills_company_index/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken(), null, true,
                BILLS_COMPANY, _MyHandler);
    }


    /**
     * @param address_type               添加get 值来区分是进去选择公司信息、还是选择选择收货地址、还是选择收票地址  0 选择收货地址 1选择收票地址 2 选择公司信息
     */
    public static void intent(Activity activity, Entity_my_shipping_address entity_my_shipping_address, int address_type, int requestCode) {
        // The entity may be null for no starting row, and requestCode comes back in the caller's
        // onActivityResult. Inside this static method the bare name Entity_my_shipping_address
        // used as the key resolves to the String constant, not the entity class.
        Intent intent = new Intent(activity,
                Activity_choose_shipping_address.class);
        intent.putExtra(Entity_my_shipping_address, entity_my_shipping_address);
        intent.putExtra("address_type", address_type);   //添加get 值来区分是进去选择公司信息、还是选择选择收货地址、还是选择收票地址  0 选择收货地址 1选择收票地址 2 选择公司信息
        activity.startActivityForResult(intent, requestCode);
    }

}
