/*
 * Click listener that dismisses the popup window it was built with whenever its view is clicked.
 */
package com.zalrerio.cynodex.shopforlease

import android.view.View

import com.zalrerio.cynodex.widget.SupportPopupWindow

internal class LeaseFlDialogDismissListener(private val dialog: SupportPopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
