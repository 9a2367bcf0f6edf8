// Stand-in for ImagePicker's ImageGridActivity (com.lzy.imagepicker.ui): shows the device's images
// (MediaStore) in a grid, with a camera cell, and returns the chosen ones (or the photo taken) as
// ImagePicker.EXTRA_RESULT_ITEMS. With the extra "TAKE" it opens the camera at once. Up to
// ImagePicker's selectLimit in multi mode; one tap chooses in single mode.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    /** Extra: open the camera at once instead of the grid. */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int REQUEST_CAMERA = 1001;
    private static final String STATE_PHOTO_URI = "photoUri";
    private static final String STATE_SELECTED = "selected";

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<ImageItem> images = new ArrayList<>();
    private ArrayList<ImageItem> selected = new ArrayList<>();
    private boolean takeMode;
    private Uri photoUri;
    private Button done;
    private GridAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_grid);
        takeMode = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
            selected = (ArrayList<ImageItem>) savedInstanceState.getSerializable(STATE_SELECTED);
        }
        findViewById(R.id.imagepicker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done = (Button) findViewById(R.id.imagepicker_done);
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        loadImages();
        GridView grid = (GridView) findViewById(R.id.imagepicker_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = adapter.getItem(position);
                if (item == null) {
                    takePicture();
                } else if (!picker.isMultiMode()) {
                    selected.clear();
                    selected.add(item);
                    returnSelected();
                } else {
                    // In multi mode a tap here toggles the image, whereas the library's grid opens
                    // a preview on a tap and toggles only through the check box.
                    toggle(item);
                }
            }
        });
        updateDone();
        if (takeMode && savedInstanceState == null) {
            takePicture();
        }
    }

    /**
     * All images go into one list; the library also sorts them into folders and offers a folder
     * chooser.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.mimeType = cursor.getString(1);
                item.size = cursor.getLong(2);
                if (item.path != null) {
                    images.add(item);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.imagepicker_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private int indexOf(ImageItem item) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(item.path)) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(ImageItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setEnabled(!selected.isEmpty());
        done.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void returnSelected() {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
        finish();
    }

    /** Asks the camera app for a photo, saved into a new MediaStore image. */
    private void takePicture() {
        if (picker.isMultiMode() && selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            photoUri = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (photoUri == null || intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            discardPhoto();
            if (takeMode) {
                finish();
            }
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void discardPhoto() {
        if (photoUri != null) {
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        ImageItem photo = resultCode == RESULT_OK ? photoItem() : null;
        if (photo != null) {
            selected.add(photo);
            returnSelected();
            return;
        }
        discardPhoto();
        if (takeMode) {
            finish();
        }
    }

    private ImageItem photoItem() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};
        try (Cursor cursor = getContentResolver().query(photoUri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(0) == null) {
                return null;
            }
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            item.mimeType = cursor.getString(1);
            item.size = cursor.getLong(2);
            return item;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
        outState.putSerializable(STATE_SELECTED, selected);
    }

    /** The camera cell first when ImagePicker shows the camera, then the device's images. */
    private class GridAdapter extends BaseAdapter {
        private final int cameraCells = picker.isShowCamera() ? 1 : 0;

        @Override
        public int getCount() {
            return cameraCells + images.size();
        }

        /** Null for the camera cell. */
        @Override
        public ImageItem getItem(int position) {
            return position < cameraCells ? null : images.get(position - cameraCells);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imagepicker_grid_item, parent, false);
                int size = ((GridView) parent).getColumnWidth();
                if (size <= 0) {
                    size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                }
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            ImageItem item = getItem(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.imagepicker_image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.imagepicker_check);
            convertView.findViewById(R.id.imagepicker_camera).setVisibility(item == null ? View.VISIBLE : View.GONE);
            check.setVisibility(item != null && picker.isMultiMode() ? View.VISIBLE : View.GONE);
            image.setImageDrawable(null);
            if (item != null) {
                check.setChecked(indexOf(item) >= 0);
                int size = convertView.getLayoutParams().height;
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, size, size);
                }
            }
            return convertView;
        }
    }
}
