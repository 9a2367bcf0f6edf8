/*
 * Lets a user send a hire request to one company and turn it into an order. init reads the
 * Entity_company extra that intent() puts, shows the company's figures, and wires the dialogs,
 * grids and popup that collect the request. Floor-plan pictures live in the static lists of Bimp,
 * shared with the photo library's album, gallery and camera screens; other attachments are kept in
 * accessories. The submit button validates the fields, and add() posts a multipart form whose
 * reply comes back through myHandler. finish() resets Bimp, so the next screen that uses the photo
 * library starts with no pictures.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.Bimp;
import com.king.photo.util.FileUtils;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;
import com.king.photo.util.Res;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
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
import com.zalrerio.cynodex.login.Activity_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.order.activity.Activity_design_employ_order_details;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.InputMethodUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.OkHttpClientManager;
import com.zalrerio.cynodex.utils.Tools;
import com.zalrerio.cynodex.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class Activity_hire_us_company extends BaseFragmentActivity {
    /**
     * Runs once to set up the screen; the dialogs built here hold on to the lists declared below,
     * so each list must exist and be filled before its dialog is created.
     */
    @Override
    public void init(Bundle bundle) {
        tb_tv.setText("雇佣我们");
        Tools.setPricePoint(et_bid);
        btn_to_service_providers.setText("提交");
        // Precondition: the launching intent must carry an Entity_company under this key, as
        // intent() does; this same entity later supplies company_id in add().
        entity = (Entity_company)getIntent().getSerializableExtra("Entity_company");
        ImageUtil.showImage(this,entity.getLogo(),iv_logo);
        tv_name.setText(entity.getShop_name());
        tv_turnover.setText(entity.getSum());
        tv_trading_volume.setText(entity.getStroke());
        tv_surplus_order_quantity.setText(entity.getRemaining());

        // The selection dialog is given this same list instance, so the two fixed options have to
        // be added before the dialog is built.
        getServiceType();
        dialog_select_service_type = new Dialog_select_service_type(this, list_service_type, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: only the tapped row is marked selected. For example, tapping
                // position 1 selects the "整体装修" entry and sets server_type to its id 2.
                for (int i = 0; i < list_service_type.size(); i++) {
                    if (position == i)
                        list_service_type.get(i).setSelected(true);
                    else
                        list_service_type.get(i).setSelected(false);
                }
                dialog_select_service_type.dismiss();
                et_service_type.setText(list_service_type.get(position).getName());
                server_type = list_service_type.get(position).getId();
            }
        });

        // Edits go to list_display_quantity_temp and are copied into list_display_quantity only
        // when the confirm button is pressed. Cancel just dismisses the dialog.
        dialog_display_quantity = new Dialog_display_quantity(this, list_display_quantity_temp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加类别按钮点击事件
                dialog_display_quantity_add.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消按钮点击事件
                dialog_display_quantity.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定按钮点击事件
                // Builds the text that add() later sends as amount, joining name plus quantity
                // with a full-width comma and skipping entries with an empty quantity. For
                // example, A/3, B/empty and C/7 give "A3，C7".
                list_display_quantity.clear();
                list_display_quantity.addAll(list_display_quantity_temp);
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list_display_quantity.size(); i++) {
                    if (!TextUtils.isEmpty(list_display_quantity.get(i).quantity)) {
                        if (stringBuilder.length() == 0)
                        stringBuilder.append(list_display_quantity.get(i).name + list_display_quantity.get(i).quantity);
                        else
                        stringBuilder.append("，" + list_display_quantity.get(i).name + list_display_quantity.get(i).quantity);
                    }
                }
                et_display_quantity.setText(stringBuilder.toString());
                dialog_display_quantity.dismiss();
            }
        }, new Dialog_display_quantity.OnClearPositionListener() {//删除文本的点击事件
            @Override
            public void setOnClearPosition(final int i, final ImageView img_delete) {
                // The index i is captured when the row is bound, so the tap removes that position
                // from the temp list and refresh() redraws the dialog from the shortened list.
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list_display_quantity_temp.remove(i);
                        dialog_display_quantity.refresh();
                    }
                });
            }
        });
        dialog_display_quantity_add = new Dialog_display_quantity_add(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消按钮点击事件
                dialog_display_quantity_add.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定按钮点击事件
                String name = dialog_display_quantity_add.getName();
                String quantity = dialog_display_quantity_add.getQuantity();
                // An entry is added only when both fields are non-empty; in every case the add
                // dialog closes afterwards.
                if (!"".equals(name) && !"".equals(quantity)) {
                    Entity_display_quantity entity = new Entity_display_quantity();
                    entity.name = name;
                    entity.quantity = quantity;
                    list_display_quantity_temp.add(entity);
                    dialog_display_quantity.refresh();
                }
                dialog_display_quantity_add.dismiss();
            }
        });

        Res.init(this);
        initSelectPicture();

        // The recorder hands back the file and its duration. Status 1 marks a voice attachment,
        // and it is added only if the file really exists on disk.
        dialog_record = new Dialog_record(this, new Dialog_record.OnAffirmClickListener() {
            @Override
            public void onAffirmClick(File file, int recordTime) {
                if (file.exists()) {
                    Entity_accessory entity_accessory = new Entity_accessory();
                    entity_accessory.setStatus(1);
                    entity_accessory.setFilePath(file.getAbsolutePath());
                    entity_accessory.setRecordTime(recordTime);
                    accessories.add(entity_accessory);
                    adapter_pd_accessory.notifyDataSetChanged();
                    ll_accessory.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter holds the accessories list itself, so each add or remove below only needs
        // notifyDataSetChanged.
        adapter_pd_accessory = new Adapter_pd_accessory(this);
        adapter_pd_accessory.setData(accessories);
        mgv_accessory.setAdapter(adapter_pd_accessory);

        mgv_accessory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Entity_accessory entity_accessory = accessories.get(i);
                // Attachment status codes used in this class: 0 is a picture, 1 is a voice
                // recording and 2 is a case, which is opened by its case id.
                switch (entity_accessory.getStatus()) {
                    case 0:
                        Tools.viewImage(Activity_hire_us_company.this,entity_accessory.getFilePath());
                        break;
                    case 1:
                        playMusic(entity_accessory.getFilePath());
                        break;
                    case 2:
                        Activity_case_home.intent(Activity_hire_us_company.this,entity_accessory.getCaseId());
                        break;
                }
            }
        });
        // A long press deletes the attachment and hides the section once the list is empty.
        // Returning true consumes the event so no click follows.
        mgv_accessory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                accessories.remove(i);
                adapter_pd_accessory.notifyDataSetChanged();
                if (accessories.size() < 1)
                    ll_accessory.setVisibility(View.GONE);
                return true;
            }
        });

        // The confirmation dialog is used by both the toolbar back button and the hardware Back
        // key. Its confirm path calls finish(), which also resets Bimp.
        dialog_ios = new Dialog_ios(this,"编辑未完成，您确认要离开？",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tb_ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_ios.show();
            }
        });
    }

    /**
     * Back asks for confirmation instead of leaving and is consumed; other keys pass on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            dialog_ios.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Dialog_ios dialog_ios;
    private Dialog_select_service_type dialog_select_service_type;
    private List<Entity_service_type> list_service_type = new ArrayList<>();
    private Dialog_display_quantity dialog_display_quantity;
    private Dialog_display_quantity_add dialog_display_quantity_add;
    private List<Entity_display_quantity> list_display_quantity_temp = new ArrayList<>();//对话框中显示的陈列量
    private List<Entity_display_quantity> list_display_quantity = new ArrayList<>();//实体
    private Dialog_record dialog_record;
    private Entity_company entity;

    @ViewInject(R.id.tv_turnover)
    private TextView tv_turnover;               //营业额
    @ViewInject(R.id.tv_trading_volume)
    private TextView tv_trading_volume;         //交易量
    @ViewInject(R.id.tv_surplus_order_quantity)
    private TextView tv_surplus_order_quantity; //剩余可接单量
    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.et_service_type)
    private EditText et_service_type;
    @ViewInject(R.id.et_store_area)
    private EditText et_store_area;
    @ViewInject(R.id.et_display_quantity)
    private EditText et_display_quantity;
    @ViewInject(R.id.ib_upload_pictures)
    private ImageButton ib_upload_pictures;
    @ViewInject(R.id.ib_collect)
    private ImageButton ib_collect;             //案例
    @ViewInject(R.id.ib_upload_the_voice)
    private ImageButton ib_upload_the_voice;    //录音
    @ViewInject(R.id.ll_accessory)
    private LinearLayout ll_accessory;          //附件
    @ViewInject(R.id.mgv_accessory)
    private MyGridView mgv_accessory;           //附件
    private Adapter_pd_accessory adapter_pd_accessory;
    /**
     * Request code for the case selector.
     */
    private final int requestCode_Activity_creative_pocket_select = 3;
    private List<Entity_accessory> accessories = new ArrayList<>();
    @ViewInject(R.id.et_detail)
    private EditText et_detail;                 //详细描述
    /**
     * Defaults to 1, the id of the option getServiceType pre-selects, so the form is valid even if
     * the dialog is never opened.
     */
    private int server_type = 1;                //服务类型1：设计，2：设计施工一体
    private String area = "";                   //店铺面积
    private String amount = "";                 //陈列量
    private String detail = "";                 //详细描述
    @ViewInject(R.id.et_bid)
    private EditText et_bid;                    //出价
    private String price = "";                  //出价
    @ViewInject(R.id.mgv_plan)
    private MyGridView mgv_plan;                //平面图
    @ViewInject(R.id.btn_upload_pictures)
    private Button btn_upload_pictures;         //上传平面图
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.btn_to_service_providers)
    private Button btn_to_service_providers;    //立即找服务商
    private GridAdapter adapter;
    /**
     * Built in initSelectPicture; it is shown both by the upload button and by the grid's add
     * cell.
     */
    private PopupWindow pop = null;
    private final int TAKE_PICTURE = 0;
    /**
     * Receives the outcome of the post made in add(). A success arrives with what equal to add and
     * a JSONObject whose "data" value is passed to the order details screen before this one
     * finishes. Failures and re-login requests carry a String message.
     */
    private MyHandler myHandler = new MyHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case add:
                    JSONObject jsonObject = (JSONObject)msg.obj;
                    Activity_design_employ_order_details.intent(Activity_hire_us_company.this,jsonObject.optString("data"));
                    showToast("雇佣成功");
                    finish();
                    break;
                case HttpUtil.FAILURE:
                    showToast((String)msg.obj);
                    break;
                case HttpUtil.RELOGIN:
                    showToast((String)msg.obj);
                    startActivity(new Intent(Activity_hire_us_company.this,Activity_login.class));
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        private int selectedPosition = -1;// 选中的位置
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        public int getCount() {
            // With PublicWay.num set to 4: no pictures gives 1 cell (the add cell), 3 pictures
            // give 4 cells, and 4 pictures give 4 cells with no add cell.
            if(Bimp.tempSelectBitmap.size() == PublicWay.num){
                return PublicWay.num;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * GridView Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position just past the last picture is the add cell; it shows the add icon, and
            // the click handler in initSelectPicture treats the same position as "open the popup".
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.btn_add));
                if (position == PublicWay.num) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Messages with what 1 refresh the grid through the outer adapter field, which
         * initSelectPicture sets to this same instance.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * A background thread raises Bimp.max one step at a time until it reaches the picture
         * count, posting one refresh per step. For example, max 1 with 3 pictures posts three
         * messages and ends with max 3; if max is already at or above the count, one message is
         * posted.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * xUtils binds these view ids to this method, so a new clickable view must be listed here and
     * given a case below.
     */
    @OnClick({
            R.id.ib_upload_pictures,
            R.id.btn_to_service_providers,
            R.id.et_display_quantity,
            R.id.et_service_type,
            R.id.ib_collect,
            R.id.btn_upload_pictures,
            R.id.ib_upload_the_voice,
            R.id.tb_ib_right})
    private void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.et_display_quantity:
                dialog_display_quantity.show();
                break;
            case R.id.btn_upload_pictures:
                InputMethodUtil.closeInputMethod(this);
                pop.showAtLocation(sv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ib_upload_pictures:
                startActivityForResult(new Intent(this,Activity_add_one_picture.class),99);
                break;
            case R.id.ib_collect:
                startActivityForResult(new Intent(this,Activity_creative_pocket_select.class),requestCode_Activity_creative_pocket_select);
                break;
            case R.id.ib_upload_the_voice:
                dialog_record.show();
                break;
            // Fields are checked in order and only the first one that is missing is reported. The
            // display quantity comes from the text written by the quantity dialog's confirm
            // button, and at least one floor-plan picture is required.
            case R.id.btn_to_service_providers:
                area = et_store_area.getText().toString();
                amount = et_display_quantity.getText().toString();
                detail = et_detail.getText().toString();
                price = et_bid.getText().toString();
                if ("".equals(area))
                    showToast("请输入店铺面积");
                else if ("".equals(amount))
                    showToast("请输入“产品”的陈列量");
                else if (Bimp.tempSelectBitmap.size() < 1)
                    showToast("请选择平面图");
                else if ("".equals(detail))
                    showToast("请输入详细描述");
                else if ("".equals(price))
                    showToast("请输入出价");
                else
                    add(area,amount,detail,price);
                break;
            case R.id.tb_ib_right:
                startActivity(new Intent(this,Activity_message_center.class));
                break;
        }
    }

    /**
     * Supplies the two fixed service types; id 1 starts selected to match the initial value of
     * server_type.
     */
    private void getServiceType() {
        Entity_service_type entity_service_type = new Entity_service_type();
        entity_service_type.setName("设计");
        entity_service_type.setId(1);
        entity_service_type.setSelected(true);
        list_service_type.add(entity_service_type);
        Entity_service_type entity_service_type2 = new Entity_service_type();
        entity_service_type2.setName("整体装修");
        entity_service_type2.setId(2);
        list_service_type.add(entity_service_type2);
    }

    private void getDisplayQuantity() {
        Entity_display_quantity entity1 = new Entity_display_quantity();
        entity1.name = "太阳镜";
        list_display_quantity_temp.add(entity1);
        Entity_display_quantity entity2 = new Entity_display_quantity();
        entity2.name = "配镜";
        list_display_quantity_temp.add(entity2);
        Entity_display_quantity entity3 = new Entity_display_quantity();
        entity3.name = "隐形眼镜";
        list_display_quantity_temp.add(entity3);
    }

    /**
     * 初始化选择图片框
     */
    private void initSelectPicture(){
        // Builds the bottom popup with camera, album and cancel buttons. Tapping its root layout
        // also closes it.
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set so that, together with setOutsideTouchable, touching
        // outside the popup dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The album screen is started without a result code, so nothing is read back here;
                // onRestart refreshes the grid from Bimp when this screen returns.
                Intent intent = new Intent(Activity_hire_us_company.this,
                        AlbumActivity.class);
                intent.putExtra("INTENT","Activity_hire_us_company");
                startActivity(intent);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Caps the floor plan at 4 pictures. It must be set before the adapter counts cells, and
        // onActivityResult checks against the same limit.
        PublicWay.num = 4;
        adapter = new GridAdapter(this);
        adapter.update();
        mgv_plan.setAdapter(adapter);
        mgv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The add cell opens the popup; any other cell opens the gallery at that picture's
                // index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    InputMethodUtil.closeInputMethod(Activity_hire_us_company.this);
                    pop.showAtLocation(sv, Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(Activity_hire_us_company.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        mgv_plan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The add cell is ignored. Removing a picture from the shared list also lowers
                // Bimp.max, so the loading loop counts up from the new size.
                if(i != Bimp.tempSelectBitmap.size()){
                    Bimp.tempSelectBitmap.remove(i);
                    Bimp.max--;
                    adapter.update();
                }
                return true;
            }
        });
    }

    @Override
    protected void onRestart() {
        // Refreshes the grid on return from the album, gallery or camera, and swaps the upload
        // button for the grid once at least one picture exists.
        adapter.update();
        if (Bimp.tempSelectBitmap.size() > 0) {
            mgv_plan.setVisibility(View.VISIBLE);
            btn_upload_pictures.setVisibility(View.INVISIBLE);
        }
        super.onRestart();
    }

    /**
     * 拍照
     */
    public void photo() {
        // When external storage is mounted, the camera writes the full image to DCIM/image.jpg,
        // overwriting any earlier capture; otherwise only the thumbnail in the result extras is
        // available.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File out = new File(externalFilesDir, "image.jpg");
            Uri uri = Uri.fromFile(out);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is accepted only while under the PublicWay.num cap and when the camera
                // returned RESULT_OK.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {
                    Bitmap bitmap = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/image.jpg";
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        // Reads the file photo() asked the camera to write and shrinks each side
                        // to one eighth, so 4000x3000 becomes 500x375. The full-size bitmap is
                        // recycled once the copy exists.
                        bitmap = zoomBitmap(bm,bm.getWidth()/8,bm.getHeight()/8);
                        bm.recycle();
                    }else{
                        bitmap = (Bitmap) data.getExtras().get("data");
                    }
                    String fileName = String.valueOf(System.currentTimeMillis());
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    // The saved path, not the bitmap, is what add() later uploads under photos[].
                    String imagePath = FileUtils.saveBitmap(bitmap);
                    takePhoto.setImagePath(imagePath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
            // The case selector returns a list of attachments under "accessories", which are
            // appended to any already chosen.
            case requestCode_Activity_creative_pocket_select:
                if (resultCode == RESULT_OK) {
                    accessories.addAll((List<Entity_accessory>)data.getSerializableExtra("accessories"));
                    adapter_pd_accessory.notifyDataSetChanged();
                    ll_accessory.setVisibility(View.VISIBLE);
                }
                break;
            // Request code 99 is the one used for Activity_add_one_picture; its
            // "imageAbsolutePath" result becomes a status 0 picture attachment.
            case 99:
                if (resultCode == RESULT_OK) {
                    String filePath = data.getStringExtra("imageAbsolutePath");
                    Entity_accessory entity_accessory = new Entity_accessory();
                    entity_accessory.setStatus(0);
                    entity_accessory.setFilePath(filePath);
                    accessories.add(entity_accessory);
                    adapter_pd_accessory.notifyDataSetChanged();
                    ll_accessory.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Scales by w/width and h/height independently, with filtering on. For a 4000-pixel width and
     * w = 500 the factor is 0.125.
     */
    public Bitmap zoomBitmap(Bitmap bitmap,int w,int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float)w / width);
        float scaleHeight = ((float)h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_hire_us_company;
    }

    @Override
    public void finish() {
        super.finish();
        Bimp.tempSelectBitmap.clear();//清除图片缓存数据
        Bimp.max = 0;
    }

    private void playMusic(String filePath){
        // Voice attachments are handed to an external app through a VIEW intent on the file's URI
        // rather than played in this screen.
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.fromFile(new File(filePath));
        // Passes the recording to a viewer with the generic "audio/*" type.
        intent.setDataAndType(uri, "audio/*");
        startActivity(intent);
    }

    /**
     * Used both as the request tag passed to _postAsyn and as the success case in myHandler.
     */
    private final int add = 0;
    private void add(String area, String amount, String detail, String price){
        // category is always "2" and mode always "1"; server_type and company_id come from the
        // dialog choice and the company passed in.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("category", "2");
        builder.addFormDataPart("server_type", String.valueOf(server_type));
        builder.addFormDataPart("mode", "1");
        builder.addFormDataPart("area", area);
        builder.addFormDataPart("price", price);
        builder.addFormDataPart("amount", amount);
        builder.addFormDataPart("detail", detail);
        builder.addFormDataPart("company_id", entity.getId() + "");

        // Each floor-plan picture is uploaded from the file path saved when it was added, with no
        // media type given to the body.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            File file = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
            builder.addFormDataPart("photos[]", file.getName(),
                    RequestBody.create(null, file));
        }
        // Recording lengths are joined with commas in the same order as the attachment_voices[]
        // parts, so recordings of 5 and 12 give "5,12". Case ids are joined the same way, and each
        // field is sent only if it is non-empty.
        StringBuilder voiceTimes = new StringBuilder();
        StringBuilder caseIds = new StringBuilder();
        for (int i = 0; i < accessories.size(); i++) {
            Entity_accessory entity_accessory = accessories.get(i);
            switch (entity_accessory.getStatus()) {
                case 0:
                    File photoFile = new File(entity_accessory.getFilePath());
                    builder.addFormDataPart("attachment_photos[]", photoFile.getName(),
                            RequestBody.create(null, photoFile));
                    break;
                case 1:
                    File voiceFile = new File(entity_accessory.getFilePath());
                    builder.addFormDataPart("attachment_voices[]", voiceFile.getName(),
                            RequestBody.create(null, voiceFile));
                    if (voiceTimes.length() == 0)
                        voiceTimes.append(entity_accessory.getRecordTime());
                    else
                        voiceTimes.append("," + entity_accessory.getRecordTime());
                    break;
                case 2:
                    if (caseIds.length() == 0)
                        caseIds.append(entity_accessory.getCaseId());
                    else
                        caseIds.append("," + entity_accessory.getCaseId());
                    break;
            }
        }
        if (voiceTimes.length() > 0)
            builder.addFormDataPart("attachment_voices_time", voiceTimes.toString());
        if (caseIds.length() > 0)
            builder.addFormDataPart("case_ids", caseIds.toString());

        // The user id and token from UserCache go into the path as segments, giving
        // Xdb/Demand/add/user_id/{id}/token/{token}.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Xdb/Demand/add")
                .append("/user_id/" + UserCache.getInstance(this).getUserId())
                .append("/token/" + UserCache.getInstance(this).getToken());
        // The reply is delivered asynchronously to myHandler with what set to add on success.
        OkHttpClientManager.getInstance(this)._postAsyn(stringBuilder.toString(),builder,true,add,myHandler);
    }

    /**
     * Launches this screen with the company stored under the key init reads; any other way of
     * starting it leaves entity unset.
     */
    public static void intent(Context context,Entity_company entity_company){
        Intent intent = new Intent(context,Activity_hire_us_company.class);
        intent.putExtra("Entity_company",entity_company);
        context.startActivity(intent);
    }
}
