/*
 * Hosts a stepwise join flow in one activity, swapping one of four fragments into the fl_content
 * container and marking a row of step indicators, each an icon plus label, as passed or current.
 * init reads the starting step name and check status from the launching Intent, opens the matching
 * fragment and paints the indicators. The OnFragmentCallbackListener methods let callers move to a
 * later step, set the preview flag, pass a case id and store a status. The fragment references
 * double as the record of which step is showing: setAssignFragment clears and recreates them, and
 * the toolbar back button, the hardware back key and the exit dialog all branch on which one is
 * visible.
 */
package com.zalrerio.cynodex.user_center.service_join.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.user_center.service_join.fragment.Fragment_CaseUpload;
import com.zalrerio.cynodex.user_center.service_join.fragment.Fragment_CaseUploadList;
import com.zalrerio.cynodex.user_center.service_join.fragment.Fragment_EnterInformation;
import com.zalrerio.cynodex.user_center.service_join.fragment.Fragment_SettingShop;
import com.zalrerio.cynodex.user_center.service_join.imp.OnFragmentCallbackListener;
import com.zalrerio.cynodex.utils.HttpUtil;
import com.zalrerio.cynodex.utils.MyHandler;

import java.util.ArrayList;
import java.util.List;

public class Activity_new_design extends BaseFragmentActivity implements OnFragmentCallbackListener
{


    /**
     * Step names double as keys: init and startFragment compare settingMsg against them, and
     * setIsOperate picks the current-step icon from them.
     */
    public static final String ENTER_INFORMATION = "入驻信息";
    public static final String SETTING_SHOP = "设置店铺";
    public static final String CASE_UPLOAD = "案例上传";
    public static final String AUDIT_PASS = "审核通过";
    public static final String CASE_UPLOAD_LIST = "案例上传列表";

    public int category = 0;
    public String settingMsg;
    public int companyId, company_cat_id;
    public int checkStatus;
    public int caseId;
    public boolean isExistCase; // 判断案例上传列表是否有数据
    /**
     * Set only through isPreview; when true, back from the entry or shop step finishes without the
     * dialog, and back from case upload goes straight to the list.
     */
    boolean isShowDialog;
    /**
     * Built once in init; its confirm action depends on which fragment is visible when it is
     * pressed.
     */
    private Dialog_ios dialog_ios;
    /**
     * At most one of these is non-null after setAssignFragment, since the others are removed and
     * nulled in the same transaction.
     */
    Fragment_EnterInformation enterInformation;
    Fragment_SettingShop settingShop;
    Fragment_CaseUpload caseUpload;
    Fragment_CaseUploadList caseUploadList;

    /**
     * Step indicator pairs: msg goes with entry info, shop with shop setup, case with both case
     * steps, and pass is only ever marked passed, when checkStatus is 2.
     */
    @ViewInject(R.id.iv_shop)
    private ImageView iv_shop;
    @ViewInject(R.id.tv_shop)
    private TextView tv_shop;
    @ViewInject(R.id.iv_case)
    private ImageView iv_case;
    @ViewInject(R.id.tv_case)
    private TextView tv_case;
    @ViewInject(R.id.iv_pass)
    private ImageView iv_pass;
    @ViewInject(R.id.tv_pass)
    private TextView tv_pass;
    @ViewInject(R.id.iv_msg)
    private ImageView iv_msg;
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;


    private MyHandler _MyHandler = new MyHandler(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int msgType = msg.what;

        }
    };

    @Override
    public void init(Bundle savedInstanceState)
    {
        HttpUtil.getInstance(this).get_balance(_MyHandler);


        // Each extra falls back to 0 or null; a null or empty settingMsg opens no fragment,
        // leaving the container empty until a callback picks a step.
        category = getIntent().getIntExtra("category", 0);
        settingMsg = getIntent().getStringExtra("settingMsg");
        companyId = getIntent().getIntExtra("companyId", 0);
        company_cat_id = getIntent().getIntExtra("company_cat_id", 0);
        checkStatus = getIntent().getIntExtra("check_status", 0);

        tb_tv.setText("服务商入驻");
        tb_ib_right.setVisibility(View.GONE);
        // Highlights the first step up front; a settingMsg branch below may then mark it passed
        // instead.
        setIsOperate(ENTER_INFORMATION, iv_msg, tv_msg);

        // Confirm path: from case upload, return to the list when isExistCase is true, otherwise
        // leave; from any other step, leave the activity. Only the return path dismisses the
        // dialog explicitly.
        dialog_ios = new Dialog_ios(this, "编辑未完成，您确认要退出？", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (caseUpload != null && caseUpload.isVisible())
                {
                    if (isExistCase)
                    {
                        setAssignFragment(3);
                        dialog_ios.dismiss();
                    } else
                    {
                        finish();
                    }

                } else
                {
                    finish();
                }
            }
        });

        // Same branching as the back-key handling in onKeyDown; keep the two in step when changing
        // either.
        tb_ib_left.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (enterInformation != null && enterInformation.isVisible())
                {
                    if (!isShowDialog)
                    {
                        dialog_ios.show();
                    } else
                    {
                        finish();
                    }

                }
                if (settingShop != null && settingShop.isVisible())
                {
                    if (!isShowDialog)
                    {
                        dialog_ios.show();
                    } else
                    {
                        finish();
                    }

                }
                if (caseUploadList != null && caseUploadList.isVisible())
                {
                    finish();
                }
                if (caseUpload != null && caseUpload.isVisible())
                {
                    if (!isShowDialog)
                    {
                        dialog_ios.show();
                    } else
                    {
                        setAssignFragment(3);
                    }
                }
            }
        });
        // Each known step name opens its fragment and marks the earlier steps passed; a
        // checkStatus of 2 also marks every other step, including the pass step, as passed.
        // Example: SETTING_SHOP with checkStatus 1 opens index 1, marks msg passed and highlights
        // shop, leaving case and pass as laid out.
        if (!TextUtils.isEmpty(settingMsg))
        {
            if (settingMsg.equals(ENTER_INFORMATION))
            {


                // With checkStatus 2, even the later shop, case and pass steps show as passed
                // while entry info stays current.
                if (checkStatus == 2)
                {
                    setAssignFragment(0);
                    setIsOperate(settingMsg, iv_msg, tv_msg);
                    setIsPass(iv_shop, tv_shop);
                    setIsPass(iv_case, tv_case);
                    setIsPass(iv_pass, tv_pass);

                } else
                {
                    setAssignFragment(0);
                    setIsOperate(settingMsg, iv_msg, tv_msg);
                }
            }
            if (settingMsg.equals(SETTING_SHOP))
            {

                if (checkStatus == 2)
                {
                    setAssignFragment(1);
                    setIsOperate(settingMsg, iv_shop, tv_shop);
                    setIsPass(iv_msg, tv_msg);
                    setIsPass(iv_case, tv_case);
                    setIsPass(iv_pass, tv_pass);

                } else
                {
                    setAssignFragment(1);
                    setIsPass(iv_msg, tv_msg);
                    setIsOperate(settingMsg, iv_shop, tv_shop);

                }

            }
            // The case list and case upload share iv_case/tv_case and the same icon, so both look
            // like one step in the indicator row.
            if (settingMsg.equals(CASE_UPLOAD_LIST))
            {


                if (checkStatus == 2)
                {
                    setAssignFragment(3);
                    caseUpload = null;
                    setIsPass(iv_msg, tv_msg);
                    setIsPass(iv_shop, tv_shop);
                    setIsPass(iv_pass, tv_pass);
                    setIsOperate(settingMsg, iv_case, tv_case);

                } else
                {
                    setAssignFragment(3);
                    caseUpload = null;
                    setIsPass(iv_msg, tv_msg);
                    setIsPass(iv_shop, tv_shop);
                    setIsOperate(settingMsg, iv_case, tv_case);

                }

            }
            if (settingMsg.equals(CASE_UPLOAD))
            {

                if (checkStatus == 2)
                {
                    setAssignFragment(2);
                    setIsPass(iv_msg, tv_msg);
                    setIsPass(iv_shop, tv_shop);
                    setIsPass(iv_pass, tv_pass);
                    setIsOperate(settingMsg, iv_case, tv_case);

                } else
                {
                    setAssignFragment(2);
                    setIsPass(iv_msg, tv_msg);
                    setIsPass(iv_shop, tv_shop);
                    setIsOperate(settingMsg, iv_case, tv_case);

                }

            }

        }

    }

    /**
     * Moves forward on request: marks only the step just before the target as passed and
     * highlights the target; unlike init it ignores checkStatus. settingMsg must be non-null, and
     * ENTER_INFORMATION or an unknown name changes nothing.
     */
    @Override
    public void startFragment(String settingMsg)
    {
        if (settingMsg.equals(SETTING_SHOP))
        {
            setAssignFragment(1);
            setIsPass(iv_msg, tv_msg);
            setIsOperate(settingMsg, iv_shop, tv_shop);
        }
        if (settingMsg.equals(CASE_UPLOAD))
        {
            setAssignFragment(2);
            setIsPass(iv_shop, tv_shop);
            setIsOperate(settingMsg, iv_case, tv_case);
        }
        if (settingMsg.equals(CASE_UPLOAD_LIST))
        {
            setAssignFragment(3);
            setIsPass(iv_shop, tv_shop);
            setIsOperate(settingMsg, iv_case, tv_case);
        }
    }

    /**
     * Uses the same #666666 label colour as setIsPass; only the icon differs.
     */
    public void setNotPass(ImageView iv, TextView tv)
    {
        iv.setBackgroundResource(R.drawable.icon_current_gray);
        tv.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * Marks a step done with the check icon and the #666666 label, so only setIsOperate gives a
     * label the #1bada6 accent.
     */
    public void setIsPass(ImageView iv, TextView tv)
    {
        iv.setBackgroundResource(R.drawable.icon_check_fill);
        tv.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * The icon depends on the step name, and both case steps share one icon; a name matching none
     * leaves the icon as it is but still recolours the label.
     */
    public void setIsOperate(String settingMsg, ImageView iv, TextView tv)
    {

        if (settingMsg.equals(ENTER_INFORMATION))
        {
            iv.setBackgroundResource(R.drawable.icon_ocated);
        }
        if (settingMsg.equals(SETTING_SHOP))
        {
            iv.setBackgroundResource(R.drawable.icon_shops_located);
        }
        if (settingMsg.equals(CASE_UPLOAD))
        {
            iv.setBackgroundResource(R.drawable.icon_case_show);
        }
        if (settingMsg.equals(CASE_UPLOAD_LIST))
        {
            iv.setBackgroundResource(R.drawable.icon_case_show);
        }
        if (settingMsg.equals(AUDIT_PASS))
        {
            iv.setBackgroundResource(R.drawable.icon_approved);
        }
        tv.setTextColor(Color.parseColor("#1bada6"));

    }

    /**
     * References are cleared, so the next switch always takes the add branch. Earlier instances
     * are removed from the container.
     */
    private void hideFragments(FragmentTransaction transaction)
    {
        if (enterInformation != null)
        {
            transaction.remove(enterInformation);
            enterInformation = null;
        }
        if (settingShop != null)
        {
            transaction.remove(settingShop);
            settingShop = null;
        }
        if (caseUpload != null)
        {
            transaction.remove(caseUpload);
            caseUpload = null;
        }
        if (caseUploadList != null)
        {
            transaction.remove(caseUploadList);
            caseUploadList = null;
        }
    }

    /**
     * 0 is entry info, 1 is shop setup, 2 is case upload and 3 is the case list; any other value
     * only removes. commit() runs later, so isVisible() does not change at once.
     */
    private void setAssignFragment(int index)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 先移除所有已有的页面
        hideFragments(transaction);

        // A new fragment instance is built on every visit, so nothing held in the previous
        // instance of a step carries over when returning to it.
        switch (index)
        {
            case 0:
                if (enterInformation == null)
                {
                    enterInformation = new Fragment_EnterInformation();
                    transaction.add(R.id.fl_content, enterInformation);
                } else
                {
                    transaction.show(enterInformation);
                }
                break;
            case 1:

                if (settingShop == null)
                {
                    settingShop = new Fragment_SettingShop();
                    transaction.add(R.id.fl_content, settingShop);
                } else
                {
                    transaction.show(settingShop);
                }
                break;
            case 2:
                if (caseUpload == null)
                {
                    caseUpload = new Fragment_CaseUpload();
                    transaction.add(R.id.fl_content, caseUpload);
                } else
                {
                    transaction.show(caseUpload);
                }
                break;

            case 3:
                if (caseUploadList == null)
                {
                    caseUploadList = new Fragment_CaseUploadList();
                    transaction.add(R.id.fl_content, caseUploadList);
                } else
                {
                    transaction.show(caseUploadList);
                }
                break;

        }
// 提交
        transaction.commit();
    }

    /**
     * Returns the items of rem missing from comp, in rem's order and keeping duplicates;
     * List.contains makes the cost size(rem) times size(comp). Example: rem [a, b, a, c] and comp
     * [b] give [a, a, c]. A null rem throws, as does a null comp when rem is non-empty.
     */
    public List<String> getDiffrent(List<String> rem, List<String> comp)
    {
        List<String> diff = new ArrayList<String>();
        for (String str : rem)
        {
            if (!comp.contains(str))
            {
                diff.add(str);
            }
        }
        return diff;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9999 closes the activity whatever resultCode is; other codes are ignored
        // here.
        switch (requestCode)
        {
            case 9999:
                finish();
                break;
        }
    }

    /**
     * Back is always consumed by returning true, so with no fragment showing it does nothing;
     * other keys go to the superclass. The ifs are not exclusive and run in order: caseUploadList
     * is checked before caseUpload, so when the upload branch switches to the list, that same
     * press never reaches the list's finish, and the new list is not yet visible before the commit
     * runs anyway.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (enterInformation != null && enterInformation.isVisible())
            {
                if (!isShowDialog)
                {
                    dialog_ios.show();
                } else
                {
                    finish();
                }

            }
            if (settingShop != null && settingShop.isVisible())
            {
                if (!isShowDialog)
                {
                    dialog_ios.show();
                } else
                {
                    finish();
                }

            }
            if (caseUploadList != null && caseUploadList.isVisible())
            {
                finish();
            }
            if (caseUpload != null && caseUpload.isVisible())
            {
                if (!isShowDialog)
                {
                    dialog_ios.show();
                } else
                {
                    setAssignFragment(3);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getLayout()
    {
        return R.layout.activity_new_design;
    }

    @Override
    public void isPreview(boolean hasPreview)
    {
        isShowDialog = hasPreview;
    }

    /**
     * A case_id of 0 keeps the previous caseId, so passing 0 after 5 leaves caseId at 5; the
     * upload step opens either way, with no indicator update.
     */
    @Override
    public void giveIdToCaseListDetail(int case_id)
    {
        if (case_id != 0)
        {
            caseId = case_id;
        }
        setAssignFragment(2);
    }

    /**
     * Written only by setMsgStatus and kept apart from checkStatus, which comes from the Intent.
     */
    public int msgStatus;

    @Override
    public void setMsgStatus(int checkStatus)
    {
        msgStatus = checkStatus;
    }
}
