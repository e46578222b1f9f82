/*
 * Binds FileItems as thumbnail cells for the file strip on the comment detail page, showing a
 * badge for video, GIF and audio files.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.NsListRequest;
import com.lanvaza.sdk.disk.FileItem;

public class FileSimpleAdapter extends BaseRecordAdapter {

	public FileSimpleAdapter(Context context, NsListRequest request) {
		super(context, request);
	}
	
	@Override
	protected int getItemLayout(int position) {
		return R.layout.hs_itm_info_file2;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		FileItem item = (FileItem) getItemAt(position);
		loadImage(holder.imageView, item.getThumbPath(), R.drawable.hs_homepage_pic_to);

		// Visibility is set both ways because a recycled cell may still carry the previous file's
		// badge state.
		if (item.isVideo() || item.isGif() || item.isAudio())
			holder.icon01.setVisibility(View.VISIBLE);
		else
			holder.icon01.setVisibility(View.GONE);
	}

}
