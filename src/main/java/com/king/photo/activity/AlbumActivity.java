/*
 * Shows the device's pictures, newest first, in a three-column grid of square cells, and lets the
 * user tick some. The chosen paths are appended to Bimp.tempSelectBitmap only when the done button
 * is pressed. Until then the ticked paths live in checked, so cancel or back leaves the shared
 * list unchanged. The count on the done button adds the pictures already in Bimp.tempSelectBitmap
 * to those ticked here, and ticking stops once that total reaches PublicWay.num.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures in a grid: the user ticks up to PublicWay.num less those already picked;
 * "完成" adds them to Bimp.tempSelectBitmap and closes.
 */
public class AlbumActivity extends Activity {
    /**
     * Filled once by loadPaths before the adapter is set; grid positions are indices into it.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Kept in the order ticked, which is the order they are appended on done.
     */
    private final List<String> checked = new ArrayList<>();
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("相册");
        title.setGravity(Gravity.CENTER);
        // Kept in a field because showCount relabels it after every tap.
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : checked) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    Bimp.tempSelectBitmap.add(item);
                }
                // RESULT_OK tells the caller that items may have been appended; cancel finishes
                // with the default result.
                setResult(RESULT_OK);
                finish();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        root.addView(bar);

        loadPaths();
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // Each cell is a third of the screen width, e.g. 360 px on a 1080 px screen.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is an ImageView, which every cell built
                // here is.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AlbumActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean on = checked.contains(paths.get(position));
                // A ticked cell gets 8 px padding over a blue background, which shows as a border
                // around the shrunk picture.
                image.setPadding(on ? 8 : 0, on ? 8 : 0, on ? 8 : 0, on ? 8 : 0);
                image.setBackgroundColor(on ? Color.rgb(0x2e, 0x9b, 0xf0) : Color.TRANSPARENT);
                // Glide loads the file into the cell asynchronously, so a recycled cell ends up
                // with the picture of its new position.
                Glide.with(AlbumActivity.this).load(new File(paths.get(position))).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Unticking always works. Ticking works only while the total stays under the
                // limit: with num 9 and 7 already picked, two more can be ticked, and a third tap
                // does nothing.
                if (checked.contains(path)) {
                    checked.remove(path);
                } else if (Bimp.tempSelectBitmap.size() + checked.size() < PublicWay.num) {
                    checked.add(path);
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                showCount();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Called once the button exists, so it shows the starting count, e.g. 2/9 when two were
        // picked before.
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + (Bimp.tempSelectBitmap.size() + checked.size()) + "/" + PublicWay.num + ")");
    }

    /** Newest pictures first. */
    private void loadPaths() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor is skipped by try-with-resources and by the loop, which leaves the album
        // empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped, so each cell has a file to load.
                if (path != null) paths.add(path);
            }
        } catch (RuntimeException e) {
            // no media store: an empty album
        }
    }
}
