/*
 * Backs a list where the user writes one review per purchased commodity. Each row shows the item's
 * thumbnail and title, a three-choice grade, a text box and a picture grid, and every edit is
 * written straight into the matching Entity_commodity in the list passed to setData. Rows are
 * rebuilt from those entities on every getView, so grade changes and picture removals call
 * notifyDataSetChanged to redraw from the updated data. The index field carries the row whose text
 * box was last touched across these redraws, so its focus can be restored. Picture taps go through
 * checkedPermission, which asks for storage and camera permission and then starts an add-picture
 * or view-picture screen for result.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hipermission.HiPermission;
import com.hipermission.PermissionCallback;
import com.hipermission.PermissionItem;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_shop_evaluate extends BaseAdapter {
    private Context context;
    private LayoutInflater li;
    private List<Entity_commodity> list;
    /**
     * Position of the row whose text box last saw a finger lift, or -1 for none. getView uses it
     * to re-request focus after notifyDataSetChanged rebuilds the rows, and picture-grid taps
     * reset it so focus does not jump back to a text box.
     */
    private int index=-1;


    public Adapter_shop_evaluate(Context context) {
        this.context = context;
        this.li = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and does not notify the view. The row listeners write
     * grades, text and picture removals into these same entity objects, so the edited reviews are
     * read back from this list.
     */
    public void setData(List<Entity_commodity> list) {
        this.list = list;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws if setData has not supplied a list, even though getCount reports 0 in that case.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so no listener
        // from an earlier binding stays attached; the cost is a full inflate per row on each
        // redraw.
        view = li.inflate(R.layout.item_shop_evaluate, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final EditText et = (EditText) view.findViewById(R.id.et);
        final MyGridView mgv = (MyGridView) view.findViewById(R.id.mgv);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        RadioButton rb0 = (RadioButton) view.findViewById(R.id.rb0);
        RadioButton rb1 = (RadioButton) view.findViewById(R.id.rb1);
        RadioButton rb2 = (RadioButton) view.findViewById(R.id.rb2);

        Entity_commodity entity_commodity = list.get(position);
        ImageUtil.showImage(context, entity_commodity.getGoods_thumb(), iv);
        tv_title.setText(entity_commodity.getGoods_title());
        et.setText(entity_commodity.getEvaluation_content());
        // Restores the stored grade before the listener below is attached, so this setChecked does
        // not write back or set off another notifyDataSetChanged. A grade outside 1 to 3 leaves
        // all three buttons unchecked.
        switch (entity_commodity.getEvaluation_grade()) {
            case 1:
                rb0.setChecked(true);
                break;
            case 2:
                rb1.setChecked(true);
                break;
            case 3:
                rb2.setChecked(true);
                break;
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button to grade 1, 2 or 3 on the entity captured by position;
                // for example, checking rb1 stores 2.
                switch (i) {
                    case R.id.rb0:
                        list.get(position).setEvaluation_grade(1);
                        break;
                    case R.id.rb1:
                        list.get(position).setEvaluation_grade(2);
                        break;
                    case R.id.rb2:
                        list.get(position).setEvaluation_grade(3);
                        break;
                }
                // Redraws every row so the display matches the stored grade; the rebuilt rows get
                // focus back through index.
                notifyDataSetChanged();
            }
        });
        // Records the row on finger lift only.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        index=position;
                        break;
                }
                // Returning false lets the EditText handle the touch itself, so it still gains
                // focus and shows the cursor.
                return false;
            }
        });

        // Attached after the setText above, so filling the box from the entity does not echo back
        // into it.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves each edit without calling notifyDataSetChanged, which keeps the row and
                // its keyboard focus in place while typing.
                list.get(position).setEvaluation_content(s.toString());
            }
        });
        // Only the row last touched asks for focus, so after a redraw the cursor returns to the
        // box the user was typing in.
        if (index==position){
            et.requestFocus();
        }

        // The grid is given the entity's own image list, so the removal below changes the entity
        // directly.
        mgv.setAdapter(new Adapter_evaluate_picture(context, 5, entity_commodity.getEvaluation_image()));
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing index stops a later redraw from pulling focus back to a text box after
                // a picture action.
                index=-1;
                // The cell whose index equals the image count is treated as the add-picture cell.
                // With 2 images, tapping cell 2 opens the add screen, while cells 0 and 1 open the
                // viewer at that picture.
                if (i == list.get(position).getEvaluation_image().size()) {
                    checkedPermission(context, position, true, i);

                } else {
                    checkedPermission(context, position, false, i);

                }
            }
        });
        mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                index=-1;
                // Long-pressing a picture deletes it from the entity. The add cell is excluded so
                // the removal cannot index past the end of the list.
                if (i != list.get(position).getEvaluation_image().size()) {
                    list.get(position).getEvaluation_image().remove(i);
                    notifyDataSetChanged();
                }
                // Returning true consumes the long press so the item click above does not also
                // fire.
                return true;
            }
        });

        return view;
    }

    /**
     * Requests the three permissions through HiPermission and navigates only once the check
     * finishes. multimode picks the add screen; otherwise the viewer opens at picturePosition. The
     * context must be an Activity because both paths cast it.
     */
    private void checkedPermission(final Context context, final int position, final boolean multimode, final int picturePosition) {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取权限", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入权限", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机权限", R.drawable.permission_ic_camera));
        HiPermission.create(context)
                .permissions(permissionItems )
                .animStyle(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose()  {

                    }

                    @Override
                    public void onFinish() {
                        // Request code 99, with the row position as an extra, lets the hosting
                        // Activity tell which commodity should get the new picture.
                        if (multimode) {//跳转到添加图片界面
                            ((Activity) context).startActivityForResult(new Intent(Adapter_shop_evaluate.this.context, Activity_add_one_picture.class).putExtra("position", position), 99);

                        } else {//查看图片
                            // Request code 98; the row's image list and position are handed over
                            // so the viewer starts at picturePosition.
                            Activity_choose_picture_to_view.intent((Activity) context, (ArrayList) list.get(position).getEvaluation_image(), picturePosition, 98, position);

                        }

                    }

                    @Override
                    public void onDeny(String permission, int position) {

                        // A denied permission only shows a toast, and no screen is opened.
                        Toast.makeText(context, "权限获取失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });

    }
}
