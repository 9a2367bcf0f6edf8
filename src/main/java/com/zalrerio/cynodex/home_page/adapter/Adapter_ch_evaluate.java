/*
 * Shows a list of company evaluations, each row with the reviewer name, date, star rating, text
 * and a grid of pictures. A name that StrUtil.isMobileNO accepts goes through StrUtil.changePhone
 * before display, and an empty name shows "无". The picture grid uses a nested adapter that shares
 * the outer inflater and context. Tapping a picture opens Activity_view_thumbnail with that
 * evaluation's pictures and the tapped index.
 */
package com.zalrerio.cynodex.home_page.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.home_page.entity.Entity_company_evaluation;
import com.zalrerio.cynodex.utils.ImageUtil;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_ch_evaluate extends BaseAdapter {

    private LayoutInflater li;
    private Context context;
    private ViewHolder vh;

    public Adapter_ch_evaluate(Context context) {
        this.context = context;
        li = LayoutInflater.from(context);
    }

    private List<Entity_company_evaluation> list;

    /**
     * Only replaces the reference; rows change on the next notifyDataSetChanged.
     */
    public void setData(List<Entity_company_evaluation> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder from their tag instead of looking up the views again.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = li.inflate(R.layout.item_ch_evaluate, null);

            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            vh.rb = (RatingBar) convertView.findViewById(R.id.rb);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.mgv = (MyGridView) convertView.findViewById(R.id.mgv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Entity_company_evaluation entity = list.get(position);

        if (!TextUtils.isEmpty(entity.getUser_name())) {
            if (StrUtil.isMobileNO(entity.getUser_name())) {
                vh.tv_name.setText(StrUtil.changePhone(entity.getUser_name()));
            } else {
                vh.tv_name.setText(entity.getUser_name());
            }
        } else {
            vh.tv_name.setText("无");
        }
        vh.tv_date.setText(entity.getCreate_time());
        // The rating comes straight from the entity's rate_praise value.
        vh.rb.setRating(entity.getRate_praise());
        vh.tv_content.setText(entity.getContent());

        //九宫格
        vh.mgv.setAdapter(new Adapter(entity.getPics()));
        vh.mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // position is the evaluation row and position2 the picture inside its grid. The
                // picture list must be an ArrayList at runtime for this cast to work.
                Activity_view_thumbnail.intent(context, (ArrayList<String>) list.get(position).getPics(), position2);
            }
        });
        return convertView;
    }

    /**
     * Grid adapter for one evaluation's pictures; its list field hides the outer evaluation list,
     * so list here means picture URLs.
     */
    private class Adapter extends BaseAdapter {

        private ViewHolder vh;
        private List<String> list;

        public Adapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // An evaluation with no picture list shows an empty grid.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                vh = new ViewHolder();
                // Inflates with the outer adapter's inflater and binds through the inner
                // ViewHolder, not the outer one.
                convertView = li.inflate(R.layout.item_ch_evaluate_mgv, null);

                vh.iv = (ImageView) convertView.findViewById(R.id.iv);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            //显示图片
            ImageUtil.showImage(context, list.get(position), vh.iv);

            return convertView;
        }

        /**
         * Holder for one grid cell.
         */
        private class ViewHolder {
            ImageView iv;
        }

    }

    /**
     * Holder for one evaluation row, kept in the row view's tag.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_date;
        RatingBar rb;
        TextView tv_content;
        MyGridView mgv;
    }
}
