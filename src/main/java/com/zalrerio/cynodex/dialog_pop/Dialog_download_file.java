package com.zalrerio.cynodex.dialog_pop;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress of a file download: the message over a bar that setMax/setProgress fill.
 */
public class Dialog_download_file extends ProgressDialog {

	public Dialog_download_file(Context context) {
		super(context);
		setProgressStyle(STYLE_HORIZONTAL);
	}
}
