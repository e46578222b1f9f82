/*
 * Binds FileItems into one shared item layout in one of three modes chosen by viewType. The modes
 * are a list row with title, brief, author, thumbnail, date and a media badge; a numbered grid
 * cell; or a big image with brief and badge. bindView fills the current mode's views and then
 * toggles the three view groups so only that mode's group shows. A setViewType change therefore
 * appears as rows are next bound.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.FileItem;

import java.text.DecimalFormat;

public class FileItemAdapter extends BaseRecordAdapter {

	public static final int ViewTypeList = 0;
	public static final int ViewTypeGrid = 1;
	public static final int ViewTypeBigImage = 2;
	
	/**
	 * Starts in list mode; pages switch it with setViewType before the grid is bound.
	 */
	private int viewType = ViewTypeList;

	public FileItemAdapter(Context context, PagedRequest request) {
		super(context, request);
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int type) {
		this.viewType = type;
	}
	
	@Override
	protected int getItemLayout(int position) {
		// Every mode uses this one layout, so a recycled view can be rebound in any mode.
		return R.layout.hs_itm_info_file;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		FileItem item = (FileItem) getItemAt(position);
		
		switch(viewType) {
		case ViewTypeList:bindItem(holder, position);	break;
		case ViewTypeBigImage:
			loadImage(holder.icon02, item.getMiddlePath(), R.drawable.hs_homepage_pic_to);
			holder.text04.setText(item.getBrief());
			if(item.isVideo())
				holder.icon03.setImageResource(R.drawable.hs_pic_video);
			else if(item.isAudio())
				holder.icon03.setImageResource(R.drawable.hs_pic_music);
			else if(item.isGif())
				holder.icon03.setImageResource(R.drawable.hs_pic_gif);
			else
				holder.icon03.setImageResource(R.drawable.transparent);
			break;
		case ViewTypeGrid:
			// Two-digit numbering from 1: position 0 shows 01 and position 11 shows 12, while 100
			// and above print in full.
			DecimalFormat fmt = new DecimalFormat("00");
			holder.text01.setText(fmt.format(position+1));
			break;
		}
		// Runs on every bind because a recycled view may still show the group of the mode it was
		// last bound in.
		holder.layout01.setVisibility(viewType == ViewTypeList ? View.VISIBLE:View.GONE);
		holder.text01.setVisibility(viewType == ViewTypeGrid ? View.VISIBLE:View.GONE);
		holder.layout02.setVisibility(viewType == ViewTypeBigImage ? View.VISIBLE:View.GONE);
	}

	private void bindItem(ItemViewHolder holder, int position) {
		FileItem item = (FileItem) getItemAt(position);
		holder.titleView.setText(item.getTitle());
		holder.briefView.setText(item.getBrief());

		// A file without a user shows the unknown-people text instead of the formatted author
		// line.
		if (item.getUser() != null)
			holder.text02.setText(String.format(
					getString(R.string.home_item_file_author_format),
					item.getUser().getDisplayName()));
		else
			holder.text02.setText(R.string.unknown_people);

		loadImage(holder.imageView, item.getThumbPath(), R.drawable.hs_homepage_pic_to);
		holder.text03.setText(item.getDateText());

		if (item.isVideo())
			holder.icon01.setImageResource(R.drawable.hs_pic_video);
		else if (item.isAudio())
			holder.icon01.setImageResource(R.drawable.hs_pic_music);
		else if(item.isGif())
			holder.icon01.setImageResource(R.drawable.hs_pic_gif);
		else
			holder.icon01.setImageResource(R.drawable.transparent);
	}


}
