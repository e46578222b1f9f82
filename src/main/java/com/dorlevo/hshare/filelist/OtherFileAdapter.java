/*
 * Binds FileItem rows from an NsListRequest into the other-file item layout. Each row gets a
 * striped background, a thumbnail, a marker view for video, audio or GIF items, a title with a
 * type icon at its start, the brief and the date text. Every view is set in both branches of each
 * choice.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;
import android.view.View;

import com.lanvaza.sdk.api.NsListRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;

public class OtherFileAdapter extends BaseRecordAdapter {

    public OtherFileAdapter(Context context, NsListRequest request) {
        super(context, request);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.hs_itm_info_file_other;
    }

    @Override
    protected void bindView(ItemViewHolder holder, int position) {
        FileItem item = (FileItem) getItemAt(position);

        holder.layout01.setBackgroundResource(position % 2 == 0 ? R.color.white : R.drawable.transparent);

        loadImage(holder.imageView, item.getThumbPath(), R.drawable.hs_homepage_pic_to);

        // view01 is shown for video, audio or GIF items and hidden for everything else, including
        // still images.
        if (item.isVideo() || item.isAudio() || item.isGif()) {
            holder.view01.setVisibility(View.VISIBLE);
        }
        else {
            holder.view01.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.getTitle());
        // The icon goes on the title's left edge. The checks run video first, then audio, and
        // every other item, GIFs included, gets the image icon. Passing all four drawables
        // replaces any icon left from an earlier bind.
        if (item.isVideo()) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hs_info_other_ic_video, 0, 0, 0);
        }
        else if (item.isAudio()) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hs_info_other_ic_music, 0, 0, 0);
        }
        else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hs_info_other_ic_image, 0, 0, 0);
        }

        holder.briefView.setText(item.getBrief());

        holder.text01.setText(item.getDateText());
    }
}
