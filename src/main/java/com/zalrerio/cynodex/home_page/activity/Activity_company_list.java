/*
 * Builds a company-listing screen with three panels: a left sliding menu holding
 * Fragment_menu_left_company, a central Fragment_company_list placed in R.id.fl, and a right
 * DrawerLayout panel whose ListView shows filter groups through Adapter_menu_right_company. A
 * caller starts it through intent with a classify code. init reads that code back, builds the
 * three panels, and then calls refresh to set the toolbar title and the drawer's groups. The
 * static fields list, adapter, classify and menu are shared by every instance, so the screen
 * created last decides what refresh changes. Each private static builder returns a fresh two-level
 * list of named groups, each holding one sub-entry per label string.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseSlidingFragmentActivity;
import com.zalrerio.cynodex.entity.Entity_category;
import com.zalrerio.cynodex.home_page.adapter.Adapter_menu_right_company;
import com.zalrerio.cynodex.home_page.fragment.Fragment_company_list;
import com.zalrerio.cynodex.home_page.fragment.Fragment_menu_left_company;

import java.util.ArrayList;
import java.util.List;

public class Activity_company_list extends BaseSlidingFragmentActivity {
	/**
	 * Holds the groups last handed to the adapter. It starts as an empty list, so a first refresh
	 * with an unmatched code passes an empty list to the adapter.
	 */
	private static List<Entity_category> list=new ArrayList<>();
	/**
	 * Each screen overwrites this in initMenuRight. refresh dereferences it, so calling refresh
	 * before any screen has run initMenuRight throws a NullPointerException.
	 */
	private static Adapter_menu_right_company adapter;
	private ListView lv;
	private TextView tv;
	private Button btn;
	@ViewInject(R.id.dl) private DrawerLayout dl;
	@ViewInject(R.id.rl) private RelativeLayout rl;
	@ViewInject(R.id.fl) private FrameLayout fl;
	/**分类 0新店营造 1设计装修 2专业监理 3营销策划*/
	public static int classify;
	/**
	 * Key that intent writes the category code under and init reads it back from.
	 */
	public static final String CLASSIFY="CLASSIFY";
	
	@Override
	public int getLayout() {
		return R.layout.activity_list_page;
	}

	/**
	 * This is static and assigned in initMenuLeft, so it refers to the most recently initialised
	 * screen. myOnClick opens this instance's own sliding menu instead.
	 */
	public static SlidingMenu menu;

	@Override
	public void init(Bundle savedInstanceState) {
		tb_ib_left1.setVisibility(View.VISIBLE);
		tb_ib_right.setImageResource(R.drawable.icon_more);
		// Tints the content behind the open right drawer with the shadow colour.
		dl.setScrimColor(getResources().getColor(R.color.shadow));

		// A missing extra yields 0, so the screen then opens on the first category code; the value
		// is also kept in the static classify field.
		classify=getIntent().getIntExtra(CLASSIFY, 0);
		
		// Order matters: classify must be read before refresh, and initMenuRight must run before
		// refresh because refresh pushes data into the adapter that initMenuRight creates.
		initMenuLeft();
		initListPage();
		initMenuRight();
		
		refresh(classify);
	}

	/**初始化Menu 左*/
	private void initMenuLeft(){
		Fragment_menu_left_company menu_left = new Fragment_menu_left_company();
		// The behind view is set before the transaction so that the container id_left_menu_frame
		// exists when the committed replace is carried out.
		setBehindContentView(R.layout.left_menu_frame);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.id_left_menu_frame, menu_left);
		fragmentTransaction.commit();

		// 设置FragmentActivity的风格，和一些参数的设置
		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		// With margin touch mode the menu is dragged open only from the screen edge, which leaves
		// swipes elsewhere to the content and the right drawer.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 预留 px 显示内容主区
		menu.setFadeDegree(0.7f);// 渐变显示程度
	}

	/**初始化listPage*/
	private void initListPage(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment_company_list fragment_company_list = new Fragment_company_list();
		// replace removes whatever fragment already sits in R.id.fl, so the list fragment is never
		// stacked on an older one.
		fragmentManager.beginTransaction().replace(R.id.fl, fragment_company_list).commit();
	}
	
	/**初始化 Menu 右，抽屉、分类选择*/
	private void initMenuRight() {
		// Inflated without a parent, so the root's XML layout params are not applied until the
		// view is added to rl below.
		View menuRight = getLayoutInflater().inflate(R.layout.fragment_menu_right, null);
		lv = (ListView) menuRight.findViewById(R.id.lv);
		tv = (TextView) menuRight.findViewById(R.id.tv);
		btn = (Button) menuRight.findViewById(R.id.btn);

		// Built with this activity as its context and stored in the static field, replacing any
		// adapter from an earlier screen.
		adapter = new Adapter_menu_right_company(this);
		lv.setAdapter(adapter);
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the right panel; the adapter and list are left as they are.
				dl.closeDrawer(rl);
			}
		});

		// rl is the child that dl opens and closes, so adding the panel here makes it the drawer's
		// content.
		rl.addView(menuRight);
	}

	@OnClick({R.id.tb_ib_left1,R.id.tb_ib_right})
	private void myOnClick(View v){
		switch (v.getId()) {
		case R.id.tb_ib_left1:
			getSlidingMenu().showMenu();
			break;
		case R.id.tb_ib_right:
			// The right toolbar button toggles the drawer, closing it if it is open and opening it
			// otherwise.
			if (dl.isDrawerOpen(rl)) {
				dl.closeDrawer(rl);
			}else {
				dl.openDrawer(rl);
			}
			break;
		}
	}
	
	/**刷新 抽屉 list 的分类内容*/
	public static void refresh(int classify1) {
		// Codes 0 and 1 both load getNewBuildCategories, so they differ only in title; 2 loads
		// getSupervisorListCategories and 3 loads getMarketingPlanCategories. Any other code, for
		// example 7, matches no case and leaves both the title and list as they were.
		switch (classify1) {
		case 0:
			tb_tv.setText("新店营造");
			list=getNewBuildCategories();
			break;
		case 1:
			tb_tv.setText("设计装修");
			list=getNewBuildCategories();
			break;
		case 2:
			tb_tv.setText("专业监理");
			list=getSupervisorListCategories();
			break;
		case 3:
			tb_tv.setText("营销策划");
			list=getMarketingPlanCategories();
			break;
		}
		// The list is swapped for a new object here rather than changed in place, and the adapter
		// gets it and is notified even when no case matched.
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}
	
	
	/**获取新店营造的分类信息*/
	private static List<Entity_category> getNewBuildCategories(){
		// Returns six groups whose sub-entry counts are 9, 7, 5, 7, 3 and 5, one for each label in
		// their arrays.
		List<Entity_category> list=new ArrayList<>();
		String title,units[];
		List<Entity_category> categories;
		Entity_category category;

		category=new Entity_category();
		// Each block assigns new objects to category and categories before filling them, so no two
		// groups share a sub-list. Reusing one categories list would make every group show all
		// labels added so far.
		title="店铺风格";units=new String[]{"快时尚","奢华","眼科","综合","临街","商场","社区","学区","写字楼"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
		
		category=new Entity_category();
		title="店铺面积";units=new String[]{"20-50m²","50-80m²","80-120m²","120-200m²","200-300m²","300-500m²","500m²以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
		
		category=new Entity_category();
		// Only this group and the price group below call setIcon; the other four groups here never
		// set an icon.
		category.setIcon(R.drawable.selector_number_of_display);
		title="陈列数量";units=new String[]{"500-1000","1000-1500","1500-3000","3000-5000","5000以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
		
		category=new Entity_category();
		category.setIcon(R.drawable.selector_price);
		title="价位";units=new String[]{"1万-3万","3万-5万","5万-10万","10万-20万","20万-50万","50万-100万","100万以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
		
		category=new Entity_category();
		title="服务人群";units=new String[]{"学生","年轻人","中老年人"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
		
		category=new Entity_category();
		title="需求";units=new String[]{"整体","内装","门面","升级","照明"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
		
		return list;
	}
	
	/**获取陈列的分类信息*/
	private static List<Entity_category> getDisplayCategories(){
		// Returns three groups with 4, 7 and 6 sub-entries, built the same way as in
		// getNewBuildCategories.
		List<Entity_category> list=new ArrayList<>();
		String title,units[];
		List<Entity_category> categories;
		Entity_category category;
		
		category=new Entity_category();
		title="产品类型";units=new String[]{"眼镜道具","沙发","椅子","工艺品"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		category=new Entity_category();
		// Same area labels as in the other builders, but built as separate objects, so changing
		// one group's entries does not affect another list.
		title="店铺面积";units=new String[]{"20-50m²","50-80m²","80-120m²","120-200m²","200-300m²","300-500m²","500m²以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		category=new Entity_category();
		title="套餐价位";units=new String[]{"2000-3000元","3000-5000元","5000-8000元","8000-12000元","12000-20000元","20000元以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		return list;
	}

	/**获取照明的分类信息*/
	private static List<Entity_category> getLightingCategories(){
		// Returns four groups with 7, 7, 6 and 7 sub-entries; the third and fourth groups also get
		// icons.
		List<Entity_category> list=new ArrayList<>();
		String title,units[];
		List<Entity_category> categories;
		Entity_category category;

		category=new Entity_category();
		// Each sub-entry gets only a name; no sub-entry in any builder is given an icon or
		// sub-categories of its own.
		title="类型";units=new String[]{"水晶灯","吊灯","壁灯","台灯","落地灯","射灯","LED灯"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		category=new Entity_category();
		title="品牌";units=new String[]{"OPPLE/欧普照明","雷士","飞利浦","金幻","尊阁","君御","松下"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		category=new Entity_category();
		category.setIcon(R.drawable.selector_number_of_display);
		title="风格";units=new String[]{"现代简约","古典","欧式","中式","田园","其他"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		category=new Entity_category();
		category.setIcon(R.drawable.selector_price);
		title="价位";units=new String[]{"50元以下","50-100元","100-200元","200-500元","500-1000元","1000-2000元","2000元以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		return list;
	}
	
	/**获取专业监理的分类信息*/
	private static List<Entity_category> getSupervisorListCategories(){
		// Returns three groups; the third is much longer than the others, at 34 entries.
		List<Entity_category> list=new ArrayList<>();
		String title,units[];
		List<Entity_category> categories;
		Entity_category category;

		category=new Entity_category();
		title="行业资历";units=new String[]{"1年","2年","3年","4年","5年","5年以上","10年以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		category=new Entity_category();
		title="薪资待遇";units=new String[]{"200元／天","200-250元／天","250-300元／天","300-350元／天","350-400元／天"
				,"400-500元／天","500元以上／天"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		category=new Entity_category();
		// The array has 34 labels (9 + 11 + 11 + 3 across its four source lines), and each one
		// becomes a single sub-entry.
		title="服务区域";units=new String[]{"北京市","上海市","天津市","重庆市","河北省","山西省","辽宁省","吉林省","黑龙江省"
				,"江苏省","浙江省","安徽省","福建省","江西省","山东省","河南省","湖北省","湖南省","广东省","海南省"
				,"四川省","贵州省","云南省","陕西省","甘肃省","青海省","内蒙古","广西","西藏","宁夏","新疆"
				,"香港","澳门","台湾"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);

		return list;
	}
	
	/**获取营销策划的分类信息*/
	private static List<Entity_category> getMarketingPlanCategories(){
		// Returns three groups with 4, 4 and 7 sub-entries, none of which has an icon.
		List<Entity_category> list=new ArrayList<>();
		Entity_category category;
		List<Entity_category> categories;
		String title,units[];

		category=new Entity_category();
		title="设计类型";units=new String[]{"节庆企划案","开业企划案","LOGO设计","其他"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
	
		category=new Entity_category();
		title="设计风格";units=new String[]{"时尚","奢华","综合","其他"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
	
		category=new Entity_category();
		// Repeats the seven area labels used by getNewBuildCategories and getDisplayCategories.
		title="店铺面积";units=new String[]{"20-50m²","50-80m²","80-120m²","120-200m²","200-300m²","300-500m²","500m²以上"};categories=new ArrayList<>();
		category.setName(title);
		for (int i = 0; i < units.length; i++) {
			Entity_category subCategory=new Entity_category();
			subCategory.setName(units[i]);
			categories.add(subCategory);
		}
		category.setCategories(categories);
		list.add(category);
	
		return list;
	}
	
	/**
	 * Codes 0 to 3 each match a case in refresh. A code such as 9 still starts the screen, but
	 * refresh then keeps the previous title and static list.
	 */
	public static void intent(Context context,int classify){
		Intent intent=new Intent(context,Activity_company_list.class);
		intent.putExtra(CLASSIFY, classify);
		context.startActivity(intent);
	}
}
