/*
 * Shows one supervisor diary entry as read-only. intent() passes the entity as a serializable
 * extra, and init reads it back under the same key. init then fills the date, time, progress and
 * log texts and passes the photos to a grid adapter.
 */
package com.zalrerio.cynodex.order.activity_supervisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.order.adapter.Adapter_supervisor_scene_pictures;
import com.zalrerio.cynodex.order.entity2.Entity_supervisor_diary;
import com.zalrerio.cynodex.widget.MyGridView;

/**
 * 监理日记
 * 
 */
public class Activity_supervisor_diary extends BaseFragmentActivity {

	@ViewInject(R.id.sv)
	private ScrollView sv;

	@ViewInject(R.id.tv_work_date)
	private TextView tv_work_date;
	@ViewInject(R.id.tv_submission_time)
	private TextView tv_submission_time;
	@ViewInject(R.id.tv_onsite_progress)
	private TextView tv_onsite_progress;
	@ViewInject(R.id.tv_detailed_record)
	private TextView tv_detailed_record;
	@ViewInject(R.id.mgv)
	private MyGridView mgv;

	private Entity_supervisor_diary entity;

	/**
	 * 跳转
	 */
	public static void intent(Context mContext,
			Entity_supervisor_diary entity) {
		// This extra key has to match the one read back in init.
		Intent intent = new Intent(mContext, Activity_supervisor_diary.class);
		intent.putExtra("Entity_supervisor_diary", entity);
		mContext.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_supervisor_diary;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("监理日记");
		tb_ib_right.setVisibility(View.GONE);
		// The entity is dereferenced without a null check, so this screen expects to be started
		// through intent().
		entity = (Entity_supervisor_diary) getIntent().getSerializableExtra(
				"Entity_supervisor_diary");

		tv_work_date.setText(entity.getWork_date());
		tv_submission_time.setText(entity.getCreate_time());
		tv_onsite_progress.setText(entity.getProgress());
		tv_detailed_record.setText(entity.getDetail_log());

		mgv.setAdapter(new Adapter_supervisor_scene_pictures(
				Activity_supervisor_diary.this, entity.getPhotos()));

		sv.smoothScrollTo(0, 0);//滚动到顶部
		// Keeps the grid from taking initial focus, which could scroll the view away from the top
		// position just set.
		mgv.setFocusable(false);
	}

}
