/*
 * Hosts one of four list screens, chosen by the CLASSIFY extra, plus a right-hand drawer menu.
 * init tints the drawer scrim and reads the extra, defaulting to 0. It swaps the matching fragment
 * into the frame R.id.fl, sets the toolbar title, then inflates the menu layout into the drawer
 * panel rl. The toolbar's right button opens or closes that panel, and the menu's own button
 * closes it. Four private builders return fixed two-level filter trees of Entity_category, named
 * after the four screens; the static intent() packs both extras and starts the activity.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.adapter.Adapter_menu_right;
import com.zalrerio.cynodex.home_page.fragment.Fragment_display;
import com.zalrerio.cynodex.home_page.fragment.Fragment_marketing_plan;
import com.zalrerio.cynodex.home_page.fragment.Fragment_new_build;
import com.zalrerio.cynodex.home_page.fragment.Fragment_supervisor_list;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页各模块列表页的容器
 */
public class Activity_list_page extends BaseFragmentActivity {

    /**
     * 传入哪一个类别--参数常量(新店营造、软陈陈列、营销策划、专业监理)
     */
    public static final String CLASSIFY = "CLASSIFY";

    /**
     * 传入案例还是公司--参数常量
     */
    public static final String CASE_OR_COMPANY = "CASE_OR_COMPANY";

    /**
     * Screen selector read from CLASSIFY in init; only 0 to 3 put a fragment in the frame.
     */
    private int classify = 0;

    @ViewInject(R.id.dl)
    private DrawerLayout dl;
    @ViewInject(R.id.fl)
    private FrameLayout fl;
    @ViewInject(R.id.rl)
    private RelativeLayout rl;

    /**
     * Only the fragment for the chosen classify is created; the other three references stay null.
     */
    private Fragment_new_build fragment_new_build;
    private Fragment_display fragment_display;
    private Fragment_marketing_plan fragment_marketing_plan;
    private Fragment_supervisor_list fragment_supervisor_list;

    /**
     * Views of the inflated right-menu layout, found on that inflated view in initMenuRight, since
     * they join the activity only after rl.addView.
     */
    private TextView tv;
    private ListView lv;
    private Button btn;

    @Override
    public int getLayout() {
        return R.layout.activity_list_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        tb_ib_right.setImageResource(R.drawable.icon_more);
        // Shadow colour the DrawerLayout draws over the content while the drawer is open.
        dl.setScrimColor(getResources().getColor(R.color.shadow));
        // A missing extra yields 0, so the new-build screen is the default.
        classify = getIntent().getIntExtra(CLASSIFY, 0);
        initListPage();
        initMenuRight();

    }

    /**
     * 初始化列表页
     */
    private void initListPage() {
        FragmentManager fm = getSupportFragmentManager();
        // Each case sets the matching toolbar title and lets replace swap its fragment into
        // R.id.fl; for example, classify 2 shows Fragment_marketing_plan titled 营销策划.
        switch (classify) {
            case 0:
                tb_tv.setText("新店营造");
                fragment_new_build = new Fragment_new_build();
                fm.beginTransaction().replace(R.id.fl, fragment_new_build).commit();
                break;
            case 1:
                tb_tv.setText("软陈陈列");
                fragment_display = new Fragment_display();
                fm.beginTransaction().replace(R.id.fl, fragment_display).commit();
                break;
            case 2:
                tb_tv.setText("营销策划");
                fragment_marketing_plan = new Fragment_marketing_plan();
                fm.beginTransaction().replace(R.id.fl, fragment_marketing_plan).commit();
                break;
            case 3:
                tb_tv.setText("专业监理");
                fragment_supervisor_list = new Fragment_supervisor_list();
                fm.beginTransaction().replace(R.id.fl, fragment_supervisor_list).commit();
                break;
            // Any other value adds no fragment and leaves the toolbar title unset by this method.
            default:
                break;
        }
    }

    /**
     * 初始化menu右侧页面
     */
    private void initMenuRight() {
        // Inflated without a parent, so it can be attached to rl by hand at the end of this
        // method.
        View view = getLayoutInflater().inflate(R.layout.fragment_menu_right, null);
        lv = (ListView) view.findViewById(R.id.lv);
        tv = (TextView) view.findViewById(R.id.tv);
        btn = (Button) view.findViewById(R.id.btn);

        // The adapter gets only the context here; this class hands it no category list.
        Adapter_menu_right adapter = new Adapter_menu_right(Activity_list_page.this);
        lv.setAdapter(adapter);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the same panel rl that the toolbar button toggles.
                dl.closeDrawer(rl);
            }
        });
        // Attaching the menu to rl, the view the drawer opens and closes, is what makes it the
        // drawer's content.
        rl.addView(view);
    }

    /**
     * Bound to the toolbar's right button, whose icon init sets, through xUtils event injection.
     */
    @OnClick(R.id.tb_ib_right)
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tb_ib_right:
                // Each tap flips the drawer: open becomes closed, closed becomes open.
                if (dl.isDrawerOpen(rl)) {
                    dl.closeDrawer(rl);// 关闭侧滑
                } else {
                    dl.openDrawer(rl);// 开启侧滑
                }
                break;
            default:
                break;
        }
    }

    /**
     * 新店营造分类列表
     */
    private List<Entity_category> getCategories() {

        // Top-level groups. Each group has a name, sometimes an icon, and a list of child entries
        // that carry only a name. This method builds six groups in fixed order: style (8
        // children), area (6), display count (5), price (7), audience (3) and need (5).
        List<Entity_category> CategoriesList = new ArrayList<>();

        Entity_category menu1 = new Entity_category();
        menu1.setName("店铺风格");
        String[] menu1Str = new String[]{"快时尚", "奢华", "眼科", "综合", "临街", "商场", "社区", "写字楼"};
        List<Entity_category> l1 = new ArrayList<>();
        // Each string becomes one leaf Entity_category holding just its name, in array order; the
        // same loop shape repeats for every group below.
        for (int i = 0; i < menu1Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu1Str[i]);
            l1.add(e_c);
        }
        menu1.setCategories(l1);
        CategoriesList.add(menu1);

        Entity_category menu2 = new Entity_category();
        menu2.setName("店铺面积");
        String[] menu2Str = new String[]{"20-50m²", "50-120m²", "120-200m²", "200-300m²", "300-500m²", "500m²以上"};
        List<Entity_category> l2 = new ArrayList<>();
        for (int i = 0; i < menu2Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu2Str[i]);
            l2.add(e_c);
        }
        menu2.setCategories(l2);
        CategoriesList.add(menu2);

        Entity_category menu3 = new Entity_category();
        // Only the third and fourth groups in this method get a selector icon; the others leave
        // the icon unset.
        menu3.setIcon(R.drawable.selector_number_of_display);
        menu3.setName("陈列数量");
        String[] menu3Str = new String[]{"500-1000", "1000-1500", "1500-3000", "3000-5000", "5000以上"};
        List<Entity_category> l3 = new ArrayList<>();
        for (int i = 0; i < menu3Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu3Str[i]);
            l3.add(e_c);
        }
        menu3.setCategories(l3);
        CategoriesList.add(menu3);

        Entity_category menu4 = new Entity_category();
        menu4.setIcon(R.drawable.selector_price);
        menu4.setName("价位");
        // The trailing comma adds no element, so this group still has seven children.
        String[] menu4Str = new String[]{"1万-3万", "3万-5万", "5万-10万", "10万-20万", "20万-50万", "50万-100万", "100万以上",};
        List<Entity_category> l4 = new ArrayList<>();
        for (int i = 0; i < menu4Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu4Str[i]);
            l4.add(e_c);
        }
        menu4.setCategories(l4);
        CategoriesList.add(menu4);

        Entity_category menu5 = new Entity_category();
        menu5.setName("服务人群");
        String[] menu5Str = new String[]{"学生", "年轻人", "中老年人"};
        List<Entity_category> l5 = new ArrayList<>();
        for (int i = 0; i < menu5Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu5Str[i]);
            l5.add(e_c);
        }
        menu5.setCategories(l5);
        CategoriesList.add(menu5);

        Entity_category menu6 = new Entity_category();
        menu6.setName("需求");
        String[] menu6Str = new String[]{"整体", "内装", "门面", "升级", "照明"};
        List<Entity_category> l6 = new ArrayList<>();
        for (int i = 0; i < menu6Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu6Str[i]);
            l6.add(e_c);
        }
        menu6.setCategories(l6);
        CategoriesList.add(menu6);

        return CategoriesList;
    }

    /**
     * 软陈陈列分类列表
     */
    private List<Entity_category> getDisplayCategories() {

        // Three groups: type (3 children; the trailing comma adds none), area (7, in finer bands
        // than the new-build list) and package price (4).
        List<Entity_category> CategoriesList = new ArrayList<>();

        Entity_category menu1 = new Entity_category();
        menu1.setName("类型");
        String[] menu1Str = new String[]{"平铺", "立式", "小道具",};
        List<Entity_category> l1 = new ArrayList<>();
        for (int i = 0; i < menu1Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu1Str[i]);
            l1.add(e_c);
        }
        menu1.setCategories(l1);
        CategoriesList.add(menu1);

        Entity_category menu2 = new Entity_category();
        menu2.setName("店铺面积");
        String[] menu2Str = new String[]{
                "20-50m²", "50-80m²", "80-120m²", "120-200m²",
                "200-300m²", "300-500m²", "500m²以上"
        };
        List<Entity_category> l2 = new ArrayList<>();
        for (int i = 0; i < menu2Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu2Str[i]);
            l2.add(e_c);
        }
        menu2.setCategories(l2);
        CategoriesList.add(menu2);

        Entity_category menu3 = new Entity_category();
        menu3.setName("套餐价位");
        String[] menu3Str = new String[]{"2680元", "3680元", "4680元", "6680元"};
        List<Entity_category> l3 = new ArrayList<>();
        for (int i = 0; i < menu3Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu3Str[i]);
            l3.add(e_c);
        }
        menu3.setCategories(l3);
        CategoriesList.add(menu3);

        return CategoriesList;
    }

    /**
     * 营销策划分类列表
     */
    private List<Entity_category> getMarketingPlanCategories() {
        // Three groups: design type (5 children), area (the same seven bands as the display list)
        // and design style (5).
        List<Entity_category> CategoriesList = new ArrayList<>();

        Entity_category menu1 = new Entity_category();
        menu1.setName("设计类型");
        String[] menu1Str = new String[]{"日常促销企划案", "节庆企划案", "开业企划案", "VI形象企划案", "LOGO设计"};
        List<Entity_category> l1 = new ArrayList<>();
        for (int i = 0; i < menu1Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu1Str[i]);
            l1.add(e_c);
        }
        menu1.setCategories(l1);
        CategoriesList.add(menu1);

        Entity_category menu2 = new Entity_category();
        menu2.setName("店铺面积");
        String[] menu2Str = new String[]{
                "20-50m²", "50-80m²", "80-120m²", "120-200m²",
                "200-300m²", "300-500m²", "500m²以上"
        };
        List<Entity_category> l2 = new ArrayList<>();
        for (int i = 0; i < menu2Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu2Str[i]);
            l2.add(e_c);
        }
        menu2.setCategories(l2);
        CategoriesList.add(menu2);

        Entity_category menu3 = new Entity_category();
        menu3.setName("设计风格");
        String[] menu3Str = new String[]{"简约时尚", "喜庆", "温馨", "复古", "综合"};
        List<Entity_category> l3 = new ArrayList<>();
        for (int i = 0; i < menu3Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu3Str[i]);
            l3.add(e_c);
        }
        menu3.setCategories(l3);
        CategoriesList.add(menu3);

        return CategoriesList;
    }

    /**
     * 专业监理分类列表
     */
    private List<Entity_category> getSupervisorListCategories() {

        // Three groups: daily pay (7 children), years of experience (7) and service region (34).
        List<Entity_category> CategoriesList = new ArrayList<>();

        Entity_category menu1 = new Entity_category();
        menu1.setName("薪资待遇");
        // The ranges are display labels only; nothing in this class parses numbers from them.
        String[] menu1Str = new String[]{"200元／天", "200-250元／天", "250-300元／天",
                "300-350元／天", "350-400元／天", "400-500元／天", "500元以上／天"};
        List<Entity_category> l1 = new ArrayList<>();
        for (int i = 0; i < menu1Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu1Str[i]);
            l1.add(e_c);
        }
        menu1.setCategories(l1);
        CategoriesList.add(menu1);

        Entity_category menu2 = new Entity_category();
        menu2.setName("行业资历");
        String[] menu2Str = new String[]{"1年", "2年", "3年", "4年", "5年", "5年以上", "10年以上"};
        List<Entity_category> l2 = new ArrayList<>();
        for (int i = 0; i < menu2Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu2Str[i]);
            l2.add(e_c);
        }
        menu2.setCategories(l2);
        CategoriesList.add(menu2);

        Entity_category menu3 = new Entity_category();
        menu3.setName("服务区域");
        // 34 names, each turned into one child in the order listed.
        String[] menu3Str = new String[]{
                "北京市", "上海市", "天津市", "重庆市", "河北省", "山西省", "辽宁省",
                "吉林省", "黑龙江省", "江苏省", "浙江省", "安徽省", "福建省", "江西省",
                "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省",
                "贵州省", "云南省", "陕西省", "甘肃省", "青海省", "内蒙古", "广西", "西藏",
                "宁夏", "新疆", "香港", "澳门", "台湾"
        };
        List<Entity_category> l3 = new ArrayList<>();
        for (int i = 0; i < menu3Str.length; i++) {
            Entity_category e_c = new Entity_category();
            e_c.setName(menu3Str[i]);
            l3.add(e_c);
        }
        menu3.setCategories(l3);
        CategoriesList.add(menu3);

        return CategoriesList;
    }



    /**
     * Puts type under CLASSIFY, where 0 to 3 pick the screen, and case_or_company under
     * CASE_OR_COMPANY, then calls startActivity on the given context directly, with no extra
     * intent flags.
     */
    public static void intent(Context context, int type, int case_or_company) {
        Intent intent = new Intent(context, Activity_list_page.class);
        intent.putExtra(CLASSIFY, type);
        intent.putExtra(CASE_OR_COMPANY, case_or_company);
        context.startActivity(intent);
    }
}
