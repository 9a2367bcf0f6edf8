/*
 * Binds Entity_commodity items for a follow-up review: each row shows the earlier comment (grade,
 * time, text, pictures), an EditText for new text and a grid for new pictures. Typed text is
 * written back into the item at once. Tapping a grid cell starts the add-picture screen (request
 * 99) or the picture viewer (request 98) from the hosting Activity, so the context must be an
 * Activity. A long press removes a picture and rebuilds the list. The index field records the row
 * whose EditText was last touched, so that row regains focus when the rows are rebuilt.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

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
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_add_one_picture;
import com.zalrerio.cynodex.activity.Activity_choose_picture_to_view;
import com.zalrerio.cynodex.adapter.Adapter_thumbnail;
import com.zalrerio.cynodex.order.adapter.Adapter_evaluate_picture;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_shop_additional_evaluation extends BaseAdapter {
    private List<Entity_commodity> list;
    private Context context;
    private LayoutInflater li;
    /**
     * The value -1 means no row holds focus. A touch release on a row's EditText sets it, and any
     * tap or long press in a picture grid resets it.
     */
    private int index = -1;

    public Adapter_shop_additional_evaluation(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    public void setData(List<Entity_commodity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new view is inflated on every call and convertView is ignored. Each EditText therefore
        // gets exactly one touch listener and one text watcher, which never pile up on a reused
        // view.
        View view = li.inflate(R.layout.item_shop_additional_evaluation, null);
        ImageView iv = view.findViewById(R.id.iv);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_comprehensive_assessment = view.findViewById(R.id.tv_comprehensive_assessment);
        TextView tv_creation_time = view.findViewById(R.id.tv_creation_time);
        TextView tv_evaluation_content = view.findViewById(R.id.tv_evaluation_content);
        MyGridView mgv_evaluation_image = view.findViewById(R.id.mgv_evaluation_image);
        final EditText et = view.findViewById(R.id.et);
        MyGridView mgv = view.findViewById(R.id.mgv);

        Entity_commodity entity_commodity = list.get(position);
        ImageUtil.showImage(context, entity_commodity.getGoods_thumb(), iv);
        tv_title.setText(entity_commodity.getGoods_title());
        // Grade 1 is shown as good (好评), 2 as neutral (中评) and 3 as bad (差评). Any other grade
        // leaves the text as the inflated layout has it.
        switch (entity_commodity.getComment().getGrade()) {
            case 1:
                tv_comprehensive_assessment.setText("综合评价：好评");
                break;
            case 2:
                tv_comprehensive_assessment.setText("综合评价：中评");
                break;
            case 3:
                tv_comprehensive_assessment.setText("综合评价：差评");
                break;
            default:
                break;
        }
        tv_creation_time.setText(entity_commodity.getComment().getCreate_time());
        tv_evaluation_content.setText(entity_commodity.getComment().getContent());

        // The earlier comment's picture grid is shown only when it has at least one picture;
        // otherwise it is removed from the layout.
        if (entity_commodity.getComment().getPics().size() > 0) {
            mgv_evaluation_image.setAdapter(new Adapter_thumbnail(context, entity_commodity.getComment().getPics()));
            mgv_evaluation_image.setVisibility(View.VISIBLE);
        } else {
            mgv_evaluation_image.setVisibility(View.GONE);
        }


        // The saved text is set before the watcher is attached, so filling the field does not
        // trigger a write-back.
        et.setText(entity_commodity.getEvaluation_content());
        // Returning false lets the EditText still handle the touch itself, so it keeps its focus
        // and cursor behaviour.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:// 松开事件
                        index = position;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change is written to the item at the captured position, so the text
                // survives the full rebuild that notifyDataSetChanged causes.
                list.get(position).setEvaluation_content(s.toString());
            }
        });

        // After a rebuild, only the row whose EditText was touched last asks for focus again.
        if (index == position) {
            et.requestFocus();
        }

        mgv.setAdapter(new Adapter_evaluate_picture(context, 5, entity_commodity.getEvaluation_image()));
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Resetting index stops an EditText from taking focus back when the rows are
                // rebuilt after a picture action.
                index = -1;
                // The code treats a cell index equal to the picture count as the add cell; with 2
                // pictures, cells 0 and 1 open the viewer and cell 2 opens
                // Activity_add_one_picture with the row position as an extra.
                if (i == list.get(position).getEvaluation_image().size()) {
                    ((Activity) context).startActivityForResult(new Intent(context, Activity_add_one_picture.class).putExtra("position", position), 99);
                } else {
                    // The cast requires the evaluation image list to actually be an ArrayList at
                    // runtime, or it throws ClassCastException; the row position is passed so the
                    // result can be matched to this item.
                    Activity_choose_picture_to_view.intent(((Activity) context), (ArrayList) list.get(position).getEvaluation_image(), i, 98, position);
                }
            }
        });
        mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                index = -1;
                // A long press on the add cell removes nothing, and returning true consumes the
                // event, so no click follows the long press.
                if (i != list.get(position).getEvaluation_image().size()) {
                    list.get(position).getEvaluation_image().remove(i);
                    // The rebuild inflates every row again; typed text survives because the
                    // watchers have already stored it in each item.
                    notifyDataSetChanged();
                }
                return true;
            }
        });

        return view;
    }
}
