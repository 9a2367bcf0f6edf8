/*
 * Shows the goods of one category, given by the ID extra, in a list fragment placed in the frame,
 * and when that ID is nonzero adds a right-side drawer of filters. The drawer offers group-buy and
 * presale toggles and attribute values loaded from the server; for a first-level category it also
 * offers a subcategory grid loaded from the server. Server replies arrive on _MyHandler, and
 * msg.what carries the request code. The drawer's confirm button and a subcategory pick both call
 * the fragment's refresh with the current filter string and the two 0/1 flags.
 */
package com.zalrerio.cynodex.shopping_mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.entity.Entity_xdb_sideslip_right_category;
import com.zalrerio.cynodex.home_page.adapter.Adapter_menu_right;
import com.zalrerio.cynodex.shopping_mall.adapter.Adapter_menu_right_secondary_category;
import com.zalrerio.cynodex.shopping_mall.fragment.Fragment_commodity_list;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表页面
 */
public class Activity_commodity_list extends BaseFragmentActivity {
    /**
     * Intent extra keys written by the static intent helpers and read back in init.
     */
    public static final String TITLE = "TITLE";
    public static final String ID = "ID";
    public static final String ORDER = "ORDER";


    public static final String IS_FIRST_CLASSIFICATION = "isFirstClassification";
    @ViewInject(R.id.dl)
    private DrawerLayout dl;
    @ViewInject(R.id.rl)
    private RelativeLayout rl;
    @ViewInject(R.id.fl)
    private FrameLayout fl;
    private LinearLayout ll_shop;
    private ListView lv;
    private Adapter_menu_right adapter;
    /**
     * Attribute groups shown in the drawer list. The get_attributes reply replaces this list, and
     * the confirm button reads each group's selected values from it.
     */
    private List<Entity_xdb_sideslip_right_category> list = new ArrayList<>();//侧滑sku

    private CheckBox cb;
    private MyGridView mgv;//子类目
    private LinearLayout ll_secondary_category;//子类目
    private List<Entity_category> list_secondary_category = new ArrayList<>();
    private Adapter_menu_right_secondary_category adapter_menu_right_secondary_category;

    private MyGridView mgv_tg_ys;//团购预售
    private Adapter_menu_right_secondary_category adapter_tg_ys;
    private List<Entity_category> list_tg_ys;
    private TextView tv;
    private Button btn;

    private String title = "";

    /**
     * Starts as the ID extra, or 0 when the extra is absent, and is replaced when a subcategory is
     * picked. Both request URLs embed it, and 0 turns the drawer off.
     */
    public int goods_type_id;//商品分类id
    private Fragment_commodity_list fragment_commodity_list;

    private boolean isFirstClassification;//是否是一级分类

    /**
     * 0/1 flags for group-buy and presale. Tapping position 0 or 1 of the toggle grid flips them,
     * and they only reach the fragment on the next refresh call.
     */
    private int is_group = 0;
    private int is_booking = 0;

    @Override
    public void init(Bundle savedInstanceState) {
        title = getIntent().getStringExtra(TITLE);
        goods_type_id = getIntent().getIntExtra(ID, 0);
        isFirstClassification = getIntent().getBooleanExtra(IS_FIRST_CLASSIFICATION, false);
        tb_tv.setText(title);
        dl.setScrimColor(getResources().getColor(R.color.shadow));
        // Runs before initMenuRight because the drawer's listeners call refresh on the fragment
        // created here.
        initListPage();

        // With no category ID the drawer panel is taken out of the DrawerLayout and its toggle
        // button hidden, so no filter requests are ever made.
        if (goods_type_id == 0) {
            tb_ib_right.setVisibility(View.GONE);
            dl.removeView(rl);
        } else {
            tb_ib_right.setImageResource(R.drawable.icon_more);
            initMenuRight();

        }


    }

    @OnClick({R.id.tb_ib_left1, R.id.tb_ib_right})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_ib_left1:
                break;
            case R.id.tb_ib_right:
                // The right toolbar button toggles the drawer panel open or closed.
                if (dl.isDrawerOpen(rl)) {
                    dl.closeDrawer(rl);
                } else {
                    dl.openDrawer(rl);
                }

                break;
        }
    }

    /**
     * 初始化列表页面
     */
    private void initListPage() {
        FragmentManager fm = getSupportFragmentManager();
        fragment_commodity_list = new Fragment_commodity_list();
        // replace rather than add, so the frame holds only this one list fragment.
        fm.beginTransaction().replace(R.id.fl, fragment_commodity_list).commit();
    }

    /**
     * 初始化右侧菜单
     */
    private void initMenuRight() {
        View v = getLayoutInflater().inflate(R.layout.fragment_menu_right, null);
        ll_secondary_category = (LinearLayout) v.findViewById(R.id.ll_secondary_category);
        cb = (CheckBox) v.findViewById(R.id.cb);
        mgv = (MyGridView) v.findViewById(R.id.mgv);
        ll_shop = (LinearLayout) v.findViewById(R.id.ll_shop);
        mgv_tg_ys = (MyGridView) v.findViewById(R.id.mgv_tg_ys);
        lv = (ListView) v.findViewById(R.id.lv);
        tv = (TextView) v.findViewById(R.id.tv);
        btn = (Button) v.findViewById(R.id.btn);
        // Must follow the findViewById calls above, since setTgYs uses mgv_tg_ys and ll_shop.
        setTgYs();
        adapter = new Adapter_menu_right(this);
        lv.setAdapter(adapter);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds "attributeId:valueName" pairs joined by ";". For example, value Red
                // selected under attribute 5 and value L under attribute 7 gives "5:Red;7:L". If
                // nothing is selected the string stays empty.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    List<Entity_category> values = list.get(i).values;
                    for (int j = 0; j < values.size(); j++) {
                        Entity_category value = values.get(j);
                        if (value.isSelected()) {
                            if (sb.length() == 0) {
                                sb.append(list.get(i).id + ":" + value.getName());
                            } else {
                                sb.append(";" + list.get(i).id + ":" + value.getName());
                            }
                        }
                    }
                }


                fragment_commodity_list.refresh(sb.toString(), is_group, is_booking);
                dl.closeDrawer(rl);
                InputMethodUtil.closeInputMethod(Activity_commodity_list.this);
            }
        });


        rl.addView(v);

        if (isFirstClassification) {
            cb.setText(title);
            adapter_menu_right_secondary_category = new Adapter_menu_right_secondary_category(this);
            mgv.setAdapter(adapter_menu_right_secondary_category);
            setListener();
            getTypeChild();
        } else {
            get_attributes();
        }
    }

    /**
     * 添加团购预售显示
     */
    private void setTgYs() {
        // Two fixed entries whose positions matter: the click handler maps position 0 to is_group
        // and position 1 to is_booking.
        list_tg_ys = new ArrayList<>();
        Entity_category category = new Entity_category();
        category.setName("团购");
        list_tg_ys.add(category);

        Entity_category category1 = new Entity_category();
        category1.setName("预售");
        list_tg_ys.add(category1);

        adapter_tg_ys =new Adapter_menu_right_secondary_category(this);
        adapter_tg_ys.setData(list_tg_ys);
        mgv_tg_ys.setAdapter(adapter_tg_ys);
        mgv_tg_ys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap toggles one entry on its own, so both flags can be 1 at the same time.
                if (list_tg_ys.get(position).isSelected()) {
                    //取消选中
                    switch (position) {
                        case 0:
                            is_group = 0;
                            break;
                        case 1:
                            is_booking = 0;
                            break;
                    }
                    list_tg_ys.get(position).setSelected(false);
                } else {

                    //选中
                    switch (position) {
                        case 0:
                            is_group = 1;
                            break;
                        case 1:
                            is_booking = 1;
                            break;
                    }

                    list_tg_ys.get(position).setSelected(true);
                }
                adapter_tg_ys.notifyDataSetChanged();
            }
        });
        ll_shop.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        // The checkbox, labelled with the category title, only shows or hides the subcategory
        // grid.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中
                    mgv.setVisibility(View.VISIBLE);
                } else {
                    //未选中
                    mgv.setVisibility(View.GONE);
                }
            }
        });
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice. The tapped entry becomes selected and all others are cleared.
                // Tapping the entry that is already selected does nothing, so no reload happens.
                for (int i = 0; i < list_secondary_category.size(); i++) {
                    if (i == position) {
                        if (!list_secondary_category.get(i).isSelected()) {
                            list_secondary_category.get(i).setSelected(true);
                            adapter_menu_right_secondary_category.notifyDataSetChanged();
                            tb_tv.setText(list_secondary_category.get(position).getName());
                            // Switching category narrows the list. The fragment is refreshed with
                            // an empty attribute filter, because the old attribute choices belong
                            // to the previous category, and that category's attributes are then
                            // requested.
                            goods_type_id = list_secondary_category.get(position).getId();
                            fragment_commodity_list.refresh("", is_group, is_booking);
                            get_attributes();
                        }
                    } else {
                        list_secondary_category.get(i).setSelected(false);
                    }
                }
            }
        });
    }


    /**
     * Request codes passed to HttpUtil and received back as msg.what, so the handler knows which
     * reply it holds.
     */
    private final int get_attributes = 0;
    private final int getTypeChild = 1;
    private MyHandler _MyHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case get_attributes:
                    JSONObject json0 = (JSONObject) msg.obj;
                    JSONObject optJSONObject = json0.optJSONObject("data");
                    JSONArray optJSONArray = optJSONObject.optJSONArray("attributes");
                    // Replaces the whole attribute list, so earlier selections are lost. Each
                    // plain string value is then wrapped in an Entity_category and added to
                    // values, which gives every value a selected flag for the adapter and the
                    // confirm button.
                    list = JSON.parseArray(optJSONArray.toString(), Entity_xdb_sideslip_right_category.class);
                    for (int i = 0; i < list.size(); i++) {
                        List<String> value = list.get(i).value;
                        for (int j = 0; j < value.size(); j++) {
                            Entity_category entity_category = new Entity_category();
                            entity_category.setName(value.get(j));
                            list.get(i).values.add(entity_category);
                        }
                    }


                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    break;
                case getTypeChild:
                    JSONObject json1 = (JSONObject) msg.obj;
                    JSONArray optJSONArray1 = json1.optJSONArray("data");
                    // Reassigns the field that the grid click listener reads, so later clicks
                    // index into this new list.
                    list_secondary_category = JSON.parseArray(optJSONArray1.toString(), Entity_category.class);
                    adapter_menu_right_secondary_category.setData(list_secondary_category);
                    adapter_menu_right_secondary_category.notifyDataSetChanged();
                    ll_secondary_category.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };


    @Override
    public int getLayout() {
        return R.layout.activity_shop_list;
    }

    /**
     * 获取属性分类接口
     */
    private void get_attributes() {
        // Fetches the filter attributes of the current goods_type_id, answered under the
        // get_attributes code.
        HttpUtil.getInstance(this).get("Mall/Category/get_attributes/goods_type_id/" + goods_type_id, null, true, get_attributes, _MyHandler);
    }

    /**
     * 根据父类ID获取子类接口
     */
    private void getTypeChild() {
        // Fetches the child categories of the current goods_type_id, answered under the
        // getTypeChild code.
        HttpUtil.getInstance(this).get("Mall/GoodsType/getTypeChild/parentid/" + goods_type_id, null, true, getTypeChild, _MyHandler);
    }

    /**
     * 跳转到当前页
     */
    public static void intent(Context context, int id, String title) {
        Intent intent = new Intent(context, Activity_commodity_list.class);
        intent.putExtra(ID, id);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    /**
     * 跳转到当前页
     *
     * @param isFirstClassification 是否是一级分类
     */
    public static void intent(Context context, int id, String title, int order, boolean isFirstClassification) {
        // Also passes ORDER and whether the category is first-level, which decides whether the
        // drawer shows subcategories.
        Intent intent = new Intent(context, Activity_commodity_list.class);
        intent.putExtra(ID, id);
        intent.putExtra(TITLE, title);
        intent.putExtra(ORDER, order);
        intent.putExtra(IS_FIRST_CLASSIFICATION, isFirstClassification);
        context.startActivity(intent);
    }

}
