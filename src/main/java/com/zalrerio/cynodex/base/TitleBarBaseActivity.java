/*
 * Abstract base activity that puts each subclass's layout inside a shared frame holding a title
 * bar, a content container and the home_yzx image, and offers common helpers. onCreate builds the
 * frame through initView, inflates the subclass layout into the container, wires the back button,
 * runs view injection and, on Android M or later, switches to a light status bar. Title bar calls
 * are forwarded to a TitleBarImpl built around the TitleBar view, so they work only after initView
 * has run. The activity also keeps one reused toast, a lazily created login dialog, and a loading
 * dialog whose non-null reference marks it as showing until dismissLoadingDialog clears it.
 */
package com.zalrerio.cynodex.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hipermission.HiPermission;
import com.hipermission.PermissionCallback;
import com.hipermission.PermissionItem;
import com.lidroid.xutils.ViewUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.H5HomeActivity;
import com.zalrerio.cynodex.dialog_pop.Dialog_free_login;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.utils.StatusBarUtil;
import com.zalrerio.cynodex.widget.Dialog_Loading;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class TitleBarBaseActivity extends AutoLayoutActivity implements TitleBarInterface {

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    /**
     * ContentView
     */
    private LinearLayout llContentContainer;

    /**
     * 标题栏父接口
     */
    private TitleBarInterface titleInteface;

    /**
     * 登录弹窗
     */
    private Dialog_free_login loginDialog;
    /**
     * loading弹窗
     */
    private Dialog progDialog;
    /**
     * 吐司
     */
    private Toast mToast;

    /**
     * Looked up from the base layout in initView; it becomes visible only through
     * setDesignDecoration.
     */
    private ImageView home_yzx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With pan mode the window slides up to keep the focused field visible when the soft
        // keyboard opens, instead of being resized.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = LayoutInflater.from(this);
        // initView must run before any use of llContentContainer or titleInteface below. It also
        // calls the abstract initTitleBar, so that runs during super.onCreate, before any code in
        // a subclass's onCreate that follows super.
        initView();
        // -1 is the sentinel for keeping the layout's own background. setContentContainerBg is
        // called again on the next line, so an override should return the same id each time.
        if (setContentContainerBg() != -1) {
            llContentContainer.setBackgroundResource(setContentContainerBg());
        }
        // Inflating with a null parent drops the root's layout params, so addView supplies
        // MATCH_PARENT for both width and height.
        View contentView = inflater.inflate(getContentViewLayoutId(), null);
        llContentContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Default left button is a back arrow that calls onBackPressed. A subclass can replace it
        // by calling setLeftButton after super.onCreate.
        setLeftButton(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Injection runs after the subclass layout is attached, so annotated view fields can be
        // found in the inflated content.
        ViewUtils.inject(this);

        // The light status bar flag exists only from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //这里是将让状态栏是白色才加的
            getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //改变状态栏的颜色
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }
    }

    /**
     * 提供可以更改ContentView的背景的方法，如果不需要更改背景直接返回-1即可
     *
     * @return 资源id
     */
    public int setContentContainerBg() {
        return -1;
    }

    /**
     * GetContentViewLayoutId(提供ContentViewId的接口).
     *
     * @return int
     */
    public abstract int getContentViewLayoutId();

    /**
     * SetTitleBarVisible(标题栏设置接口).
     *
     * @return boolean true可见 false隐藏
     */
    public abstract boolean initTitleBar();

    /**
     * Clears the cached login before showing the dialog. The dialog is built on the first call and
     * the same instance is reshown on later calls.
     */
    public void showLoginDialog() {
        UserCache.getInstance(this).loginout();
        if (loginDialog == null) {
            loginDialog = new Dialog_free_login(this);
            loginDialog.show();
        } else {
            loginDialog.show();
        }
    }

    /**
     * A user counts as logged in only when the cached id is positive, so 0 or a negative id means
     * logged out.
     */
    public boolean isLogin(){
        return UserCache.getInstance(this).getUserId() > 0;
    }

    public void tellPhone(final String phone) {
        // An empty number shows a toast and stops before any permission request.
        if (phone.isEmpty()) {
            showToast("电话号码为空");
            return;
        }
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, "拨号权限", R.drawable.permission_ic_phone));

        // Requests CALL_PHONE through HiPermission. onFinish opens the dialer with the number
        // prefilled via ACTION_DIAL, so the user still places the call, and onDeny shows a failure
        // toast.
        HiPermission.create(TitleBarBaseActivity.this)
                .permissions(permissonItems)
                .animStyle(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        Intent intent_phone = new Intent(Intent.
                                ACTION_DIAL);
                        intent_phone.
                                setData(Uri.parse("tel:" +
                                        phone));
                        startActivity(intent_phone);

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        showToast("权限获取失败");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });

    }


    /**
     * The page address is passed under the "url" extra for H5HomeActivity to read.
     */
    protected void startH5Activity(String url) {
        startActivity(new Intent(this, H5HomeActivity.class)
                .putExtra("url", url));
    }

    /**
     * 根据传递的ResId获取Drawable资源
     *
     * @param resId
     * @return
     */

    public Drawable getBaseDrawable(int resId) {
        return ContextCompat.getDrawable(this,resId);
    }

    /**
     * 根据传递的ResId设置对应的TextView文字颜色
     *
     * @param textView
     */
    protected void setBaseTextColor(int resId, TextView... textView) {
        // A null array is ignored; for each element the color is resolved from resId and applied.
        if (textView == null) {
            return;
        }
        for (int i = 0; i < textView.length; i++) {
            textView[i].setTextColor(ContextCompat.getColor(this,resId));
        }
    }

    /**
     * 根据传递的ResId设置对应的ImageView显示图片
     *
     * @param imageView
     */
    protected void setBaseImageDrawable(int resId, ImageView... imageView) {
        // Same pattern as setBaseTextColor: a null array returns early, otherwise every view gets
        // a drawable loaded from resId.
        if (imageView == null) {
            return;
        }
        for (int i = 0; i < imageView.length; i++) {
            imageView[i].setImageDrawable(getBaseDrawable(resId));
        }
    }

    public void showToast(final String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The base layout must contain title_bar_layout, content_container and home_yzx; the ids
        // looked up below come from it.
        setContentView(R.layout.activity_titlebar_base);
        titleBar = (TitleBar) findViewById(R.id.title_bar_layout);
        llContentContainer = (LinearLayout) findViewById(R.id.content_container);
        home_yzx = (ImageView) findViewById(R.id.home_yzx);
        titleInteface = new TitleBarImpl(titleBar);
        // A subclass returning false hides the bar, but the title bar delegate is still created,
        // so later setters keep working.
        if (!initTitleBar()) {
            titleBar.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the activity's window and clears
        // the field.
        super.onDestroy();
        //Activity销毁时，提示框消失
        dismissLoadingDialog();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 隐藏传入的VIEW
     */
    public void setBaseViewGone(View... views) {
        // GONE views also give up their layout space, unlike INVISIBLE.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * 显示装饰图标并设置点击事件
     */
    public void setDesignDecoration(int resId, View.OnClickListener onClickListener) {
        // Makes the image visible and sets its drawable and click listener in a single call.
        home_yzx.setVisibility(View.VISIBLE);
        home_yzx.setImageDrawable(getResources().getDrawable(resId));
        home_yzx.setOnClickListener(onClickListener);
    }

    /**
     * 获取标题栏
     *
     * @return
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * The title bar setters and getters below all forward to titleInteface, the TitleBarImpl
     * created in initView.
     */
    @Override
    public void setTitleText(CharSequence title) {
        titleInteface.setTitleText(title);
    }

    @Override
    public void setTitleText(int resId) {
        titleInteface.setTitleText(resId);
    }

    @Override
    public void setRightButton(int resId, View.OnClickListener listener) {
        titleInteface.setRightButton(resId, listener);
    }

    @Override
    public void setRightButtonSecond(String text, View.OnClickListener listener) {
        titleInteface.setRightButtonSecond(text, listener);
    }

    @Override
    public void setRightButtonSecondText(String text) {
        titleInteface.setRightButtonSecondText(text);
    }

    @Override
    public void setRightButtonSecondTextColor(int colorId) {
        titleInteface.setRightButtonSecondTextColor(colorId);
    }

    @Override
    public void setRightButtonThree(String text, View.OnClickListener listener) {
        titleInteface.setRightButtonThree(text, listener);
    }

    @Override
    public void setRightButtonThirdly(int resId, View.OnClickListener listener) {
        titleInteface.setRightButtonThirdly(resId, listener);
    }

    @Override
    public void setLeftButton(int resId, View.OnClickListener listener) {
        titleInteface.setLeftButton(resId, listener);
    }

    @Override
    public ImageView getRightButtonFirst() {
        return titleInteface.getRightButtonFirst();
    }

    @Override
    public ImageView getLeftButton() {
        return titleInteface.getLeftButton();
    }

    @Override
    public ImageView getRightButtonThirdly() {
        return titleInteface.getRightButtonThirdly();
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleLayout() {
        titleBar.hide();
    }

    /**
     * 显示标题栏
     */
    public void showTitleLayout() {
        titleBar.show();
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hidInputMethod(View view) {
        // Hiding uses the window token of the given view, so that view must be attached to a
        // window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 设置标题背景资源
     */
    @Override
    public void setTitleBgResource(int resid) {
        titleInteface.setTitleBgResource(resid);
    }

    /**
     * 设置标题背景色
     */
    @Override
    public void setTitleBgColorResource(int resid) {
        titleInteface.setTitleBgColorResource(resid);
        // Also paints the rl_parent view with the same color, so resid must be a color resource,
        // not a drawable.
        findViewById(R.id.rl_parent).setBackgroundColor(getResources().getColor(resid));
    }

    /**
     * 设置标题栏文字颜色
     */
    @Override
    public void setTitleTextColorResource(int resid) {
        titleInteface.setTitleTextColorResource(resid);
    }


    /**
     * 设置第一个按钮的显示与隐藏
     *
     * @param visible
     */
    public void setRightButtonFirstVisible(boolean visible) {
        // Goes straight to the TitleBar view rather than through titleInteface.
        titleBar.setRightButtonFirstVisible(visible);
    }

    /**
     * 设置第二个按钮的显示与隐藏
     *
     * @param visible
     */
    public void setRightButtonSecondVisible(boolean visible) {
        titleBar.setRightButtonSecondVisible(visible);
    }

    /**
     * 加载提示
     *
     * @param msg 显示的文本信息
     */
    public void showLoadingDialog(String msg) {
        // 已在显示时不重复创建
        if (progDialog != null) {
            return;
        }
        // Creates a dialog only when no reference is held. Back can cancel it, an outside touch
        // cannot, and ColorDrawable(0) makes the window background transparent.
        progDialog = new Dialog_Loading(this);
        progDialog.setCancelable(true);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        progDialog.show();
    }

    /**
     * 加载提示
     */
    public void showLoadingDialog() {
        // 已在显示时不重复创建
        if (progDialog != null) {
            return;
        }
        // Same setup as the overload that takes a message; a held reference blocks a second
        // dialog.
        progDialog = new Dialog_Loading(this);
        progDialog.setCancelable(true);// 让进度条可以被取消
        progDialog.setCanceledOnTouchOutside(false); // 点击空白部分不取消
        progDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 背景透明
        progDialog.show();
    }

    /**
     * 销毁对话框
     */
    public void dismissLoadingDialog() {
        // The null check makes repeated calls do nothing. Setting the field to null lets the next
        // showLoadingDialog create a fresh dialog.
        if (progDialog != null) {
            progDialog.dismiss();
            progDialog.cancel();
            progDialog = null;
        }
    }
}
