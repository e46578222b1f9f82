/*
 * Binds Info records into a sticky-header list whose rows are grouped by the year of their start
 * time. getHeaderId and getHeaderView derive the year from the same start time, so adjacent rows
 * from one year share a single header that shows that year. Each row shows the month and day, the
 * summary, and an image area built at bind time. That area holds one larger picture when the
 * record has exactly one file and a two-column grid of file thumbnails otherwise.
 */
package com.dorlevo.hshare.infolist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.util.StringUtils;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.page.ItemViewHolder;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HeaderAdapter extends BaseRecordAdapter implements StickyListHeadersAdapter {

    /**
     * Hosting page; its activity supplies the context for the image views and rows created in
     * bindView.
     */
    private ContentPage fragment;

    public HeaderAdapter(ContentPage fragment, PagedRequest request) {
        super(fragment.getActivity(), request);
        this.fragment = fragment;
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.hs_itm_info2;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the formatted four-digit year parsed as an integer. Every row from the
        // same year gets the same id, and rows from different years get different ids.
        return Integer.parseInt(StringUtils.formatDate(((Info)getItemAt(position)).getStartTime(), "yyyy"));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        final HeaderHolder holder;
        // A null convertView means there is no header view to reuse, so the layout is inflated and
        // its holder is stored as the tag. Otherwise the tag already holds the holder made
        // earlier.
        if (convertView == null){
            holder = new HeaderHolder(this);
            convertView = View.inflate(getContext(), R.layout.hs_itm_info2_header, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_text01);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        Info item = (Info) getItemAt(position);

        // Shows the year followed by the year character, which matches the grouping done in
        // getHeaderId.
        holder.title.setText(StringUtils.formatDate(item.getStartTime(), "yyyy 年"));

        return convertView;
    }

    @Override
    protected void bindView(ItemViewHolder holder, int position) {
        Info item = (Info) getItemAt(position);

        holder.text01.setText(StringUtils.formatDate(item.getStartTime(), "MM-dd"));

        // Image views are created fresh on every bind, so the old children must be cleared first
        // or images from an earlier row would remain.
        holder.layout01.removeAllViews();

        // The area is hidden only when the record has no small picture URL and no files.
        if (StringUtils.isEmpty(item.getSmallPicUrl()) && item.getFiles().size() < 1) {
            holder.layout01.setVisibility(View.GONE);
        }
        else {
            holder.layout01.setVisibility(View.VISIBLE);

            // One file shows a single 180x180 image from middlePicUrl; otherwise thumbnails of all
            // files are laid out two per row.
            if (item.getFiles().size() == 1) {
                ImageView view = new ImageView(fragment.getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(180, 180);
                view.setAdjustViewBounds(true);
                view.setMaxHeight(180);
                view.setMaxWidth(180);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(params);

                loadImage(view, item.getMiddlePicUrl(), R.drawable.hs_homepage_pic_to);

                holder.layout01.addView(view);
            }
            else {
                // layout is null only on the first pass, and imgIndex is 0 there anyway.
                LinearLayout layout = null;
                for (int imgIndex = 0; imgIndex < item.getFiles().size(); imgIndex++) {
                    // A new horizontal row starts at each even index. Files 0 and 1 share the
                    // first row and files 2 and 3 the second; five files give three rows, the last
                    // holding one thumbnail.
                    if (layout == null || imgIndex % 2 == 0) {
                        layout = new LinearLayout(fragment.getActivity());
                        // Each row is 180 by 90 pixels and holds two 80x80 thumbnails. The
                        // 10-pixel top and right margins bring each slot to 90x90, so two slots
                        // fill the 180 width.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(180, 90);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setLayoutParams(params);

                        holder.layout01.addView(layout);
                    }

                    FileItem file = (FileItem) item.getFiles().get(imgIndex);

                    ImageView view = new ImageView(fragment.getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
                    params.setMargins(0, 10, 10, 0);
                    view.setAdjustViewBounds(true);
                    view.setMaxHeight(80);
                    view.setMaxWidth(80);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setLayoutParams(params);

                    // Each cell uses the file's thumbnail path, whereas the single-file case uses
                    // the record's middle picture URL.
                    loadImage(view, file.getThumbPath(), R.drawable.hs_homepage_pic_to);

                    layout.addView(view);
                }
            }
        }

        holder.briefView.setText(item.getSummary());
    }
}
