/*
 * Renders the provider sign-up steps built by Activity_service_category. Each row shows a title, a
 * subtitle, an icon and either an action label (tv_write) or a status label (tv_finished). getView
 * decides in two passes. First the step's status picks filled or plain icons and which label is
 * visible. Then check_status overrides the labels with review-specific text. Rows are recognised
 * only by their Chinese title strings.
 */
package com.zalrerio.cynodex.user_center.service_join.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.service_join.entity.Entity_new_design_list;

import java.util.List;

public class Adapter_New_Design extends BaseAdapter {

	private Context context;
	private List<Entity_new_design_list> list;
	private ViewHolder vh;

	public Adapter_New_Design(Context context,
			List<Entity_new_design_list> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_design_list, null);
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			vh.tv_finished = (TextView) convertView.findViewById(R.id.tv_finished);
			vh.tv_write = (TextView) convertView.findViewById(R.id.tv_write);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Entity_new_design_list entity = list.get(position);
		vh.tv_title.setText(entity.getTitle());
		vh.tv_msg.setText(entity.getMsg());
		// Status 0 means the step is not filled in: the action label is shown with the plain icon
		// for that title; any other status shows the status label with the filled icon.
		if (entity.getStatus()==0) {
			vh.tv_write.setVisibility(View.VISIBLE);
			vh.tv_finished.setVisibility(View.GONE);
			vh.iv_icon.setBackgroundResource(R.drawable.icon_settled);
			if (entity.getTitle().equals("入驻类目")) {
				vh.iv_icon.setBackgroundResource(R.drawable.icon_settled);
			}else if (entity.getTitle().equals("开通店铺")) {
				vh.iv_icon.setBackgroundResource(R.drawable.icon_settings);
			}else if (entity.getTitle().equals("案例上传")) {
				vh.iv_icon.setBackgroundResource(R.drawable.icon_showing);
			}
		}else {
			vh.tv_finished.setVisibility(View.VISIBLE);
			vh.tv_write.setVisibility(View.GONE);
			if (entity.getTitle().equals("入驻类目")) {
				vh.iv_icon.setBackgroundResource(R.drawable.icon_settled_fill);
			}else if (entity.getTitle().equals("开通店铺")) {
				vh.iv_icon.setBackgroundResource(R.drawable.icon_settings_fill);
			}else if (entity.getTitle().equals("案例上传")) {
				vh.iv_icon.setBackgroundResource(R.drawable.icon_showing_fill);
			}
		}
		// The second pass overrides the first. Example: a shop row with status 1 and check_status
		// 3 first gets the filled settings icon and the status label, then ends with the action
		// label "去修改" and the plain settings icon.
		if (entity.getTitle().equals("案例上传")) {
			// For the case row, check_status 0 asks for an upload and 1 offers "去查看". Because the
			// activity passes case_status as both values, case_status 1 also gives the filled
			// showing icon.
			if (entity.getCheck_status()==0) {
				vh.tv_write.setVisibility(View.VISIBLE);
				vh.tv_finished.setVisibility(View.GONE);
				vh.tv_write.setText("去上传");
			}
			if (entity.getCheck_status()==1) {
				vh.tv_write.setVisibility(View.GONE);
				vh.tv_finished.setVisibility(View.VISIBLE);
				vh.tv_finished.setText("去查看");
			}
		}else {
			if (entity.getCheck_status()==1) {
				vh.tv_write.setVisibility(View.GONE);
				vh.tv_finished.setVisibility(View.VISIBLE);
				vh.tv_finished.setText("审核中");
			}
			if (entity.getCheck_status()==2) {
				vh.tv_write.setVisibility(View.GONE);
				vh.tv_finished.setVisibility(View.VISIBLE);
				vh.tv_finished.setText("审核通过");
			}
			// A rejected review (3) turns the row back into an edit prompt with the plain icon;
			// check_status 0 on non-case rows keeps the first pass's result.
			if (entity.getCheck_status()==3) {
				vh.tv_write.setVisibility(View.VISIBLE);
				vh.tv_finished.setVisibility(View.GONE);
				vh.tv_write.setText("去修改");
				vh.iv_icon.setBackgroundResource(R.drawable.icon_settled);
				if (entity.getTitle().equals("入驻类目")) {
					vh.iv_icon.setBackgroundResource(R.drawable.icon_settled);
				}else if (entity.getTitle().equals("开通店铺")) {
					vh.iv_icon.setBackgroundResource(R.drawable.icon_settings);
				}else if (entity.getTitle().equals("案例上传")) {
					vh.iv_icon.setBackgroundResource(R.drawable.icon_showing);
					if (entity.getStatus()==0) {
						vh.tv_write.setText("去填写");
						vh.tv_finished.setVisibility(View.GONE);
						vh.tv_write.setVisibility(View.VISIBLE);
					}else {
						vh.tv_finished.setVisibility(View.VISIBLE);
						vh.tv_write.setVisibility(View.GONE);
					}
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_msg;
		TextView tv_finished;
		TextView tv_write;
	}
}
