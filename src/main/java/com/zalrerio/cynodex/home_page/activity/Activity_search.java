/*
 * Search entry page where the user picks a category (company, case or mall), types a keyword and
 * is sent to the matching result screen. The category is held only as the text of tv_type. That
 * text is set from the STATE extra on start and from the popup menu afterwards, and search() reads
 * it back to choose the target activity. For this reason the labels written in init, in the popup
 * listener and in search() must stay identical. Each submitted keyword is added to the history
 * adapter, whose rows fill the list below the input box.
 */
package com.zalrerio.cynodex.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.home_page.adapter.Adapter_search_record;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_search_commodity;
import com.zalrerio.cynodex.widget.PopMenu_SearchTpye;

/**
 * 搜索页面
 * 公司、案例、商城搜索
 */
public class Activity_search extends BaseFragmentActivity {

	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.et_keyword)
	private EditText et_keyword;
	@ViewInject(R.id.ib_search)
	private ImageButton ib_search;
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	private static final String STATE = "state";
	private PopMenu_SearchTpye popMenu_SearchTpye;
	private Adapter_search_record adapter;

	@Override
	public void init(Bundle savedInstanceState) {
		tb_rl.setVisibility(View.GONE);
		// A missing extra defaults to 0 (company). Values outside 0 to 2 leave tv_type with its
		// layout text, and search() then opens nothing unless a popup choice sets a known label.
		switch (getIntent().getIntExtra(STATE, 0)) {
		case 0:
			tv_type.setText("公司");
			break;
		case 1:
			tv_type.setText("案例");
			break;
		case 2:
			tv_type.setText("商城");
			break;
		}
		popMenu_SearchTpye = new PopMenu_SearchTpye(this);
		adapter = new Adapter_search_record(this);
		lv.setAdapter(adapter);
		setListener();
	}

	private void setListener() {
		popMenu_SearchTpye.setOnPopItemClickListener(new PopMenu_SearchTpye.OnPopItemClickListener() {

			@Override
			public void onPopItemClick(int index) {
				switch (index) {
				case 0:
					tv_type.setText("公司");
					break;
				case 1:
					tv_type.setText("案例");
					break;
				case 2:
					tv_type.setText("商城");
					break;
				}
			}
		});
		et_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box shows the cancel button in place of the search button. The search
				// button is made INVISIBLE rather than GONE, so it keeps its space in the layout.
				if ("".equals(s.toString())) {
					iv_delete.setVisibility(View.GONE);
					ib_search.setVisibility(View.INVISIBLE);
					tv_cancel.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
					tv_cancel.setVisibility(View.INVISIBLE);
					ib_search.setVisibility(View.VISIBLE);
				}
			}
		});
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}

				// Returns true for every editor action, not just search, so the keyboard's default
				// handling of any action is consumed.
				return true;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's last row acts as the clear-history entry. With a count of 4,
				// positions 0 to 2 copy a record into the box and position 3 clears the history.
				if (position < adapter.getCount() - 1) {
					// 搜索记录条目
					et_keyword.setText((String) adapter.getItem(position));
					Editable text = et_keyword.getText();
					// Moves the cursor to the end of the copied record so that typing continues
					// after it.
					Selection.setSelection(text, text.length());
				} else {
					// 清除搜索历史
					adapter.clear();
					lv.setVisibility(View.GONE);
				}
			}
		});
	}

	private void search() {
		// Only an exactly empty box is ignored. A keyword made of spaces is still recorded and
		// searched.
		if ("".equals(et_keyword.getText().toString())) {
			return;
		}
		// The keyword is stored in the history before dispatch, even when no category label
		// matches.
		adapter.add(et_keyword.getText().toString());
		if ("公司".equals(tv_type.getText().toString())) {
			Activity_search_company.intent(this, et_keyword.getText().toString());
		} else if ("案例".equals(tv_type.getText().toString())) {
			Activity_search_case.intent(this, et_keyword.getText().toString());
		} else if ("商城".equals(tv_type.getText().toString())) {
			Activity_search_commodity.intent(this, et_keyword.getText().toString());
		}
	}

	/**
	 * Bound to the four listed views through the xUtils OnClick annotation.
	 */
	@OnClick({ R.id.ib_search, R.id.tv_cancel, R.id.tv_type, R.id.iv_delete })
	private void myOnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_type:
			popMenu_SearchTpye.showAsDropDown(view);
			break;
		case R.id.ib_search:
			search();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.iv_delete:
			et_keyword.setText("");
			break;
		}
	}

	public static void intent(Context context, int state) {
		Intent intent = new Intent(context, Activity_search.class);
		intent.putExtra(STATE, state);
		context.startActivity(intent);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_search;
	}

}
