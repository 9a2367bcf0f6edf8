/*
 * Lists the user's shipping addresses, invoice-delivery addresses or company records, chosen by
 * the address_type extra (0, 1 or 2, default 0). init sets the title and empty-state text,
 * attaches the matching adapter and click listener, and fires that type's request. Every request
 * reports to the one handler, which tells them apart by message code, replaces the backing list
 * and shows the empty panel when no rows came back. Adding through the toolbar text or button, and
 * tapping a row, both open the details screen for a result, and a RESULT_OK return reloads the
 * current type's list.
 */
package com.zalrerio.cynodex.user_center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.zalrerio.cynodex.user_center.adapter.Adapter_my_shipping_address;
import com.zalrerio.cynodex.user_center.entity.Entity_my_shipping_address;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收货地址、收票地址、公司信息列表
 *
 * @see Activity_my_shipping_address_details
 */
public class Activity_my_shipping_address extends BaseFragmentActivity {

    /**
     * Request codes for the details screen; onActivityResult does not tell them apart, since
     * either one reloads the list on RESULT_OK.
     */
    private static final int ADD = 0;
    private static final int MODIFY = 1;

    @ViewInject(R.id.lv)
    private ListView lv;
    private Adapter_my_shipping_address adapter;
    private Adapter_choose_company_info adapter_company;
    /**
     * Backing rows for types 0 and 1; each response replaces the reference and hands the new list
     * to the adapter, so row clicks read positions from the same list the adapter shows.
     */
    private List<Entity_my_shipping_address> list = new ArrayList<>();

    /**
     * Recomputed only when a shipping-address list (type 0) arrives: reset to false, then set true
     * if any entry has is_default 1. Being static, it keeps its last value across instances of
     * this screen.
     */
    public static boolean isHaveDefault;//是否有默认的收货地址

    @ViewInject(R.id.ll_none)
    private LinearLayout ll_none;

    @ViewInject(R.id.tv_no_tip)
    private TextView tv_no_tip;
    private int address_type;
    /**
     * Default for the address_type extra, so a launch without it shows shipping addresses.
     */
    private final int index = 0;

    /**
     * Backing rows for type 2, kept apart from list because company records use their own adapter.
     */
    private List<Entity_my_shipping_address> list_company_info = new ArrayList<>();

    /**
     * Message codes the handler matches for the two bills requests; the shipping-address request
     * reports under code 0.
     */
    private static final int BILLS_INFO = 1;
    private static final int BILLS_COMPANY = 2;

    @Override
    public void init(Bundle savedInstanceState) {

        tb_ib_right.setVisibility(View.GONE);
        tb_tv_right.setText("新增");
        address_type = getIntent().getIntExtra("address_type", index);

        //地址类型(0收货地址，1收票地址，2公司信息)
        if (address_type == 0) {
            tb_tv.setText("我的收货地址");
            tv_no_tip.setText("还没有收货地址哦");

            adapter = new Adapter_my_shipping_address(this);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Activity_my_shipping_address.this, Activity_my_shipping_address_details.class);
                    // Shipping addresses pass the whole entity to the details screen, whereas the
                    // other two types pass only the row's id as bills_id.
                    intent.putExtra("Entity_my_shipping_address", list.get(position));
                    intent.putExtra("address_type", address_type);
                    startActivityForResult(intent, MODIFY);
                }
            });

            index();
        } else if (address_type == 1) {
            tb_tv.setText("我的收票地址");
            tv_no_tip.setText("还没有收票地址哦");

            adapter = new Adapter_my_shipping_address(this);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Activity_my_shipping_address.this, Activity_my_shipping_address_details.class);
                    intent.putExtra("bills_id", list.get(position).getId());
                    intent.putExtra("address_type", address_type);
                    startActivityForResult(intent, MODIFY);
                }
            });

            Bills_index();
        } else if (address_type == 2) {
            tb_tv.setText("我的公司信息");
            tv_no_tip.setText("还没有公司信息哦");

            // Company records use a different adapter, so the handler's BILLS_COMPANY branch must
            // feed adapter_company rather than adapter.
            adapter_company = new Adapter_choose_company_info(this);
            lv.setAdapter(adapter_company);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(Activity_my_shipping_address.this, Activity_my_shipping_address_details.class);
                    // Reads from list_company_info, not list, because type 2 rows are held there.
                    intent.putExtra("bills_id", list_company_info.get(position).getId());
                    intent.putExtra("address_type", address_type);
                    startActivityForResult(intent, MODIFY);
                }
            });

            Bills_company_index();
        }
    }

    @OnClick({R.id.btn_add, R.id.tb_tv_right})
    private void myOnClick(View v) {
        // The toolbar text and the add button share this branch; only the current type is passed,
        // with no entity or id, under request code ADD.
        switch (v.getId()) {
            case R.id.tb_tv_right:
            case R.id.btn_add:

                Intent intent = new Intent(this, Activity_my_shipping_address_details.class);
                intent.putExtra("address_type", address_type);
                startActivityForResult(intent, ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码9999未成功返回时关闭本页
        if (requestCode == 9999 && resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Any successful return, from either an add or an edit, refetches the current type so the
        // list reflects the change; other result codes leave the list as it is.
        if (resultCode == RESULT_OK) {
            if (address_type == 0) {
                index();
            } else if (address_type == 1) {
                Bills_index();
            } else if (address_type == 2) {
                Bills_company_index();
            }
        }
    }

    /**
     * Fetches shipping addresses by POST with empty params, the user id and token embedded in the
     * path, reporting to the handler under message code 0.
     */
    private void index() {
        RequestParams params = new RequestParams();
        HttpUtil.getInstance(this).post("Mall/MallAddress/index/user_id/" +
                        UserCache.getInstance(Activity_my_shipping_address.this).getUserId() +
                        "/token/" + UserCache.getInstance(Activity_my_shipping_address.this).getToken(), params, true, 0,
                _MyHandler);
    }

    @SuppressWarnings("unchecked")
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each branch matches the message code its request passed to HttpUtil: 0 from index(),
            // BILLS_INFO from Bills_index(), BILLS_COMPANY from Bills_company_index().
            switch (msg.what) {
                case 0:

                    try {
                        JSONObject object = (JSONObject) msg.obj;
                        // A missing data array throws JSONException here; the catch prints it and
                        // leaves the list and the empty panel as they were.
                        JSONArray array = object.getJSONArray("data");
                        list = JSON.parseArray(array.toString(), Entity_my_shipping_address.class);
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        // Reset before scanning so a list with no default, or an empty list,
                        // leaves it false. Example: is_default values 0, 1, 0 set it true at the
                        // second entry and the loop stops.
                        isHaveDefault = false;
                        if (list.size() > 0) {
                            ll_none.setVisibility(View.GONE);

                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getIs_default() == 1) {
                                    isHaveDefault = true;
                                    break;
                                }
                            }
                        } else {
                            ll_none.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case BILLS_INFO:
                    JSONObject object = (JSONObject) msg.obj;
                    // optJSONArray yields null for a missing data key, which is parsed as an empty
                    // array so the empty panel shows instead of the branch failing.
                    JSONArray rows = object.optJSONArray("data");
                    list = JSON.parseArray(rows == null ? "[]" : rows.toString(), Entity_my_shipping_address.class);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        ll_none.setVisibility(View.GONE);
                    } else {
                        ll_none.setVisibility(View.VISIBLE);
                    }
                    break;

                case BILLS_COMPANY:
                    JSONObject object1 = (JSONObject) msg.obj;
                    JSONArray rows1 = object1.optJSONArray("data");
                    list_company_info = JSON.parseArray(rows1 == null ? "[]" : rows1.toString(), Entity_my_shipping_address.class);

                    // Every parsed company entry is flagged with setAdd(true) before it reaches
                    // adapter_company.
                    for (int i = 0; i < list_company_info.size(); i++) {
                        list_company_info.get(i).setAdd(true);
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

    /**
     * Starts the screen without asking for a result, so the caller gets no callback when it
     * closes.
     */
    public static void intent(Activity activity, int address_type) {
        Intent intent = new Intent(activity, Activity_my_shipping_address.class);
        intent.putExtra("address_type", address_type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_shipping_address;
    }

    /**
     * Invoice addresses load by GET with no params, reporting under BILLS_INFO.
     */
    private void Bills_index() {
        HttpUtil.getInstance(this).get("Xdb/Bills/bills_info_index/user_id/" +
                        UserCache.getInstance(Activity_my_shipping_address.this).getUserId() +
                        "/token/" + UserCache.getInstance(Activity_my_shipping_address.this).getToken(), null, true, BILLS_INFO,
                _MyHandler);
    }


    /**
     * Company records load the same way, reporting under BILLS_COMPANY.
     */
    private void Bills_company_index() {
        HttpUtil.getInstance(this).get("Xdb/Bills/bills_company_index/user_id/" +
                        UserCache.getInstance(Activity_my_shipping_address.this).getUserId() +
                        "/token/" + UserCache.getInstance(Activity_my_shipping_address.this).getToken(), null, true, BILLS_COMPANY,
                _MyHandler);
    }
}
