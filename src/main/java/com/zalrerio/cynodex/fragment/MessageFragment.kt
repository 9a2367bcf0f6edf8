/*
 * Shows a message screen with two lists: service messages in a nested list placed as the header of
 * the main list, and dialogue records in the main list. Once the view exists, adapters and click
 * listeners are wired and service messages are requested. The handler fills the header list from
 * that reply and only then requests dialogues, so the two requests run one after the other. The
 * handler writes list_service and list_dialogue, and the click listeners read them by row
 * position.
 */
package com.zalrerio.cynodex.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.alibaba.fastjson.JSON
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.login.UserCache
import com.zalrerio.cynodex.user_center.activity.Activity_service
import com.zalrerio.cynodex.user_center.adapter.Adapter_message_center
import com.zalrerio.cynodex.user_center.adapter.Adapter_message_center_dialog
import com.zalrerio.cynodex.user_center.entity.Entity_message_center
import com.zalrerio.cynodex.user_center.entity.Entity_message_center_dialog
import com.zalrerio.cynodex.user_chat.activity.Activity_dialog
import com.zalrerio.cynodex.utils.HttpUtil
import com.zalrerio.cynodex.utils.MyHandler
import com.zalrerio.cynodex.widget.MyListView

import org.json.JSONObject

class MessageFragment : Fragment() {

    private var mlv: MyListView? = null
    private var view_header: View? = null

    private var list_service: List<Entity_message_center> = ArrayList()
    private var list_dialogue: List<Entity_message_center_dialog> = ArrayList()

    private var serviceAdapter: Adapter_message_center? = null
    private var dialogAdapter: Adapter_message_center_dialog? = null

    /**
     * SERVICE and DIALOG are the request codes passed to HttpUtil and matched against msg.what in
     * the handler, so the two values must differ.
     */
    private var SERVICE: Int = 0
    private val DIALOG: Int = 1

    private var isFinish: Boolean = false

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view_header = LayoutInflater.from(activity).inflate(R.layout.layout_message_center_header, null)
        mlv = view_header?.findViewById(R.id.mlv)
        serviceAdapter = Adapter_message_center(activity)
        mlv?.adapter = serviceAdapter
        // The header is added before the adapter is set, because older ListView versions require
        // that order.
        this.view!!.findViewById<ListView>(R.id.lv).addHeaderView(view_header)
        dialogAdapter = Adapter_message_center_dialog(activity)
        this.view!!.findViewById<ListView>(R.id.lv).adapter = dialogAdapter
        setListener()
        // Only the service request starts here; the dialogue request is sent from the handler
        // after the service reply arrives.
        getService()
    }


    //设置监听器
    private fun setListener() {
        mlv?.setOnItemClickListener { p0, p1, position, p3 ->
            //跳转到服务
            var intent = Intent(activity, Activity_service::class.java)
            // Joining with an empty string turns type into a String extra, whatever its declared
            // type is.
            intent.putExtra("type", "" + list_service.get(position).type)
            intent.putExtra("name", list_service.get(position).name)

            startActivity(intent)
        }
        // the list has a header row, so item positions are shifted by one
        view!!.findViewById<ListView>(R.id.lv).setOnItemClickListener { p0, p1, p2, p3 -> if (p2 > 0) Activity_dialog.intent(activity, list_dialogue.get(p2 - 1).name, list_dialogue.get(p2 - 1).company_id) }
    }

    //获取服务消息
    fun getService() {
        // The user id and token are sent as path segments of the URL, not as query parameters.
        HttpUtil.getInstance(activity).get("user/message/index/user_id/" + UserCache.getInstance(activity).userId + "/token/" + UserCache.getInstance(activity).token, null, false, SERVICE, _mHandler)
    }

    //获取对话消息
    fun getDialogue() {
        HttpUtil.getInstance(activity).get("user/Chatrecord/index/user_id/" + UserCache.getInstance(activity).userId + "/token/" + UserCache.getInstance(activity).token, null, false, DIALOG, _mHandler)
    }


    /**
     * Replies are routed by msg.what, and msg.obj is cast to JSONObject, so each reply for these
     * codes must carry one.
     */
    private val _mHandler = object : MyHandler(activity) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SERVICE) {
                //获取服务
                var jsonObject = msg.obj as JSONObject

                // If "data" is missing or is not an array, parsing falls back to "[]", which gives
                // an empty list instead of an error.
                var json = jsonObject.optJSONArray("data")?.toString() ?: "[]"
                list_service = JSON.parseArray(json, Entity_message_center::class.java)

                serviceAdapter?.setData(list_service)
                serviceAdapter?.notifyDataSetChanged()
                //获取对话框
                getDialogue()
            } else if (msg.what == DIALOG) {
                //获取对话框
                var jsonObject = msg.obj as JSONObject

                // opt accepts any value under "data" and parses its text form, so this relies on
                // the server sending an array.
                var json = jsonObject.opt("data")?.toString() ?: "[]"
                list_dialogue = JSON.parseArray(json, Entity_message_center_dialog::class.java)

                dialogAdapter?.setData(list_dialogue)
                dialogAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request 9999, any result other than RESULT_OK sets isFinish and closes the host
        // activity.
        if (requestCode == 9999) {
            if (resultCode != Activity.RESULT_OK) {
                isFinish = true
                activity!!.finish()
            }
        }
    }

}
