/*
 * Lets the user take a photo with the camera or pick one from the gallery, then runs it through a
 * square crop and returns the cropped bitmap to the caller. onClick starts the capture or pick.
 * onActivityResult routes both kinds of result into startPhotoZoom, and routes the crop result
 * into getImageToView, which puts the bitmap under "bitmap" with RESULT_OK and finishes. The
 * camera writes to one fixed temp file, and finish deletes it on every exit path.
 */
package com.zalrerio.cynodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.FileUtil;

import java.io.File;

/**
 * 选择一张图片
 */
public class Activity_select_one_picture extends Activity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which sub-activity answered: the gallery pick, the
     * camera capture or the crop.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    public static final int Activity_select_one_picture = 99;
    /**
     * The camera writes its full-size photo to this fixed path, the crop then reads from it, and
     * finish deletes it.
     */
    private static final String IMAGE_FILE_PATH = FileUtil.IMAGE_PATH + "image.jpg";

    private File imageFile = new File(IMAGE_FILE_PATH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_one_picture);
        //拍照
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        //从图库选择
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        //点击空白处退出
        findViewById(R.id.rl_container).setOnClickListener(this);
        //取消
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED is filtered out, so any other result code goes on to the switch.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // EXTRA_OUTPUT was set on the capture intent, so the photo is taken from
                    // imageFile rather than from the returned data.
                    startPhotoZoom(Uri.fromFile(imageFile));
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The crop is forced to a 1:1 square at 200x200 pixels. Because return-data is true, the crop
     * activity puts the bitmap in the result extras under "data", and the answer comes back as
     * RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * If the crop result has no extras, nothing happens and this screen stays open.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Intent intent = new Intent();
            intent.putExtra("bitmap", photo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //拍照
            case R.id.btn_take_photo:
                // The capture is started only when the image folder exists or can be created;
                // otherwise the tap does nothing.
                if (FileUtil.createFolder(FileUtil.IMAGE_PATH)) {
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageFile = new File(IMAGE_FILE_PATH);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                }
                break;
            //从图库选择
            case R.id.btn_pick_photo:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        IMAGE_REQUEST_CODE);
                break;
            //点击空白处退出
            case R.id.rl_container:
            // Tapping the blank container or Cancel finishes without calling setResult, so the
            // caller receives the default RESULT_CANCELED.
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This deletion also runs after a successful crop, which is harmless because the bitmap is
        // already in the result intent.
        FileUtil.deleteFile(IMAGE_FILE_PATH);
    }

}
