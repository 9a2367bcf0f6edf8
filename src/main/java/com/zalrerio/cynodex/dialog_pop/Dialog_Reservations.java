/*
 * Shows a dialog where the user picks one of eight priced reservation options loaded from the
 * server, then either requests an order for the picked option or posts a help message. The
 * constructor builds a MyHandler that receives every HTTP reply and dispatches on the message
 * code. onCreate wires the views in initUI before initData fetches the option list, so the radio
 * buttons already exist when the GET_PRICE reply fills in their texts and the per-option fields.
 * Checking a button copies that option's price, id and title into the shared price, id and
 * goods_title fields, which the send click then reads.
 */
package com.zalrerio.cynodex.dialog_pop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home.activity.directory.Activity_mm_help_new;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.DateUtil;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;
import com.zalrerio.cynodex.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_Reservations extends Dialog {

	/**
	 * Reply codes passed to HttpUtil and matched against msg.what in the handler: GET_ORDER tags
	 * the order reply and GET_PRICE tags the option-list reply.
	 */
	private static final int GET_ORDER = 2;
	private static final int GET_PRICE = 3;

	/**
	 * Serves as the HttpUtil context, the toast context and the source of drawables for the radio
	 * backgrounds.
	 */
	private Activity_mm_help_new context;
	private LinearLayout ll_send;
	private TextView tv_send, tv_content;
	private RadioGroup rg1, rg2;
	private RadioButton rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8;
	private String phone, require, audio_url, audio_alt;
	/**
	 * Stays null until an option with a loaded price is checked, and the send click treats null as
	 * "nothing chosen".
	 */
	private String price;//预约金额
	private String id;//商品ID
	private String goods_title;//预约类型
	/**
	 * Slot n is filled from entry n-1 of the GET_PRICE reply's data array, so entry 0 feeds id1
	 * and rb1, and entry 7 feeds id8 and rb8.
	 */
	private String id1, id2, id3, id4, id5, id6, id7, id8;//商品ID
	private String goods_title1, goods_title2, goods_title3, goods_title4,
			goods_title5, goods_title6, goods_title7, goods_title8;
	private String goods_mall_price1, goods_mall_price2, goods_mall_price3, goods_mall_price4,
			goods_mall_price5, goods_mall_price6, goods_mall_price7, goods_mall_price8;
	/**
	 * Overwritten with a fresh timestamp on every send click.
	 */
	private String createTime;

	/**
	 * Only stores the request strings; introduce is kept as require and is sent both with the
	 * order and with the help message.
	 */
	public Dialog_Reservations(Activity_mm_help_new context, String phone,
							   String introduce, String audio_url, String audio_alt) {
		super(context);
		this.context = context;
		_MyHandler = new MyHandler(context) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any missing key or array index throws JSONException and lands in the catch
				// below, so a data array with only five entries fills rb1 to rb5 and leaves rb6 to
				// rb8 with their layout text and null prices.
				try {
					switch (msg.what) {
						case GET_PRICE:
							// msg.obj must be a JSONObject; any other type throws
							// ClassCastException, which the JSONException catch does not handle.
							JSONObject obj = (JSONObject) msg.obj;
							if (obj.getInt("status") == 200) {
								JSONArray jsonArray = obj.getJSONArray("data");

								// Each entry supplies four keys: id, goods_title and
								// goods_mall_price are kept for the order, and show_text becomes
								// the button label.
								JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
								id1 = jsonObject1.getString("id");
								goods_title1 = jsonObject1.getString("goods_title");
								goods_mall_price1 = jsonObject1.getString("goods_mall_price");
								String show_text1 = jsonObject1.getString("show_text");
								rb1.setText(show_text1);

								JSONObject jsonObject2 = (JSONObject) jsonArray.get(1);
								id2 = jsonObject2.getString("id");
								goods_title2 = jsonObject2.getString("goods_title");
								goods_mall_price2 = jsonObject2.getString("goods_mall_price");
								String show_text2 = jsonObject2.getString("show_text");
								rb2.setText(show_text2);

								JSONObject jsonObject3 = (JSONObject) jsonArray.get(2);
								id3 = jsonObject3.getString("id");
								goods_title3 = jsonObject3.getString("goods_title");
								goods_mall_price3 = jsonObject3.getString("goods_mall_price");
								String show_text3 = jsonObject3.getString("show_text");
								rb3.setText(show_text3);

								JSONObject jsonObject4 = (JSONObject) jsonArray.get(3);
								id4 = jsonObject4.getString("id");
								goods_title4 = jsonObject4.getString("goods_title");
								goods_mall_price4 = jsonObject4.getString("goods_mall_price");
								String show_text4 = jsonObject4.getString("show_text");
								rb4.setText(show_text4);

								JSONObject jsonObject5 = (JSONObject) jsonArray.get(4);
								id5 = jsonObject5.getString("id");
								goods_title5 = jsonObject5.getString("goods_title");
								goods_mall_price5 = jsonObject5.getString("goods_mall_price");
								String show_text5 = jsonObject5.getString("show_text");
								rb5.setText(show_text5);

								JSONObject jsonObject6 = (JSONObject) jsonArray.get(5);
								id6 = jsonObject6.getString("id");
								goods_title6 = jsonObject6.getString("goods_title");
								goods_mall_price6 = jsonObject6.getString("goods_mall_price");
								String show_text6 = jsonObject6.getString("show_text");
								rb6.setText(show_text6);

								JSONObject jsonObject7 = (JSONObject) jsonArray.get(6);
								id7 = jsonObject7.getString("id");
								goods_title7 = jsonObject7.getString("goods_title");
								goods_mall_price7 = jsonObject7.getString("goods_mall_price");
								String show_text7 = jsonObject7.getString("show_text");
								rb7.setText(show_text7);

								JSONObject jsonObject8 = (JSONObject) jsonArray.get(7);
								id8 = jsonObject8.getString("id");
								goods_title8 = jsonObject8.getString("goods_title");
								goods_mall_price8 = jsonObject8.getString("goods_mall_price");
								String show_text8 = jsonObject8.getString("show_text");
								rb8.setText(show_text8);
							}
							break;
						case GET_ORDER:
							JSONObject obje = (JSONObject) msg.obj;
							if (obje.getInt("status") == 200) {
								// A status-200 reply must carry a data object with out_trade_no,
								// otherwise the JSONException goes to the catch; the value is only
								// read into a local here.
								JSONObject data = obje.getJSONObject("data");
								String out_trade_no = data.getString("out_trade_no");
							}
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		this.phone = phone;
		this.require = introduce;
		this.audio_alt = audio_alt;
		this.audio_url = audio_url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_reservations);
		initUI();
		initData();
	}

	private void initData() {
		// A GET with no parameters, whose JSON reply reaches _MyHandler with what set to
		// GET_PRICE.
		HttpUtil.getInstance(context).get("Xdb/Kfhelp/subscription_goods", null,
				true, GET_PRICE, _MyHandler);
	}

	private void initUI() {
		ll_send = (LinearLayout) findViewById(R.id.ll_send);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_content = (TextView) findViewById(R.id.tv_content);
		rg1 = (RadioGroup) findViewById(R.id.rg1);
		rg2 = (RadioGroup) findViewById(R.id.rg2);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);
		rb6 = (RadioButton) findViewById(R.id.rb6);
		rb7 = (RadioButton) findViewById(R.id.rb7);
		rb8 = (RadioButton) findViewById(R.id.rb8);

		// 预约金可全退,已有90%的用户使用预约金找到满意的服务商。平台将为您通知多个条件符合的服务商，订单终止后，预约金全额退回您的个人账户，提高预约金将提高成功率。
		SpannableString spanString = new SpannableString("预约金可全退,已有90%的用户使用预约金找到满意的服务商。平台将为您通知多个条件符合的服务商，订单终止后，预约金全额退回您的个人账户，提高预约金将提高成功率。");
		ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
		AbsoluteSizeSpan s =new AbsoluteSizeSpan(48);
		// The range 0 to 6 covers the first six characters, the clause before the first comma,
		// drawing it in black at 48 pixels while the rest keeps the TextView's style.
		spanString.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(s, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_content.setText(spanString);

		ll_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Also true when a button was checked before the price list arrived, because the
				// copied goods_mall_price was still null.
				if (price == null) {
					ToastUtil.show(context, "请选择预约类型");
					return ;
				}
				// The order request that follows sends the price and id left by the most recently
				// checked button, and its reply comes back tagged GET_ORDER.
				createTime = DateUtil.getorderTime(System.currentTimeMillis());
				//生成订单
				HttpUtil.getInstance(context).getOrder(_MyHandler, GET_ORDER, phone, require, audio_url, audio_alt, price, id);
			}
		});
		tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the send layout, this needs no option to be chosen; it only sends the
				// constructor's strings plus the cached user.
				put_help_msg(phone, require, audio_url, audio_alt);
			}
		});
		// rb1 to rb4 clear rg2 and rb5 to rb8 clear rg1, so only one button stays checked across
		// both groups. Clearing fires the other button's unchecked branch, which only swaps its
		// background, so price, id and goods_title keep the values set here.
		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// View.setBackground exists from API 16 on, which this annotation declares for the
			// listener.
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					rg2.clearCheck();
					// If the list has not loaded yet this copies null, so the send click keeps
					// showing the choose-a-type toast.
					price = goods_mall_price1;
					id = id1;
					goods_title = goods_title1;
					rb1.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					// Only the background changes on uncheck; price and id keep the last selection
					// until another button overwrites them.
					rb1.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					rg2.clearCheck();
					price = goods_mall_price2;
					id = id2;
					goods_title = goods_title2;
					rb2.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					rb2.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
		rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					rg2.clearCheck();
					price = goods_mall_price3;
					id = id3;
					goods_title = goods_title3;
					rb3.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					rb3.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
		rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					rg2.clearCheck();
					price = goods_mall_price4;
					id = id4;
					goods_title = goods_title4;
					rb4.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					rb4.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
		rb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Same pattern as rb1, but this second set clears rg1 instead of rg2.
				if (isChecked) {
					rg1.clearCheck();
					price = goods_mall_price5;
					id = id5;
					goods_title = goods_title5;
					rb5.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					rb5.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
		rb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					rg1.clearCheck();
					price = goods_mall_price6;
					id = id6;
					goods_title = goods_title6;
					rb6.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					rb6.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
		rb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					rg1.clearCheck();
					price = goods_mall_price7;
					id = id7;
					goods_title = goods_title7;
					rb7.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					rb7.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
		rb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					rg1.clearCheck();
					price = goods_mall_price8;
					id = id8;
					goods_title = goods_title8;
					rb8.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_check_bg));
				} else {
					rb8.setBackground(context.getResources().getDrawable(R.drawable.shape_radio_bg));
				}
			}
		});
	}

	/**
	 * Reply code for the help post; the handler's switch has no case for it, so such a reply only
	 * reaches super.handleMessage.
	 */
	private static final int PUT_HELP_INDEX = 1;

	/**
	 * Created in the constructor, once context is set, so a 401 reply opens the login screen.
	 */
	@SuppressLint("HandlerLeak")
	private MyHandler _MyHandler;

	/**
	 * Builds a form body from the given strings plus the cached user id and token, then POSTs it
	 * to add_kf_help with PUT_HELP_INDEX as the reply code.
	 */
	private void put_help_msg(String mobile, String introduce,
							  String audio_url, String audio_alt) {
		UserCache userCache = UserCache.getInstance(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("introduce", introduce);
		params.addBodyParameter("audio_url", audio_url);
		params.addBodyParameter("audio_alt", audio_alt);
		// Concatenating with an empty string turns whatever getUserId returns into its string form
		// for the form body.
		params.addBodyParameter("user_id", userCache.getUserId() + "");
		params.addBodyParameter("token", userCache.getToken());
		HttpUtil.getInstance(context).post("Xdb/Kfhelp/add_kf_help", params,
				true, PUT_HELP_INDEX, _MyHandler);
	}


}
