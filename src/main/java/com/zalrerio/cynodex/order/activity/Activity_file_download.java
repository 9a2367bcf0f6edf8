/*
 * Previews a remote file named by the fileUrl and fileName extras, downloads it into
 * FileUtil.DOWNLOAD_PATH, and then opens it in another app. The button text serves as the state.
 * It reads "开始下载" before a download, shows a preparing label once a download starts, and reads
 * "预览" when a local copy exists. The handler field marks a running download: onDestroy cancels it
 * and deletes the partial file, and onRestart leaves the button alone while one runs. The toolbar
 * button opens a share popup for WeChat or QQ, and onActivityResult forwards the QQ share result
 * to the Tencent SDK.
 */
package com.zalrerio.cynodex.order.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.Dialog_download_file;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.io.File;
import java.io.IOException;

public class Activity_file_download extends BaseFragmentActivity {

	@ViewInject(R.id.iv_file)
	private ImageView iv_file;
	@ViewInject(R.id.tv)
	private TextView tv;
	@ViewInject(R.id.btn)
	private Button btn;

	private PopupWindow_share popupWindow_share;
	/**
	 * Suffixes are compared with case-sensitive equals, so ".XLS" falls through to the zip
	 * branches.
	 */
	private static String XLS = ".xls";    //excel
	private static String XLSX = ".xlsx";  //excel
	private static String DOC = ".doc";    //word
	private static String DOCX = ".docx";  //word
	private static String ZIP = ".zip";    //zip
	/**
	 * Assigned only in fileDownLoad, and only after the target path has passed isInsideFolder.
	 */
	private String localFilePath = "";

	private Dialog_download_file dialog;
	private Dialog_ios dialog_remind;
	private String downloadFileName;
	private String downloadFileUrl;
	/**
	 * Non-null only while a download is running; onSuccess, onFailure and onDestroy each clear it.
	 */
	private HttpHandler<File> handler;

	@Override
	public int getLayout() {
		return R.layout.activity_file_download;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tb_tv.setText("文件预览");
		tb_ib_right.setImageResource(R.drawable.nav_share);
		dialog = new Dialog_download_file(this);
		dialog.setMessage("文件下载中...");
		dialog.setCancelable(false);
		downloadFileUrl = getIntent().getStringExtra("fileUrl");
		downloadFileName = getIntent().getStringExtra("fileName");
		// The icon is chosen from the URL's suffix, not from fileName.
		setFileTypeImg(getSuffixFileName(downloadFileUrl));
		tv.setText(downloadFileName);
		popupWindow_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped item's position: 0 and 1 both share to WeChat, passing that
				// position as the first argument, and 2 shares to QQ. Any other position only
				// closes the popup.
				switch (arg2) {
					case 0:
						ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(0, downloadFileUrl, " ", downloadFileName);
						break;
					case 1:
						ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(1, downloadFileUrl, " ", downloadFileName);
	                    break;
					case 2:
						ShareUtil.getInstance(getApplicationContext()).shareToQQ(Activity_file_download.this, " ", downloadFileName, downloadFileUrl);
	                    break;
	
				}
				popupWindow_share.dismiss();
			}
		});
	}
	
	@OnClick({ m.xin.com.cynodex.R.id.tb_ib_right, R.id.btn })
	private void myOnClick(View v) {
		switch (v.getId()) {
			case m.xin.com.cynodex.R.id.tb_ib_right:
				popupWindow_share.showAtLocation(v, Gravity.CENTER, 0, 0);
				break;

			case R.id.btn:
				if (btn.getText().toString().equals("开始下载")) {
					// On cellular the download waits for the user's confirmation, on WiFi it
					// starts at once, and any other network type only shows a toast.
					if(Tools.networkType(this).equals("MOBILE")) {
						dialog_remind = new Dialog_ios(this, "当前为移动蜂窝网络，是否继续？", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								fileDownLoad(downloadFileUrl, downloadFileName);
								dialog_remind.dismiss();
							}
						});
						dialog_remind.show();
					} else if (Tools.networkType(this).equals("WIFI")) {
						fileDownLoad(downloadFileUrl, downloadFileName);
					} else {
						ToastUtil.showLong(this, "请连接网络！");
					}
					
				} else if (btn.getText().toString().equals("预览")) {
					// The button reads "预览" only after localFilePath has been set and the file
					// found or downloaded, so the path is filled in here.
					Intent intent=getExcelFileIntent(localFilePath);
					// The intent is started only if some installed app can handle it, which avoids
					// an ActivityNotFoundException.
					if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
						startActivity(intent);
					} else {
						showToast("请安装第三方应用预览！");
					}
					
				}
				break;
		}
	}
	
	/**
	 * 获取文件类型（是否为客户端能够预览的类型）
	 * @param fileNamePath
	 * @return 
	 * int returnType  1:其他类型文件，目前都为zip压缩包
	 */
	private static int getSuffixFileType(String fileNamePath) {
		// Returns 0 for the four Office suffixes and 1 for everything else. For example,
		// "a/b.docx" gives ".docx" and returns 0, while "a/b.zip" returns 1.
		int returnType = 1;
		String type=fileNamePath.substring(fileNamePath.lastIndexOf("."));
		if ( type.equals(XLSX) || type.equals(XLS) || type.equals(DOC) || type.equals(DOCX) ) {
			returnType = 0;
		}
		return returnType;
	}

	/**
	 * 获取文件后缀名
	 * @param fileNamePath
	 * @return String type like ".doc"
	 */
	private static String getSuffixFileName(String fileNamePath) {
		return fileNamePath.substring(fileNamePath.lastIndexOf("."));
	}
	
	/**
	 * 根据文件类型（后缀）设置系统图标
	 * @param fileType
	 */
	private void setFileTypeImg(String fileType) {
		if ( XLS.equals(fileType) || XLSX.equals(fileType) ) {
			iv_file.setBackgroundResource(R.drawable.icon_excel);
		} else if (DOC.equals(fileType) || DOCX.equals(fileType)) {
			iv_file.setBackgroundResource(R.drawable.icon_word);
		} else {
			iv_file.setBackgroundResource(R.drawable.pic_zip);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// After returning from another app, the button is reset to match whether the downloaded
		// file still exists, unless a download is still running.
		if (handler == null) {
			isDownloadFile();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling mid-download leaves a partial file, so it is deleted to keep a later visit
		// from offering it for preview.
		if (handler != null) {
			handler.cancel();
			handler = null;
			new File(localFilePath).delete();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 是否已经下载过
	 */
	private void isDownloadFile() {
		File file = new File(localFilePath);
		if (file.exists()) {
			btn.setText("预览");
		} else {
			btn.setText("开始下载");
		}
	}

	/**
	 * 文件下载
	 * 
	 * @param downLoadPath
	 * @param fileName
	 */
	public void fileDownLoad(String downLoadPath, String fileName) {
		final String extraSavePath = FileUtil.DOWNLOAD_PATH; // 下载保存的路径
		// If the folder cannot be created, nothing happens and no message is shown.
		if (FileUtil.createFolder(extraSavePath)) { // 如果文件夹存在，直接创建下载
			// For example, if DOWNLOAD_PATH were "/d/", a fileName of "plan" with a URL ending
			// ".xlsx" would give "/d/plan.xlsx".
			String filePath = extraSavePath + fileName + getSuffixFileName(downLoadPath);
			// fileName comes from the Intent, so a value such as "../x" would resolve outside the
			// folder; it is refused before anything is written.
			if (!isInsideFolder(extraSavePath, filePath)) {
				showToast("下载失败！");
				return;
			}
			localFilePath = filePath;
			File file = new File(localFilePath);
			// An existing file with the same name is reused instead of being downloaded again.
			if (file.exists()) { // 是否已经下载过
				showToast("该文件已存在！");
				btn.setText("预览");
			} else {
				download(downLoadPath);
			}
		}
	}
	
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String basePath = new File(folder).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			// A trailing separator is added so that a folder "/d/dl" does not also accept
			// "/d/dlx/f".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			// If a path cannot be resolved, it is treated as outside the folder, so the download
			// is refused.
			return false;
		}
	}

	/**
	 * 使用 HttpUtils 下载文件
	 * @param downLoadPath
	 */
	private void download(String downLoadPath) {
		if (dialog == null) {
			dialog = new Dialog_download_file(this);
			dialog.setMessage("文件下载中...");
			dialog.setCancelable(false);
		}
		HttpUtils http = new HttpUtils();
		handler = http.download(downLoadPath, localFilePath, true, true, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				btn.setText("准备下载...");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The check skips callbacks with an unknown total or no bytes yet, which avoids
				// dividing by zero. For example, 512 of 2048 bytes gives 25. The progress dialog
				// first appears on the first such callback, not in onStart.
				if (current != 0 && total > 0) {
					int progress = (int) (current * 100 / total);
					if (dialog != null) {
						dialog.setMax(100);
						dialog.setProgress(progress);
						dialog.show();
					}
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Clearing handler tells onRestart and onDestroy that no download is running.
				handler = null;
				btn.setText("预览");
				showToast("下载成功，文件已保存至：" + localFilePath);
				if (dialog != null) {
					dialog.dismiss();
					// Once the dialog is dropped, a later download on this screen creates a
					// new one.
					dialog = null;
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler = null;
				// The incomplete file is removed so that isDownloadFile will not offer it for
				// preview. The dialog is kept and reused by the next attempt.
				new File(localFilePath).delete();
				if (dialog != null) {
					dialog.dismiss();
				}
				showToast("下载失败！");
				btn.setText("开始下载");
			}
		});
	}

	/**
	 * 获取doc word Excel ppt uri意图
	 * @param path 下载的文件本地存储路径
	 * @return
	 */
	public Intent getExcelFileIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		// The MIME type is chosen from the URL's suffix, which is the same suffix fileDownLoad
		// appended to the saved file.
		int fileType = getSuffixFileType(downloadFileUrl);
		String type ="application/x-zip-compressed";
		// Word suffixes get the Word MIME type and Excel suffixes the Excel MIME type. Every other
		// suffix is opened as a zip.
		if (fileType==1) {
			type="application/x-zip-compressed";
		} else if (DOC.equals(getSuffixFileName(downloadFileUrl)) || DOCX.equals(getSuffixFileName(downloadFileUrl))) {
			type="application/msword";
		} else {
			type="application/vnd.ms-excel";
		}
		intent.setDataAndType(uri, type);
		return intent;
	}
	/**
	 * 页面跳转
	 * @param context 
	 * @param fileUrl 
	 * @param fileName 
	 */
	public static void intent(Context context, String fileUrl, String fileName) {
		// These extra keys must match the ones init reads.
		Intent intent = new Intent(context, Activity_file_download.class);
		intent.putExtra("fileUrl", fileUrl);
		intent.putExtra("fileName", fileName);
		context.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result is passed to the Tencent SDK so that the QQ share listener receives the share
		// outcome.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance(this).qqShareListener());  
	}

}
