/*
 * Base activity that places a subclass's layout inside a shared frame with a header back button
 * and a title. onCreate sets the frame and inflates getLayout() into the body area unless it
 * returns NONE. It then injects annotated views and finally calls init, so subclasses do their
 * setup in init with their views already bound.
 */
package com.zalrerio.cynodex.orderext;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.zalrerio.cynodex.R;

public abstract class OrderExtBaseActivity extends Activity implements
		View.OnClickListener {
	protected static final int NONE = 0;

	private LinearLayout bodyLayout;
	private ImageButton leftBtn;
	private TextView middleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.orderext_base);
		leftBtn = (ImageButton) this.findViewById(R.id.header_left);
		middleText = (TextView) this.findViewById(R.id.header_middle);
		bodyLayout = (LinearLayout) this.findViewById(R.id.body_layout);
		// The inflated layout is sized to fill the body. The body is cleared first so that only
		// the subclass view is shown.
		if (getLayout() != NONE) {
			View view = this.getLayoutInflater().inflate(getLayout(),
					null);
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			bodyLayout.removeAllViews();
			bodyLayout.addView(view);
		}
		leftBtn.setOnClickListener(this);

		// Injection runs after the body view is added, so views declared in the subclass layout
		// can be found.
		ViewUtils.inject(this);

		init(savedInstanceState);
	}

	public void setHeaderTitle(String title) {
		middleText.setText(title);
	}

	public void init(Bundle savedInstanceState){
		
	}
	
	public abstract int getLayout();

	@Override
	public void onClick(View v) {
		// Only the header back button is handled here, and it closes the activity.
		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		default:
			break;
		}
	}

}
