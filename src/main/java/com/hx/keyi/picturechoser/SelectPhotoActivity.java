package com.hx.keyi.picturechoser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.firexun.wuliu.photoUtils.localAlbum.bean.PhotoInfo;
import com.hx.keyi.MyToast;
import com.hx.keyi.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 相册多选：最多选KEY_IMG_MAX_SIZE张，完成后以RESULT_PHOTOS_LIST带回选中的照片
 */
public class SelectPhotoActivity extends Activity {
	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private int maxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxSize = getIntent().getIntExtra("KEY_IMG_MAX_SIZE", 1);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final int size = ViewUtils.getWindowWidth(this) / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		final BaseAdapter adapter = new BaseAdapter() {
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
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(SelectPhotoActivity.this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setLayoutParams(new GridView.LayoutParams(size, size));
				}
				iv.setImageBitmap(ZoomBitmap.getSmallBitmap(paths.get(position), size));
				iv.setAlpha(selected.contains(paths.get(position)) ? 0.5f : 1f);
				return iv;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (selected.remove(path)) {
					adapter.notifyDataSetChanged();
				} else if (selected.size() >= maxSize) {
					MyToast.show("最多选择" + maxSize + "张");
				} else {
					selected.add(path);
					adapter.notifyDataSetChanged();
				}
			}
		});
		layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
				for (String path : selected) {
					PhotoInfo info = new PhotoInfo();
					info.setPath_absolute(path);
					photos.add(info);
				}
				Intent data = new Intent();
				data.putExtra("RESULT_PHOTOS_LIST", photos);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(done);
		setContentView(layout);
	}
}
