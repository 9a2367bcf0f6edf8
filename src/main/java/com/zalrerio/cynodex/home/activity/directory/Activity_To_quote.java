/*
 * Collects a shop-fit-out quote request (phone, name, shop area, sex, province/city and style) and
 * shows the returned price. onCreate prefetches the province/city list and the style list, which
 * the city and style pickers in onClick need before they can open. The post button checks the
 * fields, then postQuote sends them, opens a breakdown dialog and replaces the animated header
 * image with one image per character of the formatted price. Closing that dialog clears the form
 * and restores the animation. Each request shows the loading dialog while it runs and is
 * registered in mDisposables.
 */
package com.zalrerio.cynodex.home.activity.directory;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.net.DisposableUtil;
import com.net.TaskObserver;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.base.TitleBarBaseActivity;
import com.zalrerio.cynodex.bean.ProvincesCitiesLstBean;
import com.zalrerio.cynodex.bean.QuoteDateBean;
import com.zalrerio.cynodex.bean.QuoteStyleLstBean;
import com.zalrerio.cynodex.home_page.adapter.QuoteStyleAdapter;
import com.zalrerio.cynodex.http.HttpHandler;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.dialog.DialogProvincesCitys;
import com.zalrerio.cynodex.utils.AnimShakeUtil;
import com.zalrerio.cynodex.utils.BaseDialogUtils;
import com.zalrerio.cynodex.utils.RegexUtils;
import com.zalrerio.cynodex.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;

/**
 * 要报价
 */

public class Activity_To_quote extends TitleBarBaseActivity {
    @ViewInject(R.id.quote_area)
    private EditText quote_area;
    @ViewInject(m.xin.com.cynodex.R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_input_phone)
    private EditText et_input_phone;
    @ViewInject(R.id.quote_city)
    private TextView quote_city;
    @ViewInject(R.id.quote_style)
    private TextView quote_style;
    @ViewInject(R.id.gif_layout)
    private LinearLayout gif_layout;
    @ViewInject(R.id.rb_lady)
    private RadioButton rb_lady;
    @ViewInject(R.id.rb_man)
    private RadioButton rb_man;
    /**
     * Guard flag for postQuote: true from the moment a post starts until its success or failure
     * callback runs, so repeated taps on the post button send only one request.
     */
    private boolean isUpload = false;
    /**
     * Null until getProvincesCities succeeds; while null, tapping the city field fetches the list
     * again instead of opening the picker.
     */
    private ProvincesCitiesLstBean procityLst;
    private QuoteStyleLstBean styleLst;
    /**
     * Holds only the most recent subscription, because each onSubscribe overwrites it;
     * mDisposables keeps every one.
     */
    private Disposable mDisposable;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Empty until the city picker confirms a choice, and reset to empty when the quote dialog
     * closes, so the city check in onClick fails until a city is picked again.
     */
    private String provinceId = "";
    private String cityId = "";
    /**
     * Null until a style is tapped in the style list, and set back to null when the quote dialog
     * closes.
     */
    private String styleId;
    /**
     * Sent as the sex parameter: "1" when rb_man becomes checked, "2" when rb_lady does; it starts
     * at "1" and the form reset does not change it.
     */
    private String sex = "1";

    /**
     * Handles the post button and the two picker fields. Validation runs in a fixed order (phone,
     * name, area, city, style); the first check that fails shows a toast, shakes that field and
     * returns, so only one problem is reported per tap.
     */
    @OnClick({R.id.quote_city, R.id.quote_style, R.id.quote_post})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.quote_post: {
                // The phone must be non-empty and also pass the mobile-number pattern; either
                // failure stops the post.
                if (ViewUtils.isEdValueisNull(et_input_phone)
                        || !RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(et_input_phone))) {
                    showToast("请输入正确的手机号");
                    AnimShakeUtil.shake(et_input_phone);
                    return;
                }
                if (ViewUtils.isEdValueisNull(et_name)) {
                    showToast("请输入您的姓名");
                    AnimShakeUtil.shake(et_name);
                    return;
                }
                if (ViewUtils.isEdValueisNull(quote_area)) {
                    showToast("请输入您的店铺面积");
                    AnimShakeUtil.shake(quote_area);
                    return;
                }
                // Both ids are filled together by the city picker callback, so checking each one
                // covers a cleared or never-made choice.
                if (StringUtils.isEmpty(provinceId) || StringUtils.isEmpty(cityId)) {
                    showToast("请选择您的所在城市");
                    AnimShakeUtil.shake(quote_city);
                    return;
                }
                if (StringUtils.isEmpty(styleId)) {
                    showToast("请选择您想要的风格");
                    AnimShakeUtil.shake(quote_style);
                    return;
                }
                postQuote();
            }
            break;
            case R.id.quote_city: {
                // If the prefetch from onCreate has not arrived or failed, this starts a new fetch
                // and the user must tap again once it loads.
                if (procityLst == null) {
                    getProvincesCities();
                } else {
                    // The picker reports the chosen names and ids; the names are shown as
                    // "province/city" and the ids are kept for the post.
                    new DialogProvincesCitys(this, procityLst.getList(), new DialogProvincesCitys.OnAffirm2ClickListener() {
                        @Override
                        public void onAffirmClick(String pName, String cName, String pId, String cId) {
                            quote_city.setText(pName + "/" + cName);
                            provinceId = pId;
                            cityId = cId;
                        }
                    }).show();
                }
            }
            break;
            case R.id.quote_style: {
                // Same lazy retry as the city field: with no style list yet, fetch it and wait for
                // a second tap.
                if (styleLst == null) {
                    getQuoteStyle();
                } else {
                    // Builds a bottom-anchored dialog with a list of styles; tapping a row shows
                    // its style text, stores its quote id as styleId and closes the dialog.
                    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_recyclerview, null);
                    final Dialog dialog = BaseDialogUtils.getTopOrBottomDialog(this, dialogView, Gravity.BOTTOM);
                    RecyclerView recyclerView = dialogView.findViewById(R.id.dialog_recycler);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    QuoteStyleAdapter quoteStyleAdapter = new QuoteStyleAdapter(R.layout.item_textview, styleLst.getList());
                    recyclerView.setAdapter(quoteStyleAdapter);
                    quoteStyleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            QuoteStyleLstBean.DataBean dataBean = (QuoteStyleLstBean.DataBean) adapter.getItem(position);
                            quote_style.setText(dataBean.getStyle());
                            styleId = dataBean.getQuote_id();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
            break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode lets the window shrink when the keyboard opens, so the lower input fields
        // and the post button can still be reached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleText("要报价");
        addMoneyImageOne();
        initUi();
        // Both lists are requested up front so the pickers usually open on the first tap.
        getProvincesCities();
        getQuoteStyle();
    }

    /**
     * Clears gif_layout and puts back the single animated offer image. Used at start-up and when
     * the quote dialog closes, which removes any price digits shown before.
     */
    private void addMoneyImageOne() {
        gif_layout.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.item_imageview, null);
        ImageView imageView = view.findViewById(R.id.quote_iv);
        // The GIF is cached in its source form on disk, so later reloads, such as each form reset,
        // do not decode it from the resource again.
        Glide.with(this).load(R.drawable.offer).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        gif_layout.addView(view);
    }

    /**
     * Each listener acts only when its button becomes checked, so the unchecking event of the
     * other button does not overwrite sex.
     */
    private void initUi() {
        rb_lady.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "2";
                }
            }
        });
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "1";
                }
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity__to_quote;
    }

    @Override
    public boolean initTitleBar() {
        return true;
    }


    /**
     * Every request subscribed by this activity is cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtil.dispose(mDisposable);
        mDisposables.dispose();
    }

    /**
     * Appends one image to gif_layout without clearing it; the caller removes the old views first
     * so the digits build up left to right.
     */
    private void addMoneyImage(int imageId) {
        View view = getLayoutInflater().inflate(R.layout.item_imageview, null);
        ImageView imageView = view.findViewById(R.id.quote_iv);
        imageView.setImageDrawable(getResources().getDrawable(imageId));
        gif_layout.addView(view);

    }

    /**
     * Fills the breakdown dialog with total, material, labour and design cost, adding the yuan
     * suffix to the three parts. With a null bean the labels keep their layout text, but the
     * dismiss handling still applies.
     */
    private void showQuoteDialog(QuoteDateBean bean) {
        View view = getLayoutInflater().inflate(R.layout.dialog_quote, null);
        final Dialog dialog = BaseDialogUtils.getDialog(this, view);
        if (bean != null) {
            TextView textView = view.findViewById(R.id.dialog_quote_zj);
            textView.setText(bean.getQuote_price());
            textView = view.findViewById(R.id.dialog_quote_clf);
            textView.setText(bean.getMaterials() + "元");
            textView = view.findViewById(R.id.dialog_quote_rgf);
            textView.setText(bean.getManpower() + "元");
            textView = view.findViewById(R.id.dialog_quote_sjf);
            textView.setText(bean.getDesign() + "元");
            // Keeps the existing paint flags and adds a line through the design cost text.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        view.findViewById(R.id.dialog_quote_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Closing the dialog by any means resets the page for a new request: the animation
        // returns, the text fields and pickers are blanked, and the ids are cleared so validation
        // requires fresh choices.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addMoneyImageOne();
                ViewUtils.setEdEmpty(et_input_phone, et_name, quote_area);
                ViewUtils.setTvEmpty(quote_city, quote_style);
                provinceId = "";
                cityId = "";
                styleId = null;

            }
        });
        dialog.show();
    }

    /**
     * Sends the form and shows the returned quote. The isUpload flag blocks a second post while
     * one is in flight. It is cleared on failure and on every success.
     */
    private void postQuote() {
        // Returns at once if a post is already running, so a double tap does not send the form
        // twice.
        if (isUpload) {
            return;
        }
        isUpload = true;
        HttpHandler.INSTANCE
                .getApi()
                .postQuote(UserCache.getInstance(this).getUserId(),
                        UserCache.getInstance(this).getToken(),
                        ViewUtils.getEdValue(et_name),
                        ViewUtils.getEdValue(et_input_phone),
                        sex,
                        ViewUtils.getEdValue(quote_area),
                        provinceId,
                        cityId,
                        styleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<QuoteDateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request adds its subscription to mDisposables, so all of them are
                        // cancelled in onDestroy, and shows the loading dialog that the success or
                        // failure callback dismisses.
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(QuoteDateBean quoteDateBean) {
                        // The breakdown dialog opens first; the price digits are then drawn in
                        // gif_layout behind it and are visible until the dialog closes and the
                        // reset restores the animation.
                        if (quoteDateBean != null) {
                            showQuoteDialog(quoteDateBean);
                            // An empty price leaves the animated header in place; only a price
                            // string replaces it with digits.
                            if (!quoteDateBean.getQuote_price().isEmpty()){
                                gif_layout.removeAllViews();
                                isUpload=false;
                                // The price is parsed as a double and reformatted in the default
                                // locale with grouping. For example, "12345.5" becomes "12,345.5"
                                // in a locale using comma grouping and dot decimals, giving eight
                                // images: 1, 2, comma, 3, 4, 5, dot, 5.
                                NumberFormat nf = NumberFormat.getNumberInstance();
                                String formatStr = nf.format(Double.valueOf(quoteDateBean.getQuote_price()));
                                // Each character maps to one digit, comma or dot image; any other
                                // character the locale produces, such as a different grouping
                                // sign, adds no image and is skipped.
                                for (int i=0;i<formatStr.length();i++){
                                    String s = String.valueOf(formatStr.charAt(i));
                                    if ("0".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number0);
                                    }else if ("1".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number1);
                                    }else if ("2".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number2);
                                    }else if ("3".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number3);
                                    }else if ("4".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number4);
                                    }else if ("5".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number5);
                                    }else if ("6".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number6);
                                    }else if ("7".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number7);
                                    }else if ("8".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number8);
                                    }else if ("9".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_number9);
                                    }else if (",".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_comma);
                                    }else if (".".equals(s)) {
                                        addMoneyImage(R.drawable.budget_calculator_dot);
                                    }
                                }

                            }
                        }
                           // Runs on every success, including a null bean, so the loading dialog
                           // never stays up and later posts are allowed.
                           dismissLoadingDialog();
                           isUpload = false;
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                        isUpload = false;
                    }
                });
    }

    /**
     * Loads the style choices into styleLst for the style picker; on failure styleLst stays null,
     * so the next tap on the style field retries.
     */
    private void getQuoteStyle() {
        HttpHandler.INSTANCE
                .getApi()
                .postGetQuoteStyle(UserCache.getInstance(this).getUserId(),
                        UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<QuoteStyleLstBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(QuoteStyleLstBean quoteStyleLstBean) {
                        dismissLoadingDialog();
                        styleLst = quoteStyleLstBean;
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Loads the province/city tree into procityLst for the city picker; a failure shows the server
     * message and leaves procityLst null, so a later tap on the city field retries.
     */
    private void getProvincesCities() {
        HttpHandler.INSTANCE
                .getApi()
                .getProvinces_Cities(UserCache.getInstance(this).getUserId(),
                        UserCache.getInstance(this).getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TaskObserver<ProvincesCitiesLstBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mDisposables.add(d);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ProvincesCitiesLstBean provincesCitiesLstBean) {
                        dismissLoadingDialog();
                        procityLst = provincesCitiesLstBean;
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        showToast(msg);
                        dismissLoadingDialog();

                    }
                });
    }

}
