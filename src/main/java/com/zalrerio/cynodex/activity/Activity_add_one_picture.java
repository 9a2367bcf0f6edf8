/*
 * Lets the user either pick an image from a gallery app or take a photo, then returns a
 * reduced-size file path to the caller. It hands back the caller's "position" extra along with it.
 * A tap goes to `takingPhoto` or the picker. `onActivityResult` then passes the chosen file
 * through `scal`, which re-encodes files of 200K or more as JPEG. Camera shots are also turned
 * upright and saved again, and the intermediate file is deleted. `imageAbsolutePath` is saved in
 * the instance state so the camera's target path survives recreation of the activity.
 */
package com.zalrerio.cynodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.BitmapUtil;
import com.zalrerio.cynodex.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class Activity_add_one_picture extends Activity implements View.OnClickListener{

	private Uri imageUri;
	private File imageFile;
	
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	
	/**
	 * Path of the camera's target file, read back in `onActivityResult`. It is restored in
	 * `onCreate` because the activity may be rebuilt while the camera is open.
	 */
	private String imageAbsolutePath= "";
	
	public static final int Activity_add_one_picture = 99;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_one_picture);
		if (savedInstanceState != null && savedInstanceState.getString("imageAbsolutePath") != null) {
			imageAbsolutePath = savedInstanceState.getString("imageAbsolutePath");
		}
		
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.rl_container).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageAbsolutePath", imageAbsolutePath);
	}

	/**
	 * 拍照
	 * 如果调用照相机要求一个Uri，我们首先要新建一个Uri。
	 * */
	private void takingPhoto() {
		
		// If the folder can be neither found nor created, the tap does nothing.
		if (FileUtil.createFolder(FileUtil.IMAGE_PATH)) {
			// 如果文件不存在就新建一个
			
			imageAbsolutePath = FileUtil.IMAGE_PATH + "image_"+System.currentTimeMillis()+".jpg";
			
			// The file name comes from the current time in milliseconds, giving image_<millis>.jpg
			// inside `FileUtil.IMAGE_PATH`.
			File file = new File(imageAbsolutePath);
			
			imageFile = file;
			
			try {
				// A failure here is only printed, and the Uri is still handed to the camera.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageUri = Uri.fromFile(file);
			// 创建一个用于拍照的Intent
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With `EXTRA_OUTPUT` the camera writes the full image to this file rather than
			// returning a thumbnail in the result.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_pick_photo:
			Intent intent = new Intent();
			// 如果要限制上传到服务器的图片类型时可以直接写如："image/jpeg
			// 、 image/png等的类型"
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			break;
		case R.id.btn_take_photo:
			takingPhoto();
			break;
		case R.id.rl_container:
		// Tapping the background container or cancel closes the screen without setting a result.
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			final Intent intent = new Intent();

			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				
				// Turns the Uri returned by the picker into a file path.
				final String path = FileUtil.getPath(this, data.getData());

				if (FileUtil.createFolder(FileUtil.IMAGE_PATH)) {

					// `scal` is passed false here, so the user's own picture is never deleted.
					// When the file is under 200K, the path is that original file itself.
					imageAbsolutePath = scal(path, false).getAbsolutePath();

				}else{
					imageAbsolutePath = path;
				}
				
				
				intent.putExtra("imageAbsolutePath", imageAbsolutePath);//图片路径
				// Hands back the caller's "position", defaulting to 0, so the caller knows which
				// slot the image belongs to.
				intent.putExtra("position", getIntent().getIntExtra("position", 0));
				
				setResult(RESULT_OK, intent);
				finish();
				
				break;
			case CAMERA_REQUEST_CODE:
				first :{
					//照的照片
					int degree = BitmapUtil.getBitmapDegree(imageAbsolutePath);
					
					//压缩图片
					File s = scal(imageAbsolutePath, true);
					
					// The degree is read from the original photo before `scal` re-encodes it,
					// because `scal` with true deletes the original once it has compressed it.
					String absolutePath = s.getAbsolutePath();
					Bitmap decodeFile = BitmapFactory.decodeFile(absolutePath);
					Bitmap rotateBitmapByDegree = BitmapUtil.rotateBitmapByDegree(decodeFile, degree);
					String saveBitmap = FileUtil.saveBitmap(rotateBitmapByDegree);
					
					// The result is the file from `saveBitmap`, so the intermediate `scal` output
					// is deleted. When no compression happened, that output is the camera file
					// itself.
					FileUtil.deleteFile(s.getAbsolutePath());

					rotateBitmapByDegree.recycle();
					
					 intent.putExtra("imageAbsolutePath", saveBitmap);//图片路径
					 intent.putExtra("position", getIntent().getIntExtra("position", 0));
					 
					 
					 setResult(RESULT_OK, intent);

					 finish();
					 
					break first;
				}
			}
		}
		// Every result, including cancelled ones, is still forwarded to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	
	
	

	
	
	
	//压缩图片
	private File scal(String fileUri,boolean isFrima) {
		
		// The source file is only re-encoded when it is at least 204800 bytes (200 * 1024);
		// smaller files come back unchanged.
		File file = new File(fileUri);
		long fileSize = file.length();


		// 如果图片大于200K才进行压缩
		final long fileMaxSize = 204800L;
		if (fileSize >= fileMaxSize) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			int height = options.outHeight;
			int width = options.outWidth;

			// The scale is the square root of the size ratio. For example, 819200 bytes gives a
			// ratio of 4 and a scale of 2, so `inSampleSize` is (int)(2.5) = 2, which halves each
			// side.
			double scale = Math.sqrt((float) fileSize / fileMaxSize);
			options.outHeight = (int) (height / scale);
			options.outWidth = (int) (width / scale);
			options.inSampleSize = (int) (scale + 0.5);
			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(fileUri, options);
			
			File outputFile = new File(createImageFile().getPath());
			
			try {
				FileOutputStream fos = new FileOutputStream(outputFile);
				// The image is written as JPEG at quality 50. If writing fails, the partial output
				// is deleted and the original file is returned.
				boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.close();
				if (!written) {
					throw new IOException("compress failed");
				}
			} catch (IOException e) {
				e.printStackTrace();
				outputFile.delete();
				bitmap.recycle();
				return file;
			}

			// After a successful write, the bitmap is released and the compressed file becomes the
			// result.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				file = outputFile;
			} else {
				file = new File(createImageFile().getPath());
				
				copyFileUsingFileChannels(outputFile, file);
				
			}
			
			// The source is deleted only when a compressed copy replaced it; only the camera path
			// passes true.
			if(isFrima){
				//删除照片
				FileUtil.deleteFile(fileUri);
			}
			
		}
		
		return file;

	}
	
	/**
	 * 创建图片文件
	 * 
	 * @return URI
	 */
	private Uri createImageFile() {
		File imageFile;

		// `createTempFile` adds a unique part between "image_" and ".jpg", so repeated calls never
		// reuse a name.
		File storageDir = new File(FileUtil.IMAGE_PATH);

		try {
			imageFile = File.createTempFile("image_", ".jpg", storageDir);
		} catch (IOException e) {
			imageFile = null;
			e.printStackTrace();
		}

		return Uri.fromFile(imageFile);
	}
	
	 /**
	  * Copies the full contents of `source` into `dest` through channel transfer. Errors are
	  * printed, not thrown.
	  */
	 private void copyFileUsingFileChannels(File source, File dest) {
	        FileChannel inputChannel = null;
	        FileChannel outputChannel = null;
	        try {
	            inputChannel = new FileInputStream(source).getChannel();
	            outputChannel = new FileOutputStream(dest).getChannel();
	            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                inputChannel.close();
	                outputChannel.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
}
