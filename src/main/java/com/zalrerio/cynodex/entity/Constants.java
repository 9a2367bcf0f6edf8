/*
 * Builds the app's fixed option lists in memory: side-menu categories with remarks, a two-level
 * commodity classification tree, refund reasons and logistics company names. Each method creates
 * new objects on every call and shares no state. Callers may therefore change entries, such as
 * selection flags, without affecting later calls. List order follows the order of the add calls,
 * so positions chosen in the UI map back to these indices.
 */
package com.zalrerio.cynodex.entity;

import com.zalrerio.cynodex.R;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * Four entries in fixed order, each with only name and remark set; cat_id, type, the attr
     * fields and isSelected keep their Java defaults.
     */
    public static List<Entity_xdb_sideslip_left_category> getXDBCategories() {
        List<Entity_xdb_sideslip_left_category> list = new ArrayList<>();
        Entity_xdb_sideslip_left_category category = new Entity_xdb_sideslip_left_category();
        category.name = "设计装修";
        category.remark = "设计、展柜生产、现场装修综合服务";
        list.add(category);

        // The variable is reused, but each entry is a fresh object, so the list holds distinct
        // instances.
        category = new Entity_xdb_sideslip_left_category();
        category.name = "门面橱窗";
        category.remark = "塑造个性空间";
        list.add(category);

        category = new Entity_xdb_sideslip_left_category();
        category.name = "营销企划";
        category.remark = "营业额翻倍的利器";
        list.add(category);

        category = new Entity_xdb_sideslip_left_category();
        category.name = "专业监理";
        category.remark = "有责任、有保障";
        list.add(category);
        return list;
    }

    /**
     * Top level in order: cabinets, the optional tall-cabinet entry, furnishings, props, lighting,
     * marketing planning and optometry equipment. With isSingle false that is 6 entries. With true
     * it is 7, and the extra entry at index 1 shifts the rest down by one. So get(1) is the
     * tall-cabinet entry for true and furnishings for false.
     */
    public static List<Entity_classification> getCommodityClassification(boolean isSingle) {
        List<Entity_classification> list = new ArrayList<>();

        // 单体柜
        Entity_classification cabinet = new Entity_classification();
        // Top-level groups get a home icon and a menu selector drawable; child entries get only a
        // name.
        cabinet.setHome_icon(R.drawable.home_icon_cabinet);
        cabinet.setMenu_icon(R.drawable.selector_shop_ch_cabinet);
        cabinet.setName("单体柜");
        // strings is reassigned for each group, and the child count equals its length, here 8.
        String[] strings = new String[]{"高柜", "低柜", "自选柜", "隐形高柜", "隐形低柜", "收银台", "半高柜", "橱窗展示柜"};
        List<Entity_classification> cabinet_list = new ArrayList<>();
        // Each child is a new Entity_classification with only its name set, in array order.
        for (int i = 0; i < strings.length; i++) {
            Entity_classification classification = new Entity_classification();
            classification.setName(strings[i]);
            cabinet_list.add(classification);
        }
        cabinet.setChild(cabinet_list);
        list.add(cabinet);

        // 高柜
        if (isSingle) {
            // This entry sets only a home icon and a name, with no menu icon and no child list.
            Entity_classification classification2 = new Entity_classification();
            classification2.setHome_icon(R.drawable.home_icon_tall_cabinet);
            classification2.setName("高柜");
            list.add(classification2);
        }

        // 软装陈列
        Entity_classification furnishings = new Entity_classification();
        furnishings.setHome_icon(R.drawable.home_icon_furnishings);
        furnishings.setMenu_icon(R.drawable.selector_shop_ch_furnishings);
        furnishings.setName("软装陈列");
        // The furnishings group gets 4 children from this array.
        strings = new String[]{"沙发", "椅子", "茶几", "工艺品"};
        List<Entity_classification> furnishings_list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Entity_classification classification = new Entity_classification();
            classification.setName(strings[i]);
            furnishings_list.add(classification);
        }
        furnishings.setChild(furnishings_list);
        list.add(furnishings);

        // 道具
        Entity_classification prop = new Entity_classification();
        prop.setHome_icon(R.drawable.home_icon_prop);
        prop.setMenu_icon(R.drawable.selector_shop_ch_prop);
        prop.setName("道具");
        // The props group gets 3 children.
        strings = new String[]{"平铺道具", "立式道具", "小道具"};
        List<Entity_classification> prop_list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Entity_classification classification = new Entity_classification();
            classification.setName(strings[i]);
            prop_list.add(classification);
        }
        prop.setChild(prop_list);
        list.add(prop);

        // 灯光照明
        Entity_classification lamp = new Entity_classification();
        lamp.setHome_icon(R.drawable.home_icon_lamp);
        lamp.setMenu_icon(R.drawable.selector_shop_ch_lamp);
        lamp.setName("灯光照明");
        // The lighting group gets 7 children; the first two names end with a space, which exact
        // string matches must include.
        strings = new String[]{"水晶吊灯 ", "个性吊灯 ", "吸顶灯具壁灯", "台灯", "落地灯", "射灯", "LED灯"};
        List<Entity_classification> lamp_list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Entity_classification classification = new Entity_classification();
            classification.setName(strings[i]);
            lamp_list.add(classification);
        }
        lamp.setChild(lamp_list);
        list.add(lamp);

        // 营销策划
        Entity_classification image = new Entity_classification();
        image.setHome_icon(R.drawable.home_icon_image);
        image.setMenu_icon(R.drawable.selector_shop_ch_image);
        image.setName("营销策划");
        // The marketing planning group gets 5 children.
        strings = new String[]{"日常促销企划案", "节日企划案", "开业企划案", "VI形象企划案", "LOGO设计"};
        List<Entity_classification> image_list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Entity_classification classification = new Entity_classification();
            classification.setName(strings[i]);
            image_list.add(classification);
        }
        image.setChild(image_list);
        list.add(image);

        // 验光设备
        Entity_classification equipment = new Entity_classification();
        equipment.setHome_icon(R.drawable.home_icon_equipment);
        equipment.setMenu_icon(R.drawable.selector_shop_ch_equipment);
        equipment.setName("验光设备");
        // The optometry equipment group gets 4 children, which makes 31 children across the six
        // groups.
        strings = new String[]{"全自动验光仪", "电脑验光仪", "综合验光", "瞳距仪"};
        List<Entity_classification> equipment_list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            Entity_classification classification = new Entity_classification();
            classification.setName(strings[i]);
            equipment_list.add(classification);
        }
        equipment.setChild(equipment_list);
        list.add(equipment);

        return list;
    }

    /**
     * Twelve refund reasons in fixed order, each with only a name set.
     */
    public static List<Entity_category> getRefundReason() {
        List<Entity_category> list = new ArrayList<>();
        Entity_category category = new Entity_category();
        category.setName("未按约定时间发货");
        list.add(category);

        category = new Entity_category();
        category.setName("少件/漏发");
        list.add(category);

        category = new Entity_category();
        category.setName("空包裹");
        list.add(category);

        category = new Entity_category();
        category.setName("大小/尺寸与商品描述不符");
        list.add(category);

        category = new Entity_category();
        category.setName("材质与商品描述不符");
        list.add(category);

        category = new Entity_category();
        category.setName("卖家发错货");
        list.add(category);

        category = new Entity_category();
        category.setName("包装/商品破损/污渍");
        list.add(category);

        category = new Entity_category();
        category.setName("快递/物流一直未送到");
        list.add(category);

        category = new Entity_category();
        category.setName("快递/物流无跟踪记录");
        list.add(category);

        category = new Entity_category();
        category.setName("做工问题");
        list.add(category);

        category = new Entity_category();
        category.setName("商品有损坏");
        list.add(category);

        category = new Entity_category();
        category.setName("发票有问题");
        list.add(category);

        return list;
    }

    /**
     * Five logistics entries in fixed order, each with only a name set.
     */
    public static List<Entity_category> getLogisticsCompany() {
        List<Entity_category> list = new ArrayList<>();
        Entity_category category5 = new Entity_category();
        category5.setName("顺丰快递");
        list.add(category5);

        category5 = new Entity_category();
        category5.setName("中通快递");
        list.add(category5);

        category5 = new Entity_category();
        category5.setName("圆通快递");
        list.add(category5);

        category5 = new Entity_category();
        category5.setName("韵达快递");
        list.add(category5);

        category5 = new Entity_category();
        category5.setName("圆通快递");
        list.add(category5);
        return list;
    }

}
