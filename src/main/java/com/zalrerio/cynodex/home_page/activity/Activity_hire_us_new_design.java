/*
 * Collects a request for design or production work and sends it to the server, either as a direct
 * hire of the company passed in (mode 1) or as an open demand (mode 2). init wires the dialogs for
 * service type, showcase quantities, exhibition date and voice recording, and setUploadPictures
 * wires the four picture grids. Picked pictures come back through onActivityResult and are
 * uploaded with HttpUtil under a request code. _MyHandler receives each reply under that same code
 * and appends the returned url and name to the matching list. Submission is checked according to
 * server_type and sent either through HttpUtil.add or as a form post. The handler then opens the
 * order detail screen and finishes.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_pd_accessory;
import com.zalrerio.cynodex.home_page.dialog.Dialog_display_quantity;
import com.zalrerio.cynodex.home_page.dialog.Dialog_display_quantity_add;
import com.zalrerio.cynodex.home_page.dialog.Dialog_record;
import com.zalrerio.cynodex.home_page.dialog.Dialog_select_service_type;
import com.zalrerio.cynodex.home_page.entity.Entity_accessory;
import com.zalrerio.cynodex.home_page.entity.Entity_company;
import com.zalrerio.cynodex.home_page.entity.Entity_display_quantity;
import com.zalrerio.cynodex.home_page.entity.Entity_service_type;
import com.zalrerio.cynodex.home_page.popup_window.PopupWindow_calendar;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity.Activity_design_employ_order_details;
import com.zalrerio.cynodex.order.activity_bid.Activity_design_bid_order_details;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.orderext.construction.ConstructionOrderExtActivity;
import com.zalrerio.cynodex.orderext.counter.CounterOrderExtActivity;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MediaManager;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//新版雇佣我们
public class Activity_hire_us_new_design extends BaseFragmentActivity {

    /**
     * Scrolled back to the top as the last step of init.
     */
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    /**
     * Company summary block. It is shown and filled from the passed Entity_company only in mode 1;
     * in mode 2 it keeps its layout visibility.
     */
    @ViewInject(R.id.ll_company)
    private LinearLayout ll_company;
    @ViewInject(R.id.tv_turnover)
    private TextView tv_turnover;
    @ViewInject(R.id.tv_trading_volume)
    private TextView tv_trading_volume;
    @ViewInject(R.id.tv_surplus_order_quantity)
    private TextView tv_surplus_order_quantity;

    /**
     * Each of the three production picture types has an upload button, a grid and an adapter.
     * After the first upload reply of that type, the button is hidden and the grid is shown; later
     * picks go through the grid's extra slot.
     */
    @ViewInject(R.id.btn_upload_pictures_effect_picture)
    private Button btn_upload_pictures_effect_picture;
    @ViewInject(R.id.mgv_effect_picture)
    private MyGridView mgv_effect_picture;
    private Adapter_evaluate_picture adapter_effect_picture;
    @ViewInject(R.id.btn_upload_pictures_order_picture)
    private Button btn_upload_pictures_order_picture;
    @ViewInject(R.id.mgv_order_picture)
    private MyGridView mgv_order_picture;
    private Adapter_evaluate_picture adapter_order_picture;
    @ViewInject(R.id.btn_upload_pictures_construction_drawing)
    private Button btn_upload_pictures_construction_drawing;
    @ViewInject(R.id.mgv_construction_drawing)
    private MyGridView mgv_construction_drawing;
    private Adapter_evaluate_picture adapter_construction_drawing;

    /**
     * Upload button and grid for plan pictures, the one picture type required for every service
     * type at submit.
     */
    @ViewInject(R.id.btn_upload_pictures)
    private Button btn_upload_pictures;
    @ViewInject(R.id.mgv_plan)
    private MyGridView mgv_plan;
    private Adapter_evaluate_picture adapter_plan;
    /**
     * Read on submit and passed to Double.parseDouble, so any non-empty text must parse as a
     * number.
     */
    @ViewInject(R.id.et_store_area)
    private EditText et_store_area;
    /**
     * Shows the joined quantity string built when dialog_display_quantity confirms. Tapping it
     * reopens that dialog instead of editing the text.
     */
    @ViewInject(R.id.et_display_quantity)
    private EditText et_display_quantity;
    /**
     * Filled only by the calendar popup, and only after the chosen date passes the after-now check
     * in onAffirmClick.
     */
    @ViewInject(R.id.et_exhibition_time)
    private EditText et_exhibition_time;
    @ViewInject(R.id.et_detail)
    private EditText et_detail;
    /**
     * Bid price. On submit it must be non-empty and must not parse to zero; it is only checked
     * when server_type is 1.
     */
    @ViewInject(R.id.et_bid)
    private EditText et_bid;
    @ViewInject(R.id.ib_upload_pictures)
    private ImageButton ib_upload_pictures;
    /**
     * Opens dialog_record. A finished recording is uploaded and then joins accessories as a status
     * 1 entry.
     */
    @ViewInject(R.id.ib_upload_the_voice)
    private ImageButton ib_upload_the_voice;

    /**
     * Shows the name of the chosen service type. Tapping it opens dialog_select_service_type.
     */
    @ViewInject(R.id.et_service_type)
    private EditText et_service_type;
    /**
     * Opens the creative pocket selection. Its result comes back under
     * requestCode_Activity_creative_pocket_select.
     */
    @ViewInject(R.id.ib_collect)
    private ImageButton ib_collect;
    /**
     * Grid of mixed attachments backed by accessories. A tap acts by status: 0 opens an image, 1
     * plays or pauses audio, 2 opens a case. A long press removes the entry.
     */
    @ViewInject(R.id.mgv_accessory)
    private MyGridView mgv_accessory;
    @ViewInject(R.id.ll_accessory)
    private LinearLayout ll_accessory;
    @ViewInject(R.id.btn_to_service_providers)
    private Button btn_to_service_providers;

    /**
     * These three blocks are toggled by the service-type choice: design fields for positions 0 and
     * 1, showcase and site fields for positions 2 and 3, exhibition time only for position 1.
     */
    @ViewInject(R.id.ll_design)
    private LinearLayout ll_design;
    @ViewInject(R.id.ll_showcase_site)
    private LinearLayout ll_showcase_site;
    @ViewInject(R.id.ll_exhibition_time)
    private LinearLayout ll_exhibition_time;

    /**
     * Filled by getServiceType and shared by reference with dialog_select_service_type. The item
     * click handler keeps exactly one entry selected.
     */
    private List<Entity_service_type> list_service_type = new ArrayList<Entity_service_type>();
    private Dialog_select_service_type dialog_select_service_type;
    /**
     * Working copy edited inside dialog_display_quantity. Its contents are copied into
     * list_display_quantity only when the dialog confirms.
     */
    private List<Entity_display_quantity> list_display_quantity_temp = new ArrayList<Entity_display_quantity>();
    private List<Entity_display_quantity> list_display_quantity = new ArrayList<Entity_display_quantity>();
    private Dialog_display_quantity dialog_display_quantity;
    private Dialog_display_quantity_add dialog_display_quantity_add;
    private PopupWindow_calendar popupWindow_calendar;

    /**
     * Path of the most recently picked picture, set in onActivityResult just before its upload
     * starts. Each upload reply in _MyHandler is paired with whatever this field holds when the
     * reply is handled.
     */
    private String imageAbsolutePath;
    private List<Entity_accessory> list_plan = new ArrayList<>();
    private List<Entity_accessory> list_effect_picture = new ArrayList<>();
    private List<Entity_accessory> list_order_picture = new ArrayList<>();
    private List<Entity_accessory> list_construction_drawing = new ArrayList<>();
    /**
     * Attachments sent with a design request: status 0 is an uploaded image, 1 an uploaded voice
     * clip with a record time, and 2 a case from the creative pocket, identified by case id.
     */
    private List<Entity_accessory> accessories = new ArrayList<>();

    private Dialog_ios dialog_ios;
    private Dialog_record dialog_record;
    /**
     * Built by the record dialog callback and completed by the requestCode_additional_voice
     * handler case. It must therefore be set before that upload reply is handled.
     */
    private Entity_accessory entity_additional_voice;
    private MediaManager mediaManager;
    private Adapter_pd_accessory adapter_pd_accessory;

    /**
     * Company being hired. It is only read when mode is 1, so mode 2 callers may leave the extra
     * out; company_id then stays 0.
     */
    private Entity_company entity;
    private int mode = 2;//1雇佣设计，2发布需求
    public static final String MODE = "MODE";

    /**
     * Set by the service-type dialog. The default of 1 matches the first entry, which
     * getServiceType marks as selected.
     */
    private int server_type = 1;//1设计，2代加工，3现场工程
    /**
     * area, exhibition_time, detail and price are read from their fields at submit. amount is set
     * only when the quantity dialog confirms.
     */
    private String area = "";//面积
    private String amount = "";//展柜数量
    /**
     * True for the new-store design entry (position 0) and false for the exhibition design entry
     * (position 1). It decides which area prompt is shown and whether an exhibition time is
     * required.
     */
    private boolean isNewBuild = true;//是否新建
    private String exhibition_time = "";//参展时间
    private String detail = "";//备注
    private String price = "";//出价
    private int company_id;

    /**
     * These request codes are also used as msg.what values for upload replies in _MyHandler. Every
     * code therefore has to stay distinct from the others and from add and HttpUtil.add, or the
     * switch statements will not compile.
     */
    private final int requestCode_plan = 0;//平面图
    private final int requestCode_plan_delete = 4;//平面图
    /**
     * Public, unlike the others, and kept distinct from the private codes so the onActivityResult
     * switch can tell them apart.
     */
    public static final int requestCode_Activity_creative_pocket_select = 3;//创意口袋

    private final int requestCode_effect_picture = 10;//效果图
    private final int requestCode_effect_picture_delete = 11;//效果图
    private final int requestCode_order_picture = 12;//下单图
    private final int requestCode_order_picture_delete = 13;//下单图
    private final int requestCode_construction_drawing = 14;//施工图
    private final int requestCode_construction_drawing_delete = 15;//施工图
    /**
     * Used both to start picking an attachment image and as the msg.what of its upload reply. The
     * reply adds a status 0 entry to accessories.
     */
    private final int requestCode_attached_picture = 1;
    /**
     * Used only as the msg.what of the voice upload reply, since the recording comes from a
     * dialog, not an activity result.
     */
    private final int requestCode_additional_voice = 2;

    /**
     * msg.what for the reply to the form post in add(String). HttpUtil.add is a separate case for
     * the reply to the design request.
     */
    private final int add = 100;

    /**
     * Parsed from the calendar's yyyy-MM-dd string and compared against the current moment before
     * the date is accepted.
     */
    private Date date_exhibition_time;

    @Override
    public int getLayout() {
        // Layout resource handed to the base activity; it must contain every view id injected
        // above.
        return R.layout.activity_hire_us_company;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any attachment audio so playback does not continue while the screen is in the
        // background.
        mediaManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in init. This relies on init having run, because mediaManager
        // is only assigned there.
        mediaManager.release();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Starts a pay-password check whose reply is delivered to _MyHandler, before any of the
        // form is set up.
        HttpUtil.getInstance(Activity_hire_us_new_design.this).check_pay_pass(_MyHandler);
        // Applied to the two fields that are later passed to Double.parseDouble on submit.
        Tools.setPricePoint(et_store_area);
        Tools.setPricePoint(et_bid);

        // Mode defaults to 2 when the extra is missing. Only mode 1 reads the company entity, so
        // it must be present in that mode.
        mode = getIntent().getIntExtra(MODE, 2);
        entity = (Entity_company) getIntent().getSerializableExtra("Entity_company");
        switch (mode) {
            case 1:
                tb_tv.setText("雇佣我们");
                btn_to_service_providers.setText("提交");
                // Only mode 1 sets company_id. Both submit paths send it, so in mode 2 they send
                // 0.
                company_id = entity.getId();
                ImageUtil.showImage(Activity_hire_us_new_design.this, entity.getLogo(), iv_logo);
                tv_name.setText(entity.getShop_name());
                tv_turnover.setText(entity.getSum());
                tv_trading_volume.setText(entity.getStroke());
                tv_surplus_order_quantity.setText(entity.getRemaining());
                ll_company.setVisibility(View.VISIBLE);

                break;
            case 2:
                tb_tv.setText("要设计");
                break;
        }

        // Wires the four picture grids to their lists before any upload reply can arrive.
        setUploadPictures();

        // Fills list_service_type before the dialog below receives it. Positions 2 and 3 exist
        // only in mode 1 for a company whose is_one_design is not 1.
        getServiceType();

        dialog_select_service_type = new Dialog_select_service_type(Activity_hire_us_new_design.this, list_service_type
                , new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every other flag so that only the tapped entry stays selected the next
                // time the dialog opens.
                for (int i = 0; i < list_service_type.size(); i++) {
                    if (position == i) {
                        list_service_type.get(i).setSelected(true);
                    } else {
                        list_service_type.get(i).setSelected(false);
                    }
                }
                dialog_select_service_type.dismiss();
                et_service_type.setText(list_service_type.get(position).getName());

                // Maps the list position to the form layout and server_type: 0 and 1 both give
                // server_type 1 (differing by isNewBuild), 2 gives 2 and 3 gives 3.
                switch (position) {
                    case 0:
                        isNewBuild = true;
                        tv_area.setText("店铺面积：");
                        ll_exhibition_time.setVisibility(View.GONE);
                        ll_design.setVisibility(View.VISIBLE);
                        ll_showcase_site.setVisibility(View.GONE);

                        server_type = 1;
                        break;
                    // Exhibition design reuses the design block but also asks for an exhibition
                    // date, and on submit it sends that date instead of the quantity string.
                    case 1:
                        isNewBuild = false;
                        tv_area.setText("展区面积：");
                        ll_exhibition_time.setVisibility(View.VISIBLE);
                        ll_design.setVisibility(View.VISIBLE);
                        ll_showcase_site.setVisibility(View.GONE);

                        server_type = 1;
                        break;
                    // Positions 2 and 3 leave isNewBuild as it was. The non-design submit path
                    // never reads it, but add(String) still relies on server_type.
                    case 2:
                        tv_area.setText("店铺面积：");
                        ll_exhibition_time.setVisibility(View.GONE);
                        ll_design.setVisibility(View.GONE);
                        ll_showcase_site.setVisibility(View.VISIBLE);

                        server_type = 2;
                        break;
                    case 3:
                        tv_area.setText("店铺面积：");
                        ll_exhibition_time.setVisibility(View.GONE);
                        ll_design.setVisibility(View.GONE);
                        ll_showcase_site.setVisibility(View.VISIBLE);

                        server_type = 3;
                        break;
                }
            }
        });

        // Constructor listeners, in order: open the add dialog, cancel, confirm, and bind a clear
        // button for one row.
        dialog_display_quantity = new Dialog_display_quantity(Activity_hire_us_new_design.this
                , list_display_quantity_temp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_display_quantity_add.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_display_quantity.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the working list and joins name followed by quantity, skipping
                // rows with an empty quantity. For example, rows (A,"2"), (B,""), (C,"5") give
                // "A2，C5".
                list_display_quantity.clear();
                list_display_quantity.addAll(list_display_quantity_temp);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list_display_quantity.size(); i++) {
                    if (!TextUtils.isEmpty(list_display_quantity.get(i).quantity)) {
                        if (builder.length() == 0) {
                            builder.append(list_display_quantity.get(i).name + list_display_quantity.get(i).quantity);
                        } else {
                            builder.append("，" + list_display_quantity.get(i).name + list_display_quantity.get(i).quantity);
                        }
                    }
                }
                amount = builder.toString();
                et_display_quantity.setText(amount);
                dialog_display_quantity.dismiss();
            }
        }, new Dialog_display_quantity.OnClearPositionListener() {
            @Override
            public void setOnClearPosition(final int clearPosition, ImageView image) {
                // Each row's clear button captures its own position at bind time. The dialog is
                // refreshed right after a removal so the rows are rebound with their new
                // positions.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list_display_quantity_temp.remove(clearPosition);
                        dialog_display_quantity.refresh();
                    }
                });
            }
        });

        dialog_display_quantity_add = new Dialog_display_quantity_add(Activity_hire_us_new_design.this
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_display_quantity_add.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row is added only when both name and quantity are non-empty. Otherwise a
                // toast names the missing value and the dialog stays open.
                String name = dialog_display_quantity_add.getName();
                String quantity = dialog_display_quantity_add.getQuantity();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入名称");
                } else if (TextUtils.isEmpty(quantity)) {
                    showToast("请输入数量");
                } else {
                    Entity_display_quantity entity = new Entity_display_quantity();
                    entity.name = name;
                    entity.quantity = quantity;
                    list_display_quantity_temp.add(entity);
                    dialog_display_quantity.refresh();
                    dialog_display_quantity_add.dismiss();
                }
            }
        });

        popupWindow_calendar = new PopupWindow_calendar(Activity_hire_us_new_design.this, new PopupWindow_calendar.OnAffirmClickListener() {
            @Override
            public void onAffirmClick(String date, PopupWindow_calendar window) {
                try {
                    // The parsed date is midnight at the start of that day. Because the comparison
                    // is with the current moment, picking today (for example 00:00 against 15:30
                    // now) is rejected, while tomorrow is accepted.
                    date_exhibition_time = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (new Date().after(date_exhibition_time)) {
                    showToast("参展时间需在今天之后");
                } else {
                    et_exhibition_time.setText(date);
                    popupWindow_calendar.dismiss();
                }
            }
        });

        dialog_record = new Dialog_record(Activity_hire_us_new_design.this, new Dialog_record.OnAffirmClickListener() {
            @Override
            public void onAffirmClick(File file, int recordTime) {
                // The upload starts before entity_additional_voice is built. The handler case for
                // requestCode_additional_voice reads that field, so it has to be assigned before
                // the reply is handled.
                if (file.exists()) {
                    HttpUtil.getInstance(Activity_hire_us_new_design.this).upload_single(_MyHandler
                            , file.getAbsolutePath(), 1, requestCode_additional_voice);
                    entity_additional_voice = new Entity_accessory();
                    entity_additional_voice.setStatus(1);
                    entity_additional_voice.setFilePath(file.getAbsolutePath());
                    entity_additional_voice.setRecordTime(recordTime);
                }
            }
        });

        // When a clip ends, play position -1 is passed to the adapter so that no item shows as
        // playing.
        mediaManager = new MediaManager(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MyLog.e("========onCompletion========");
                adapter_pd_accessory.setPlayAudioPosition(-1);
                adapter_pd_accessory.notifyDataSetChanged();
            }
        });
        adapter_pd_accessory = new Adapter_pd_accessory(Activity_hire_us_new_design.this);
        adapter_pd_accessory.setData(accessories);
        mgv_accessory.setAdapter(adapter_pd_accessory);
        mgv_accessory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks the action from the entry's status; any status other than 0, 1 or 2 does
                // nothing.
                Entity_accessory entity_accessory = accessories.get(position);
                switch (entity_accessory.getStatus()) {
                    case 0:
                        Tools.viewImage(Activity_hire_us_new_design.this, entity_accessory.getFilePath());
                        break;
                    case 1:
                        // Tapping the clip that was played last toggles it: pause if playing,
                        // resume if paused, otherwise start again. Tapping a different clip starts
                        // that clip.
                        if (mediaManager.isLastAudio(position)) {
                            if (mediaManager.isPlaying()) {
                                MyLog.e("----------暂停");
                                mediaManager.pause();
                                adapter_pd_accessory.setPlayAudioPosition(-1);
                                adapter_pd_accessory.notifyDataSetChanged();
                            } else {
                                if (mediaManager.isPause) {
                                    MyLog.e("----------继续播放");
                                    mediaManager.resumePlay();
                                } else {
                                    MyLog.e("----------重新播放");
                                    mediaManager.playSound(entity_accessory.getFilePath(), position);
                                }
                                adapter_pd_accessory.setPlayAudioPosition(position);
                                adapter_pd_accessory.notifyDataSetChanged();
                            }
                        } else {
                            MyLog.e("----------开始播放");
                            mediaManager.playSound(entity_accessory.getFilePath(), position);
                            adapter_pd_accessory.setPlayAudioPosition(position);
                            adapter_pd_accessory.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        Activity_case_home.intent(Activity_hire_us_new_design.this, entity_accessory.getCaseId());
                        break;
                }
            }
        });
        mgv_accessory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the attachment at once, without confirmation, and hides the container
                // once the list is empty.
                accessories.remove(position);
                adapter_pd_accessory.notifyDataSetChanged();
                if (accessories.size() < 1) {
                    ll_accessory.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Leave-confirmation dialog used by both the toolbar back button and the hardware back
        // key. Confirming dismisses it and finishes the screen.
        dialog_ios = new Dialog_ios(Activity_hire_us_new_design.this
                , "编辑未完成，您确认要离开？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_ios.dismiss();
                finish();
            }
        });
        tb_ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_ios.show();
            }
        });

        // Starts the form at the top once all views are set up.
        sv.smoothScrollTo(0, 0);
    }

    /**
     * Binds these view ids to myOnClick through the xUtils annotation. An id missing from this
     * list never reaches the switch.
     */
    @OnClick({R.id.tb_ib_right, R.id.et_exhibition_time, R.id.btn_upload_pictures
            , R.id.btn_to_service_providers, R.id.et_display_quantity, R.id.ib_upload_pictures
            , R.id.et_service_type, R.id.ib_collect, R.id.ib_upload_the_voice
            , R.id.btn_upload_pictures_effect_picture, R.id.btn_upload_pictures_order_picture
            , R.id.btn_upload_pictures_construction_drawing
    })
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_ib_right:
                startActivity(new Intent(Activity_hire_us_new_design.this, Activity_message_center.class));
                break;
            case R.id.et_display_quantity:
                dialog_display_quantity.show();
                break;
            case R.id.ib_upload_pictures:
                // The attachment image is picked first. Its upload starts in onActivityResult, and
                // the reply adds a status 0 entry.
                startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_attached_picture);
                break;
            case R.id.et_service_type:
                dialog_select_service_type.show();
                break;
            case R.id.ib_collect:
                Activity_creative_pocket_select.intent(Activity_hire_us_new_design.this, accessories);
                break;
            case R.id.et_exhibition_time:
                InputMethodUtil.closeInputMethod(Activity_hire_us_new_design.this);
                popupWindow_calendar.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_upload_pictures:
                // The same pick flow as the grid's extra slot for plans. Both use
                // requestCode_plan.
                startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_plan);
                break;
            case R.id.btn_upload_pictures_effect_picture:
                startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_effect_picture);
                break;
            case R.id.ib_upload_the_voice:
                dialog_record.show();
                break;
            case R.id.btn_to_service_providers:
                // Submit. The area is read for every type; the other values are read only on the
                // design path.
                area = et_store_area.getText().toString();
                if (server_type == 1) {
                    exhibition_time = et_exhibition_time.getText().toString();
                    detail = et_detail.getText().toString();
                    price = et_bid.getText().toString();
                    // Checks run in order and stop at the first failure. For example, area "50"
                    // with no plan picture shows the plan prompt, even if the bid is also empty.
                    if ("".equals(area) || Double.parseDouble(area) <= 0) {
                        if (isNewBuild) {
                            showToast("请输入店铺面积");
                        } else {
                            showToast("请输入展区面积");
                        }
                    } else if (!isNewBuild && "".equals(exhibition_time)) {
                        showToast("请选择参展时间");
                    } else if (list_plan.size() < 1) {
                        showToast("请选择平面图");
                    } else if ("".equals(price)) {
                        showToast("请输入出价");
                    } else if (Double.parseDouble(price) == 0) {
                        showToast("出价不能为0元");
                    } else {
                        // The same time argument carries the quantity string for a new store and
                        // the exhibition date for an exhibition, so the two never reach the server
                        // together.
                        if (isNewBuild) {
                            add(area, amount, detail, price);
                        } else {
                            add(area, exhibition_time, detail, price);
                        }
                    }
                } else {
                    // Production and site work need an area and at least one picture in each of
                    // the four picture lists, checked in the order plan, effect, order,
                    // construction.
                    if ("".equals(area) || Double.parseDouble(area) <= 0) {
                        showToast("请输入店铺面积");
                    } else if (list_plan.size() < 1) {
                        showToast("请选择平面图");
                    } else if (list_effect_picture.size() < 1) {
                        showToast("请选择效果图");
                    } else if (list_order_picture.size() < 1) {
                        showToast("请选择下单图");
                    } else if (list_construction_drawing.size() < 1) {
                        showToast("请选择施工图");
                    } else {
                        add(area);
                    }
                }
                break;

            case R.id.btn_upload_pictures_construction_drawing:
                startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_construction_drawing);
                break;
            case R.id.btn_upload_pictures_order_picture:
                startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_order_picture);
                break;
        }
    }

    private void getServiceType() {
        // The two design entries are always present, and the first starts selected to match the
        // default server_type of 1.
        Entity_service_type entity1 = new Entity_service_type();
        entity1.setName("新店营造设计");
        entity1.setSelected(true);
        list_service_type.add(entity1);
        Entity_service_type entity2 = new Entity_service_type();
        entity2.setName("展示展览设计");
        list_service_type.add(entity2);
        // Short-circuit evaluation keeps entity from being read in mode 2, where it may be absent.
        if (mode == 1 && entity.getIs_one_design() != 1) {
            Entity_service_type entity3 = new Entity_service_type();
            entity3.setName("展柜生产");
            list_service_type.add(entity3);
            Entity_service_type entity4 = new Entity_service_type();
            entity4.setName("现场工程");
            list_service_type.add(entity4);
        }
    }

    private void setUploadPictures() {
        // Each of the four grids is wired the same way. Every adapter is backed directly by its
        // list, so changes to the list show up after notifyDataSetChanged.
        adapter_plan = new Adapter_evaluate_picture(Activity_hire_us_new_design.this, 4);
        adapter_plan.setData(list_plan);
        mgv_plan.setAdapter(adapter_plan);
        mgv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is treated as the adapter's extra add slot,
                // and it starts a new pick. Lower positions are existing pictures.
                if (position == list_plan.size()) {
                    startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_plan);
                } else {
                    // Opens the picture viewer with the delete request code. The list it returns
                    // replaces this list in onActivityResult.
                    Activity_choose_picture_to_view.intent(Activity_hire_us_new_design.this, (ArrayList<Entity_accessory>) list_plan, position, requestCode_plan_delete);
                }
            }
        });
        mgv_plan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the add slot is consumed but removes nothing.
                if (position != list_plan.size()) {
                    list_plan.remove(position);
                    adapter_plan.notifyDataSetChanged();
                }
                return true;
            }
        });

        adapter_effect_picture = new Adapter_evaluate_picture(Activity_hire_us_new_design.this, 4);
        adapter_effect_picture.setData(list_effect_picture);
        mgv_effect_picture.setAdapter(adapter_effect_picture);
        mgv_effect_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == list_effect_picture.size()) {
                    startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_effect_picture);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_hire_us_new_design.this, (ArrayList<Entity_accessory>) list_effect_picture, position, requestCode_effect_picture_delete);
                }
            }
        });
        mgv_effect_picture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != list_effect_picture.size()) {
                    list_effect_picture.remove(position);
                    adapter_effect_picture.notifyDataSetChanged();
                }
                return true;
            }
        });

        adapter_order_picture = new Adapter_evaluate_picture(Activity_hire_us_new_design.this, 4);
        adapter_order_picture.setData(list_order_picture);
        mgv_order_picture.setAdapter(adapter_order_picture);
        mgv_order_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == list_order_picture.size()) {
                    startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_order_picture);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_hire_us_new_design.this, (ArrayList<Entity_accessory>) list_order_picture, position, requestCode_order_picture_delete);
                }
            }
        });
        mgv_order_picture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != list_order_picture.size()) {
                    list_order_picture.remove(position);
                    adapter_order_picture.notifyDataSetChanged();
                }
                return true;
            }
        });

        adapter_construction_drawing = new Adapter_evaluate_picture(Activity_hire_us_new_design.this, 4);
        adapter_construction_drawing.setData(list_construction_drawing);
        mgv_construction_drawing.setAdapter(adapter_construction_drawing);
        mgv_construction_drawing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == list_construction_drawing.size()) {
                    startActivityForResult(new Intent(Activity_hire_us_new_design.this, Activity_add_one_picture.class), requestCode_construction_drawing);
                } else {
                    Activity_choose_picture_to_view.intent(Activity_hire_us_new_design.this, (ArrayList<Entity_accessory>) list_construction_drawing, position, requestCode_construction_drawing_delete);
                }
            }
        });
        mgv_construction_drawing.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != list_construction_drawing.size()) {
                    list_construction_drawing.remove(position);
                    adapter_construction_drawing.notifyDataSetChanged();
                }
                return true;
            }
        });

    }

    /**
     * Receives upload, submit and pay-check replies. msg.what is the code passed with each
     * request, and msg.obj is a JSONObject whose "data" holds the result.
     */
    private MyHandler _MyHandler = new MyHandler(Activity_hire_us_new_design.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Plan upload reply: stores the server url and name with the local path from
                // imageAbsolutePath, then switches from the button to the grid.
                case requestCode_plan:
                    JSONObject _JSONObject = (JSONObject) msg.obj;
                    Entity_accessory entity_accessory2 = new Entity_accessory();
                    entity_accessory2.setUrl(_JSONObject.optJSONObject("data").optString("url"));
                    entity_accessory2.setName(_JSONObject.optJSONObject("data").optString("name"));
                    entity_accessory2.setFilePath(imageAbsolutePath);
                    list_plan.add(entity_accessory2);
                    adapter_plan.notifyDataSetChanged();
                    // The adapter is set again after the notify call.
                    mgv_plan.setAdapter(adapter_plan);
                    btn_upload_pictures.setVisibility(View.GONE);
                    mgv_plan.setVisibility(View.VISIBLE);
                    break;
                // Reply to the design request. The order id in "data" opens the hire detail screen
                // in mode 1 or the bid detail screen in mode 2, and the form is then closed.
                case HttpUtil.add://设计需求提交结果
                    JSONObject _JSONObject_add = (JSONObject) msg.obj;
                    switch (mode) {
                        case 1:
                            Activity_design_employ_order_details.intent(Activity_hire_us_new_design.this
                                    , _JSONObject_add.optString("data"));
                            showToast("雇佣成功");
                            break;
                        case 2:
                            Activity_design_bid_order_details.intent(Activity_hire_us_new_design.this
                                    , _JSONObject_add.optString("data"));
                            showToast("发布需求成功");
                            break;
                    }
                    finish();
                    break;
                case requestCode_effect_picture:
                    JSONObject _JSONObject2 = (JSONObject) msg.obj;
                    Entity_accessory entity_accessory4 = new Entity_accessory();
                    entity_accessory4.setUrl(_JSONObject2.optJSONObject("data").optString("url"));
                    entity_accessory4.setName(_JSONObject2.optJSONObject("data").optString("name"));
                    entity_accessory4.setFilePath(imageAbsolutePath);
                    list_effect_picture.add(entity_accessory4);
                    adapter_effect_picture.notifyDataSetChanged();
                    mgv_effect_picture.setAdapter(adapter_effect_picture);
                    btn_upload_pictures_effect_picture.setVisibility(View.GONE);
                    mgv_effect_picture.setVisibility(View.VISIBLE);
                    break;
                case requestCode_order_picture:
                    JSONObject _JSONObject3 = (JSONObject) msg.obj;
                    Entity_accessory entity_accessory5 = new Entity_accessory();
                    entity_accessory5.setUrl(_JSONObject3.optJSONObject("data").optString("url"));
                    entity_accessory5.setName(_JSONObject3.optJSONObject("data").optString("name"));
                    entity_accessory5.setFilePath(imageAbsolutePath);
                    list_order_picture.add(entity_accessory5);
                    adapter_order_picture.notifyDataSetChanged();
                    mgv_order_picture.setAdapter(adapter_order_picture);
                    btn_upload_pictures_order_picture.setVisibility(View.GONE);
                    mgv_order_picture.setVisibility(View.VISIBLE);
                    break;
                case requestCode_construction_drawing:
                    JSONObject _JSONObject4 = (JSONObject) msg.obj;
                    Entity_accessory entity_accessory6 = new Entity_accessory();
                    entity_accessory6.setUrl(_JSONObject4.optJSONObject("data").optString("url"));
                    entity_accessory6.setName(_JSONObject4.optJSONObject("data").optString("name"));
                    entity_accessory6.setFilePath(imageAbsolutePath);
                    list_construction_drawing.add(entity_accessory6);
                    adapter_construction_drawing.notifyDataSetChanged();
                    mgv_construction_drawing.setAdapter(adapter_construction_drawing);
                    btn_upload_pictures_construction_drawing.setVisibility(View.GONE);
                    mgv_construction_drawing.setVisibility(View.VISIBLE);
                    break;
                // Attachment image reply. It gets status 0 so the accessory grid opens it as an
                // image and add(4 args) sends it with the picture urls.
                case requestCode_attached_picture:
                    JSONObject _JSONObject5 = (JSONObject) msg.obj;
                    Entity_accessory entity_accessory = new Entity_accessory();
                    entity_accessory.setStatus(0);
                    entity_accessory.setUrl(_JSONObject5.optJSONObject("data").optString("url"));
                    entity_accessory.setName(_JSONObject5.optJSONObject("data").optString("name"));
                    entity_accessory.setFilePath(imageAbsolutePath);
                    accessories.add(entity_accessory);
                    adapter_pd_accessory.notifyDataSetChanged();
                    ll_accessory.setVisibility(View.VISIBLE);
                    break;
                // Voice reply. It completes the entry built by the record dialog, which already
                // carries the status, path and record time.
                case requestCode_additional_voice:
                    JSONObject _JSONObject6 = (JSONObject) msg.obj;
                    entity_additional_voice.setUrl(_JSONObject6.optJSONObject("data").optString("url"));
                    entity_additional_voice.setName(_JSONObject6.optJSONObject("data").optString("name"));
                    accessories.add(entity_additional_voice);
                    adapter_pd_accessory.notifyDataSetChanged();
                    ll_accessory.setVisibility(View.VISIBLE);
                    break;
                // Reply to the form post from add(String). server_type 2 opens the counter order
                // screen and 3 the construction order screen; any other value only shows the toast
                // and finishes.
                case add:
                    JSONObject _JSONObject_specific = (JSONObject) msg.obj;
                    showToast("雇佣成功");
                    switch (server_type) {
                        case 2:
                            CounterOrderExtActivity.intent(Activity_hire_us_new_design.this, _JSONObject_specific.optString("data"));
                            break;
                        case 3:
                            ConstructionOrderExtActivity.intent(Activity_hire_us_new_design.this, _JSONObject_specific.optString("data"));
                            break;
                    }
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9999 is not handled by the switch below; any result other than RESULT_OK
        // for it closes this screen.
        if (requestCode == 9999) {
            if (resultCode != RESULT_OK) {
                finish();
            }
            return;
        }
        // Cancelled picks and cancelled viewers leave all lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_plan:
                    // Records the picked path before uploading, so the handler can attach it to
                    // the reply.
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(Activity_hire_us_new_design.this).upload_single(_MyHandler, imageAbsolutePath, 1, requestCode_plan);
                    break;
                case requestCode_effect_picture:
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(Activity_hire_us_new_design.this).upload_single(_MyHandler, imageAbsolutePath, 1, requestCode_effect_picture);
                    break;
                case requestCode_order_picture:
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(Activity_hire_us_new_design.this).upload_single(_MyHandler, imageAbsolutePath, 1, requestCode_order_picture);
                    break;
                case requestCode_construction_drawing:
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(Activity_hire_us_new_design.this).upload_single(_MyHandler, imageAbsolutePath, 1, requestCode_construction_drawing);
                    break;
                case requestCode_plan_delete:
                    // The viewer returns the full remaining list, so this list is replaced rather
                    // than edited item by item.
                    list_plan.clear();
                    list_plan.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter_plan.notifyDataSetChanged();
                    break;
                case requestCode_effect_picture_delete:
                    list_effect_picture.clear();
                    list_effect_picture.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter_effect_picture.notifyDataSetChanged();
                    break;
                case requestCode_order_picture_delete:
                    list_order_picture.clear();
                    list_order_picture.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter_order_picture.notifyDataSetChanged();
                    break;
                case requestCode_construction_drawing_delete:
                    list_construction_drawing.clear();
                    list_construction_drawing.addAll((List<Entity_accessory>) data.getSerializableExtra("List<Entity_accessory>"));
                    adapter_construction_drawing.notifyDataSetChanged();
                    break;
                case requestCode_attached_picture:
                    imageAbsolutePath = data.getStringExtra("imageAbsolutePath");
                    HttpUtil.getInstance(Activity_hire_us_new_design.this).upload_single(_MyHandler, imageAbsolutePath, 1, requestCode_attached_picture);
                    break;
                case requestCode_Activity_creative_pocket_select:
                    // Removes every status 2 entry, restarting the scan after each removal so no
                    // shifted index is skipped. The returned cases are then appended, so the new
                    // selection replaces the old one while images and voice clips stay.
                    boolean bl = true;
                    while (bl) {
                        bl = false;
                        for (int i = 0; i < accessories.size(); i++) {
                            if (accessories.get(i).getStatus() == 2) {
                                accessories.remove(i);
                                bl = true;
                                break;
                            }
                        }
                    }
                    // The returned list is read from the "accessories" extra.
                    accessories.addAll((List<Entity_accessory>) data.getSerializableExtra("accessories"));
                    adapter_pd_accessory.setData(accessories);
                    adapter_pd_accessory.notifyDataSetChanged();
                    if (accessories.size() > 0) {
                        ll_accessory.setVisibility(View.VISIBLE);
                    } else {
                        ll_accessory.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the design request. Plan urls are comma-joined, and accessories are split by status
     * into image urls, voice urls, voice record times and case ids.
     */
    private void add(String area, String time, String detail, String price) {
        StringBuilder builder1 = new StringBuilder();
        for (int j = 0; j < list_plan.size(); j++) {
            Entity_accessory entity = list_plan.get(j);
            if (builder1.length() == 0) {
                builder1.append(entity.getUrl());
            } else {
                builder1.append("," + entity.getUrl());
            }
        }

        StringBuilder builder3 = new StringBuilder();
        StringBuilder builder5 = new StringBuilder();
        StringBuilder builder6 = new StringBuilder();
        StringBuilder builder7 = new StringBuilder();
        // For example, [image u1, voice v1 of 12, image u2, case 7] gives images "u1,u2", voices
        // "v1", times "12" and cases "7".
        for (int i = 0; i < accessories.size(); i++) {
            Entity_accessory entity = accessories.get(i);
            switch (entity.getStatus()) {
                case 0:
                    if (builder3.length() == 0) {
                        builder3.append(entity.getUrl());
                    } else {
                        builder3.append("," + entity.getUrl());
                    }
                    break;
                case 1:
                    if (builder5.length() == 0) {
                        builder5.append(entity.getUrl());
                    } else {
                        builder5.append("," + entity.getUrl());
                    }
                    // Voice urls and record times are appended in the same step, so their comma
                    // lists stay aligned by index.
                    if (builder6.length() == 0) {
                        builder6.append(entity.getRecordTime());
                    } else {
                        builder6.append("," + entity.getRecordTime());
                    }
                    break;
                case 2:
                    if (builder7.length() == 0) {
                        builder7.append(entity.getCaseId());
                    } else {
                        builder7.append("," + entity.getCaseId());
                    }
                    break;
            }
        }
        // The reply arrives in _MyHandler under HttpUtil.add, and that case opens the order screen
        // chosen by mode.
        HttpUtil.getInstance(Activity_hire_us_new_design.this).add(_MyHandler, company_id, mode, area
                , isNewBuild, time, detail, price, builder1.toString()
                , builder3.toString(), builder5.toString(), builder6.toString()
                , builder7.toString());
    }

    /**
     * Builds the production or site request. Each picture list becomes two parallel comma lists,
     * one of urls and one of names. For example, plans p1/a and p2/b give plane "p1,p2" and
     * alt_plane "a,b".
     */
    private void add(String area) {
        StringBuilder builder1 = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        for (int i = 0; i < list_plan.size(); i++) {
            Entity_accessory entity = list_plan.get(i);
            if (i == 0) {
                builder1.append(entity.getUrl());
                builder2.append(entity.getName());
            } else {
                builder1.append("," + entity.getUrl());
                builder2.append("," + entity.getName());
            }
        }

        StringBuilder builder3 = new StringBuilder();
        StringBuilder builder4 = new StringBuilder();
        for (int i = 0; i < list_effect_picture.size(); i++) {
            Entity_accessory entity = list_effect_picture.get(i);
            if (i == 0) {
                builder3.append(entity.getUrl());
                builder4.append(entity.getName());
            } else {
                builder3.append("," + entity.getUrl());
                builder4.append("," + entity.getName());
            }
        }

        StringBuilder builder5 = new StringBuilder();
        StringBuilder builder6 = new StringBuilder();
        for (int i = 0; i < list_order_picture.size(); i++) {
            Entity_accessory entity = list_order_picture.get(i);
            if (i == 0) {
                builder5.append(entity.getUrl());
                builder6.append(entity.getName());
            } else {
                builder5.append("," + entity.getUrl());
                builder6.append("," + entity.getName());
            }
        }

        StringBuilder builder7 = new StringBuilder();
        StringBuilder builder8 = new StringBuilder();
        for (int i = 0; i < list_construction_drawing.size(); i++) {
            Entity_accessory entity = list_construction_drawing.get(i);
            if (i == 0) {
                builder7.append(entity.getUrl());
                builder8.append(entity.getName());
            } else {
                builder7.append("," + entity.getUrl());
                builder8.append("," + entity.getName());
            }
        }

        RequestParams _RequestParams = new RequestParams();
        // Category is fixed at "2" here, and server_type and mode are sent as decimal strings.
        _RequestParams.addBodyParameter("category", "2");
        _RequestParams.addBodyParameter("server_type", server_type + "");
        _RequestParams.addBodyParameter("mode", mode + "");
        _RequestParams.addBodyParameter("company_id", company_id + "");
        _RequestParams.addBodyParameter("area", area);
        _RequestParams.addBodyParameter("plane", builder1.toString());
        _RequestParams.addBodyParameter("alt_plane", builder2.toString());
        _RequestParams.addBodyParameter("sketch", builder3.toString());
        _RequestParams.addBodyParameter("alt_sketch", builder4.toString());
        _RequestParams.addBodyParameter("drafts", builder5.toString());
        _RequestParams.addBodyParameter("alt_drafts", builder6.toString());
        _RequestParams.addBodyParameter("construction", builder7.toString());
        _RequestParams.addBodyParameter("alt_construction", builder8.toString());
        // The user id and token from UserCache go into the request path. The reply comes back on
        // _MyHandler with msg.what set to add.
        HttpUtil.getInstance(Activity_hire_us_new_design.this).post("Xdb/Demand/add/user_id/" + UserCache.getInstance(this).getUserId() + "/token/" + UserCache.getInstance(this).getToken()
                , _RequestParams, true, add, _MyHandler);
    }

    /**
     * Opens this screen with the mode and company as extras. Mode 1 needs a non-null company,
     * while mode 2 never reads it.
     */
    public static void intent(Context context, int mode, Entity_company entity) {
        Intent i = new Intent(context, Activity_hire_us_new_design.class);
        i.putExtra(MODE, mode);
        i.putExtra("Entity_company", entity);
        context.startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the confirmation instead of closing and is consumed; other keys pass on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog_ios.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
