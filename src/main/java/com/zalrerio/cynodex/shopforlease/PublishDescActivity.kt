/*
 * Edits a text description that starts from the "desc" extra. It caps input at max_cont characters
 * while typing and shows a live "n/max" counter. The finish button validates the text and returns
 * it under "desc". The clear button asks for confirmation before emptying the editor.
 */
package com.zalrerio.cynodex.shopforlease

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.ta.utdid2.android.utils.StringUtils
import com.zalrerio.cynodex.R
import com.zalrerio.cynodex.base.TitleBarBaseActivity
import com.zalrerio.cynodex.utils.BaseDialogUtils
import com.zalrerio.cynodex.utils.RegexUtils
import com.zalrerio.cynodex.utils.ViewUtils

import kotlinx.android.synthetic.main.activity_publish_desc.*

class PublishDescActivity : TitleBarBaseActivity() {
    // Character cap used both for truncation and for the counter text.
    private val max_cont = 800

    override fun getContentViewLayoutId(): Int = R.layout.activity_publish_desc

    override fun initTitleBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resizing keeps the editor and counter visible above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setTitleText("描述")

        desc_edit.setText(intent.getStringExtra("desc"))
        setRightButtonSecond("完成",
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Text that is empty or at most 2 characters long is rejected. For
                        // example, "ab" is refused and "abc" passes.
                        if (StringUtils.isEmpty(ViewUtils.getEdValue(desc_edit)) || ViewUtils.getEdValue(desc_edit).length <= 2) {
                            showToast("至少2个字以上")
                            return
                        }

                        // Text matching RegexUtils.isMobilePhoneNumber is rejected.
                        if (RegexUtils.isMobilePhoneNumber(ViewUtils.getEdValue(desc_edit))) {
                            showToast("不能只填写电话")
                            return
                        }

                        // Text matching RegexUtils.isNumPassWord is rejected.
                        if (RegexUtils.isNumPassWord(ViewUtils.getEdValue(desc_edit))) {
                            showToast("不能只是数字")
                            return
                        }

                        val intent = Intent()
                        intent.putExtra("desc", ViewUtils.getEdValue(desc_edit))

                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                }
        )

        desc_clear.setOnClickListener {
            showDeleteDialog()
        }

        desc_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val editable = desc_edit.text
                val len = editable.length
                if (len > max_cont) {
                    // If 805 characters are pasted, only the first 800 are kept, and a cursor end
                    // of 805 is clamped to 800.
                    var selEndIndex = Selection.getSelectionEnd(editable)
                    val str = editable.toString()
                    val newStr = str.substring(0, max_cont)
                    // setText runs this watcher again. The nested call sees a length within the
                    // cap, so it only updates the counter and there is no loop.
                    desc_edit.setText(newStr)
                    var newEditable = desc_edit.text
                    var newLen = newEditable.length

                    if (selEndIndex > newLen) {
                        selEndIndex = newLen
                    }
                    Selection.setSelection(newEditable, selEndIndex)
                    showToast("字数已达限制,无法输入更多")
                }
                // Updates the counter on every change, for example "120/800", including after a
                // clear or a truncation.
                desc_input_length.setText(ViewUtils.getEdValue(desc_edit).length.toString() + "/" + max_cont)

            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }
        })
    }

    private fun showDeleteDialog() {
        var layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn_cancel, null)

        var messageDialog = BaseDialogUtils.getDialog(this, layoutView)
        layoutView!!.findViewById<TextView>(R.id.dialog_message).setText("确定要清空描述内容？")
        messageDialog.findViewById<TextView>(R.id.sure).setText("确定")
        messageDialog.findViewById<View>(R.id.cancel).setOnClickListener { messageDialog.dismiss() }
        // Confirming dismisses the dialog and then empties the editor, which makes the watcher
        // reset the counter to "0/800".
        messageDialog.findViewById<View>(R.id.sure).setOnClickListener {
            messageDialog.dismiss()
            desc_edit.setText("")
        }

        messageDialog.show()
    }
}
