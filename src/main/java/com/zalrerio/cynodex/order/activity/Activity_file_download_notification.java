/*
 * Shows one remote file by name and type icon, downloads it into the local download folder with a
 * progress notification, then opens it for preview, and lets the user share its URL. init reads
 * the URL and name from the launching intent, picks the icon from the URL suffix, builds the share
 * popup and prepares the notification builder; onResume then derives localFilePath and sets the
 * button text. The button text acts as the screen's state: "开始下载" starts a download after a
 * network check, "开始下载..." marks a running download, and "预览" opens the saved file. The download
 * writes to a .tmp file and renames it on success, and its callbacks update the button and a
 * single notification with id 0.
 */
package com.zalrerio.cynodex.order.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.Tencent;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.activity.Activity_view_thumbnail;
import com.zalrerio.cynodex.activity.base.BaseFragmentActivity;
import com.zalrerio.cynodex.dialog_pop.PopupWindow_share;
import com.zalrerio.cynodex.order.dialog.Dialog_ios;
import com.zalrerio.cynodex.utils.FileUtil;
import com.zalrerio.cynodex.utils.ShareUtil;
import com.zalrerio.cynodex.utils.ToastUtil;
import com.zalrerio.cynodex.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Activity_file_download_notification extends BaseFragmentActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_file_download;
    }

    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.iv_file)
    private ImageView iv_file;
    @ViewInject(R.id.tv)
    private TextView tv;

    private PopupWindow_share popupWindow_share;

    /**
     * Both come from the "fileUrl" and "fileName" extras that intent() puts; the URL supplies the
     * suffix and the name becomes the local file's base name.
     */
    private String downloadFileUrl;
    private String downloadFileName;
    /**
     * Empty until isDownloadFile builds it as DOWNLOAD_PATH + name + URL suffix; download and the
     * preview branch read it, so they rely on onResume having run first.
     */
    private String localFilePath = "";
    /**
     * Suffixes include the dot and are compared case-sensitively, so ".PNG" matches none of them.
     */
    private static String PNG = ".png";
    private static String JPG = ".jpg";
    private static String JPEG = ".jpeg";
    private static String DOC = ".doc";
    private static String DOCX = ".docx";
    private static String XLS = ".xls";
    private static String XLSX = ".xlsx";
    private static String ZIP = ".zip";
    private static String RAR = ".rar";

    private Dialog_ios dialog_remind;
    @Override
    public void init(Bundle savedInstanceState) {
        tb_tv.setText("文件预览");
        tb_ib_right.setImageResource(R.drawable.nav_share);
        downloadFileUrl = getIntent().getStringExtra("fileUrl");
        downloadFileName = getIntent().getStringExtra("fileName");
        setFileTypeImg(getSuffixFileName(downloadFileUrl));
        tv.setText(downloadFileName);
        // Positions 0 and 1 both share the URL as a web page through ShareUtil's WeChat call and
        // differ only in the first argument; position 2 goes to QQ, whose result comes back
        // through onActivityResult. Every choice dismisses the popup.
        popupWindow_share = new PopupWindow_share(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(0, downloadFileUrl, " ", downloadFileName);
                        break;
                    case 1:
                        ShareUtil.getInstance(getApplicationContext()).shareWebPageToWechat(1, downloadFileUrl, " ", downloadFileName);
                        break;
                    case 2:
                        ShareUtil.getInstance(getApplicationContext()).shareToQQ(Activity_file_download_notification.this, " ", downloadFileName, downloadFileUrl);
                        break;
                }
                popupWindow_share.dismiss();
            }
        });
        // The notification manager and builder must exist before any download callback runs, since
        // those callbacks use them without a null check.
        initNotify();
    }

    /**
     * 设置文件类型
     */
    private void setFileTypeImg(String suffix) {
        // Spreadsheet, document, archive and image suffixes each pick an icon; any other suffix
        // only shows a toast and leaves the view's default background.
        if (XLS.equals(suffix) || XLSX.equals(suffix)) {
            iv_file.setBackgroundResource(R.drawable.icon_excel);
        } else if (DOC.equals(suffix) || DOCX.equals(suffix)) {
            iv_file.setBackgroundResource(R.drawable.icon_word);
        } else if (ZIP.equals(suffix) || RAR.equals(suffix)) {
            iv_file.setBackgroundResource(R.drawable.pic_zip);
        } else if (PNG.equals(suffix) || JPG.equals(suffix) || JPEG.equals(suffix)) {
            iv_file.setBackgroundResource(R.drawable.icon_png_jpg);
        }else {
            showToast("不支持此格式");
        }
    }

    /**
     * 获取文件类型后缀类型
     */
    private static String getSuffixFileName(String fileName) {
        // Takes everything from the last dot on, dot included: "a/b/report.v2.docx" gives ".docx".
        // With no dot, lastIndexOf returns -1 and substring(-1) throws, so callers must pass a
        // string containing a dot.
        return fileName.substring(fileName.lastIndexOf("."));
    }

    @OnClick({R.id.tb_ib_right, R.id.btn})
    private void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.tb_ib_right:
                popupWindow_share.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn:
                // No branch matches while the text reads "开始下载...", so the button cannot start a
                // second download while one runs.
                if (btn.getText().toString().equals("开始下载")) {
                    // On mobile data the download waits for confirmation in a dialog; on Wi-Fi it
                    // starts at once; any other value from Tools.networkType is treated as
                    // offline.
                    if (Tools.networkType(this).equals("MOBILE")) {
                        dialog_remind = new Dialog_ios(this, "当前为移动蜂窝网络，是否继续？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                download(downloadFileUrl);
                                dialog_remind.dismiss();
                            }
                        });
                        dialog_remind.show();
                    }else if (Tools.networkType(this).equals("WIFI")) {
                        download(downloadFileUrl);
                    }else {
                        ToastUtil.showLong(this,"请连接网络！");
                    }
                } else if (btn.getText().toString().equals("预览")) {
                    //判断文件类型
                    if (getSuffixFileType(localFilePath) == 1) {
                        List<String> urls = new ArrayList<>();
                        urls.add(localFilePath);
                        Activity_view_thumbnail.intent(this, (ArrayList<String>) urls, 0);
                    } else {
                        Intent intent = getExcelFileIntent(localFilePath);
                        PackageManager pm = getPackageManager();
                        // Checking for a matching activity first avoids the
                        // ActivityNotFoundException that startActivity throws when no installed
                        // app handles the intent.
                        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                        if(list.size() > 0) {
                            startActivity(intent);
                        }else{
                            showToast("请安装第三方应用预览！");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A running download keeps its "开始下载..." text until it ends.
        if (!btn.getText().toString().equals("开始下载...")) {
            // Recomputes localFilePath and switches the text to "预览" when the finished file
            // already exists, for example from an earlier session.
            isDownloadFile();
        }
    }

    /**
     * 判断是否下载
     */
    private void isDownloadFile() {
        // Only the renamed final file counts; a leftover .tmp from an unfinished download leaves
        // the text at "开始下载".
        localFilePath = FileUtil.DOWNLOAD_PATH + downloadFileName+getSuffixFileName(downloadFileUrl);
        if (new File(localFilePath).exists()) {
            btn.setText("预览");
        } else {
            btn.setText("开始下载");
        }
    }

    /**
     * Shared by initNotify and every download callback; the one builder is changed and re-posted
     * each time.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    private void initNotify() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setWhen(System.currentTimeMillis())//设置时间
                .setPriority(Notification.PRIORITY_DEFAULT)//设置优先级
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_VIBRATE)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                .setSmallIcon(R.drawable.app_icon);//设置通知小ICON
    }

    /**
     * Canonicalizes both paths, resolving ".." and symbolic links, then walks up the parents of
     * the file's path until one equals the download folder or none remain. A name of "../x" gives
     * a path whose parent resolves above the folder, so the walk never meets it and returns false.
     * An IOException during canonicalization also gives false.
     */
    private static boolean isInDownloadFolder(String path) {
        try {
            File base = new File(FileUtil.DOWNLOAD_PATH).getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private void download(String uri) {
        // When createFolder returns false the method returns without any message.
        if (FileUtil.createFolder(FileUtil.DOWNLOAD_PATH)) {
            // Refuses targets that resolve outside the download folder, since localFilePath
            // contains the name taken from the intent.
            if (!isInDownloadFolder(localFilePath)) {
                showToast("下载失败！");
                return;
            }
            HttpUtils httpUtils = new HttpUtils();
            // Writes to a ".tmp" sibling so the exists() check in isDownloadFile never treats a
            // partial file as finished.
            httpUtils.download(uri, localFilePath + ".tmp", true, true, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    // This is the text that onResume and myOnClick test to detect a running
                    // download.
                    btn.setText("开始下载...");
                    mBuilder.setContentTitle(downloadFileName)
                            .setContentText("开始下载...")
                            .setProgress(100, 0, false);
                    // Every callback posts with id 0, so each update replaces the same
                    // notification.
                    mNotificationManager.notify(0, mBuilder.build());
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Skips updates while the total is unknown (0 or negative), which also avoids
                    // dividing by zero. The multiply is done in long before the cast: current
                    // 1,500,000 of total 6,000,000 gives 150,000,000 / 6,000,000 = 25.
                    if (current != 0 && total > 0) {
                        int progress = (int) (current * 100 / total);
                        mBuilder.setContentText("正在下载...")
                                .setProgress(100, progress, false);
                        mNotificationManager.notify(0, mBuilder.build());
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Moves the finished .tmp onto the final name that isDownloadFile and the
                    // preview branch look for.
                    new File(localFilePath + ".tmp").renameTo(new File(localFilePath));
                    btn.setText("预览");
                    showToastLong("下载成功，文件已保存至：" + localFilePath);
                    mBuilder.setContentText("下载成功")
                            // 取消掉进度条
                            .setProgress(0, 0, false);
                    mNotificationManager.notify(0, mBuilder.build());
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    showToast("下载失败！");
                    // Restoring "开始下载" lets the user retry from the same button.
                    btn.setText("开始下载");
                    mBuilder.setContentText("下载失败")
                            .setProgress(0, 0, false);
                    mNotificationManager.notify(0, mBuilder.build());
                }
            });
        }
    }

    /**
     * 返回一个文件类型的整型值
     */
    private static int getSuffixFileType(String filePath) {
        // Returns 0 for spreadsheet and document suffixes, 1 for image suffixes and 2 for any
        // other suffix; "x/a.zip" gives 2 and "x/a.jpeg" gives 1.
        int flag = 2;
        String suffix = filePath.substring(filePath.lastIndexOf("."));
        if (suffix.equals(XLSX) || suffix.equals(XLS) || suffix.equals(DOC) || suffix.equals(DOCX)) {
            flag = 0;
        } else if (suffix.equals(PNG) || suffix.equals(JPG) || suffix.equals(JPEG)) {
            flag = 1;
        }
        return flag;
    }


    /**
     * 启动office 打开文档
     */
    public Intent getExcelFileIntent(String filePath){
        String type = "";
        // The file Uri points at localFilePath, while the MIME type is chosen from the URL's
        // suffix, which is the same suffix localFilePath ends with.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        //android获取一个用于打开.xlsx文件的intent
        switch (getSuffixFileType(downloadFileUrl)){
            case 0://Excel / Word
                String suffix = getSuffixFileName(downloadFileUrl);
                // Word suffixes get the Word type and the other type-0 suffixes (.xls, .xlsx) the
                // Excel type.
                type = (DOC.equals(suffix) || DOCX.equals(suffix)) ? "application/msword" : "application/vnd.ms-excel";
                break;
            case 2://zip
                type = "application/x-zip-compressed";
                break;
        }
        intent.setDataAndType(uri, type);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Tencent SDK so the QQ share started from the popup reports to
        // ShareUtil's listener.
        Tencent.onActivityResultData(requestCode, resultCode,data, ShareUtil.getInstance(this).qqShareListener());
    }

    /**
     * Starts this screen with the two extras init reads; fileUrl must contain a dot, since init
     * takes its suffix.
     */
    public static void intent(Context context,String fileUrl,String fileName){
        Intent intent = new Intent(context,Activity_file_download_notification.class);
        intent.putExtra("fileUrl",fileUrl);
        intent.putExtra("fileName",fileName);
        context.startActivity(intent);
    }
}
