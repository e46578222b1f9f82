/*
 * Adapter for the upload grid, with one cell per file in the list it shares with the page plus a
 * final "add" cell. getView decodes thumbnails lazily at 108 by 108 pixels and caches them by
 * File, so rebinding a cell does not decode again. removeFile and recycleBitmaps recycle cached
 * bitmaps. The page calls recycleBitmaps when destroyed, after which thumbnails are decoded again
 * if the grid is bound.
 */
package com.dorlevo.hshare.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadGridAdapter extends BaseAdapter {
	private Context context;
	private List files;
	/**
	 * Keys are File objects; values are decoded thumbnails or null.
	 */
	private Map bitmapCache;
	
	public UploadGridAdapter(Context context, List data) {
		this.context = context;
		this.files = data;
		this.bitmapCache = new HashMap();
	}
	
	public File getFile(int position) {
		return (File) this.files.get(position);
	}
	
	public void recycleBitmaps() {
		for(Map.Entry entry : (Set<Map.Entry>)this.bitmapCache.entrySet()) {
			Bitmap item = (Bitmap)entry.getValue();
			if(item != null) {
				item.recycle();
			}
		}
		this.bitmapCache.clear();
	}
	
	/**
	 * Removes the file from the list shared with the page; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void removeFile(int position) {
		File item = (File)this.files.remove(position);
		if(item != null) {
			Bitmap old = (Bitmap) this.bitmapCache.remove(item);
			if(old != null) {
				old.recycle();
			}
		}
	}
	
	// one extra cell for the "add" button
	@Override
	public int getCount() {
		return this.files.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return this.getFile(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = View.inflate(context, R.layout.hs_itm_upload_file, null);
		}
		ImageView image = ((ImageView)view.findViewById(R.id.icon));
		// The last position is the add cell, so its second icon is hidden and the add image is
		// shown.
		if(position == this.getCount() - 1) {
			view.findViewById(R.id.icon02).setVisibility(View.INVISIBLE);
			image.setImageResource(R.drawable.hs_upload_add_pic);
		} else {
			File file = this.getFile(position);
			Bitmap bitmap = (Bitmap) this.bitmapCache.get(file);
			// A null thumbnail is stored but reads back as null, so decoding is retried on the
			// next bind. A thrown exception is only logged and caches nothing.
			if(bitmap == null) {
				try {
					// Videos are detected by the .mp4 or .3gp extension only; every other file
					// goes through the image thumbnail decoder.
					if(file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp")) {
						bitmap = StringUtils.getVideoThumbnail(file.getAbsolutePath(), 108, 108, MediaStore.Video.Thumbnails.MICRO_KIND);
					} else {
						bitmap = StringUtils.decodeThumbnail(file.getAbsolutePath(), 108, 108);
						}
					this.bitmapCache.put(file, bitmap);
				} catch (Exception e) {
					Log.e(UploadGridAdapter.class.getName(), e.toString());
				}
			}
			view.findViewById(R.id.icon02).setVisibility(View.VISIBLE);
			if(bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(R.drawable.hs_homepage_pic_to);
			}
		}
		return view;
	}
}
