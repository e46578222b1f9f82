/*
 * Binds music FileItem rows into a list fed by an NsListRequest, in one of two display styles
 * fixed at construction. In avatar mode each row shows the file's thumbnail; otherwise it shows
 * the row's 1-based number. Both modes show the title.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;
import android.view.View;

import com.lanvaza.sdk.api.NsListRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;

public class MusicFileAdapter extends BaseRecordAdapter {

    /**
     * Set once in the constructor; bindView reads it on every row to choose between the thumbnail
     * and the number.
     */
    private boolean avatarMode;

    public MusicFileAdapter(Context context, NsListRequest request, boolean avatarMode) {
        super(context, request);
        this.avatarMode = avatarMode;
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.hs_itm_info_file_music;
    }

    @Override
    protected void bindView(ItemViewHolder holder, int position) {
        FileItem item = (FileItem) getItemAt(position);

        // Even positions get a white background and odd ones a transparent one, which stripes the
        // list.
        holder.layout01.setBackgroundResource(position % 2 == 0 ? R.color.white : R.drawable.transparent);

        // Both views get their visibility set on every bind, so exactly one of them shows in each
        // mode.
        holder.briefView.setVisibility(avatarMode ? View.GONE : View.VISIBLE);

        holder.imageView.setVisibility(avatarMode ? View.VISIBLE : View.GONE);
        if (avatarMode) {
            loadImage(holder.imageView, item.getThumbPath(), R.drawable.hs_homepage_pic_to);
        }
        else {
            // position + 1 is computed before the concatenation with "", so position 0 shows "1"
            // and position 4 shows "5".
            holder.briefView.setText(position + 1 + "");
        }

        holder.titleView.setText(item.getTitle());
    }

}
