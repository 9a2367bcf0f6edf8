package com.zalrerio.cynodex.message.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.message.bean.MessageLstBean

/**
 * Binds one message-centre row. The icon depends on message_type, and for type 1 also on
 * data_from. The label comes from message_type, or from data_from for type 2.
 */
class MessageCenterAdapter(layoutResId: Int) : BaseQuickAdapter<MessageLstBean.ListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: MessageLstBean.ListBean) {
        // Stays empty for a message_type other than 1, 2 or 3, and for type 2 when data_from is
        // not 12, 13 or 14, so the label shows blank.
        var msgType = ""
        val ivMsg = helper.getView<ImageView>(R.id.msg_iv)

        // A message_type other than 1, 2 or 3 sets no drawable, so a reused row keeps whatever
        // icon it showed before.
        when ((item.message_type)) {
            1 -> {
                msgType = "社区消息"
                if (!StringUtils.isEmpty(item.data_from)) {
                    // data_from must be a decimal integer string once it is not empty, or toInt
                    // throws. Only 9, 10, 11 and 18 set an icon here.
                    when ((item.data_from.toInt())) {


                        9 ->
                            if (!StringUtils.isEmpty(item.message_status)) {
                                // message_status 1 picks the unchecked drawable and any other
                                // number picks the checked one. An empty status also falls back to
                                // unchecked.
                                if (item.message_status.toInt() == 1) {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_community_unchecked))

                                } else {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_community_checked))
                                }
                            } else {
                                ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_community_unchecked))

                            }

                        10 ->
//                   店面装潢
                            if (!StringUtils.isEmpty(item.message_status)) {
                                if (item.message_status.toInt() == 1) {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_store_decoration_unchecked))

                                } else {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_store_decoration_checked))
                                }
                            } else {
                                ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_store_decoration_unchecked))

                            }
                        11 ->
                            if (!StringUtils.isEmpty(item.message_status)) {
                                if (item.message_status.toInt() == 1) {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hd_unchecked))

                                } else {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hd_checked))
                                }
                            } else {
                                ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hd_unchecked))

                            }
                        // 18 uses the same icon pair as 9.
                        18 ->
                            if (!StringUtils.isEmpty(item.message_status)) {
                                if (item.message_status.toInt() == 1) {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_community_unchecked))

                                } else {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_community_checked))
                                }
                            } else {
                                ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_community_unchecked))

                            }
                    }
                }
            }
            2 -> {
                if (!StringUtils.isEmpty(item.data_from)) {
                    when ((item.data_from.toInt())) {
                        12 -> msgType = "品牌加盟"
                        13 -> msgType = "工单"
                        14 -> msgType = "商铺招租"
                    }
                }

                // Type 2 uses one icon pair for every data_from, so data_from only picks the
                // label.
                if (!StringUtils.isEmpty(item.message_status)) {
                    if (item.message_status.toInt() == 1) {
                        ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fwtz_unchecked))

                    } else {
                        ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fwtz_checked))
                    }
                } else {
                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fwtz_unchecked))

                }
            }

            3 ->
                //         平台消息
                        {
                            msgType = "平台消息"
                            if (!StringUtils.isEmpty(item.data_from)) {
                                when ((item.data_from.toInt())) {

                                }
                            }
                            if (!StringUtils.isEmpty(item.message_status)) {
                                if (item.message_status.toInt() == 1) {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ptxx_unchecked))

                                } else {
                                    ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ptxx_checked))
                                }
                            } else {
                                ivMsg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ptxx_unchecked))

                            }

                        }
        }

        val msgNum = helper.getView<TextView>(R.id.msg_num)
        setMsgNum(item.un_read_num, msgNum)

        helper.setText(R.id.msg_type, msgType)
        helper.setText(R.id.msg_content, item.tip)
        helper.setText(R.id.msg_time, item.create_time)
    }

    /**
     * Hides the badge when the count is empty or "0". Any other count must parse as an Int, and
     * 100 or more shows "···", e.g. "99" shows as 99 and "100" as "···".
     */
    private fun setMsgNum(msgNum: String, msgView: TextView) {
        if (StringUtils.isEmpty(msgNum) || msgNum.equals("0")){
            msgView.visibility=View.GONE
        }else{
            msgView.visibility=View.VISIBLE
            if (msgNum.toInt()>=100){
                msgView.text="···"
            }else{
                msgView.text=msgNum
            }
        }
    }
}
