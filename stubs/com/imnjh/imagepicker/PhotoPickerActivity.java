// Stand-in for SImagePicker's picker screen: a grid of the images in MediaStore; tapping marks
// up to the most allowed, the button returns their paths (EXTRA_RESULT_SELECTION) as it does.
package com.imnjh.imagepicker;

import android.app.Activity;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    static final String EXTRA_PICK_TEXT = "EXTRA_PICK_TEXT";
    static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    private static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    private static final String EXTRA_RESULT_ORIGINAL = "EXTRA_RESULT_ORIGINAL";
    private static final int COLUMNS = 3;

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        loadPaths();

        final int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        final e config = f.getConfig();
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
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
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(PhotoPickerActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                }
                Uri uri = Uri.fromFile(new File(paths.get(position)));
                if (config != null && config.imageLoader != null) {
                    config.imageLoader.bindImage(imageView, uri, cellSize, cellSize);
                } else {
                    imageView.setImageURI(uri);
                }
                imageView.setAlpha(selected.contains(paths.get(position)) ? 0.4f : 1f);
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (selected.remove(path)) {
                    view.setAlpha(1f);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                    view.setAlpha(0.4f);
                }
            }
        });

        Button pickButton = new Button(this);
        int pickText = getIntent().getIntExtra(EXTRA_PICK_TEXT, 0);
        if (pickText != 0) {
            pickButton.setText(pickText);
        }
        if (config != null && config.toolbarColor != 0) {
            pickButton.setBackgroundColor(config.toolbarColor);
        }
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT_SELECTION, selected);
                // Always false here, since the stub offers no original-size choice; the library
                // reports whether the user picked original-size images.
                data.putExtra(EXTRA_RESULT_ORIGINAL, false);
                // An empty pick returns RESULT_CANCELED, and the empty selection list is still
                // attached.
                setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(pickButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /** The paths of the device's images, newest first; none when storage can't be read. */
    private void loadPaths() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException ignored) {
            // No permission to read storage: the grid stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
