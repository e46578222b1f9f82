/*
 * Binds Favorite records into rows that show the favorited Info. Each row shows the author's
 * avatar and name, the date, a picture, the summary, and the like, forward and favorite counts. A
 * deleted favorite gets a placeholder row with its actions disabled. For a live favorite, one
 * ItemActionListener per row handles the avatar, the like-count text and the four action views,
 * while a FileClickListener opens the record's files from the picture. Both listeners reach the
 * hosting page through the package-visible fragment field.
 */
package com.dorlevo.hshare.infolist;

import android.view.View;

import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.Favorite;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.page.ItemViewHolder;

public class InfoAdapter extends BaseRecordAdapter {

    /**
     * Package-visible so FileClickListener and ItemActionListener can open pages and check login
     * through it.
     */
    ContentPage fragment;

    public InfoAdapter(ContentPage fragment, PagedRequest request) {
        super(fragment.getActivity(), request);
        this.fragment = fragment;
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.hs_itm_info;
    }

    @Override
    protected void bindView(final ItemViewHolder holder, int position) {
        Favorite favorite = (Favorite) getItemAt(position);
        // A deleted favorite is rendered without calling getInfo. Each view gets a placeholder or
        // empty text, the clickable views are disabled, and binding stops there.
        if (favorite.isDeleted()) {
            holder.icon01.setImageResource(R.drawable.hs_pic_boyhead);
            holder.titleView.setText(R.string.unknown_people);
            holder.icon01.setClickable(false);
            holder.imageView.setImageResource(R.drawable.hs_homepage_pic_to);
            holder.briefView.setText(R.string.file_has_been_deleted);
            holder.icon02.setVisibility(View.GONE);
            holder.text02.setText("");
            holder.text02.setClickable(false);
            holder.text03.setText("");
            holder.text04.setText("");
            holder.view02.setClickable(false);
            holder.view03.setClickable(false);
            holder.view04.setClickable(false);
            holder.view05.setClickable(false);
            return;
        }
        final Info item = favorite.getInfo();

        // One listener per row holds that row's Info, so a click on any of the row's views acts on
        // the right record.
        final ItemActionListener listener = new ItemActionListener(this);
        listener.item = item;

        UserInfo userInfo = item.getUser();
        // A user with a blank display name is shown as unknown, like a missing user, and the
        // avatar does not open their page. The fallback avatar depends on isMale.
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getDisplayName())) {
            loadImage(holder.icon01, userInfo.getAvatar(), userInfo.isMale() ? R.drawable.hs_pic_boyhead : R.drawable.hs_pic_girlhead);
            holder.titleView.setText(userInfo.getDisplayName());
            holder.icon01.setOnClickListener(listener);
        }
        else {
            holder.icon01.setImageResource(R.drawable.hs_pic_boyhead);
            holder.titleView.setText(R.string.unknown_people);
            holder.icon01.setClickable(false);
        }

        holder.text01.setText(StringUtils.formatDate(item.getStartTime(), "yyyy-MM-dd"));

        // The picture is hidden only when there is no middle picture URL and no files.
        if (StringUtils.isEmpty(item.getMiddlePicUrl()) && item.getFiles().size() < 1) {
            holder.imageView.setVisibility(View.GONE);
        }
        else {
            holder.imageView.setVisibility(View.VISIBLE);

            loadImage(holder.imageView, item.getMiddlePicUrl(), R.drawable.hs_homepage_pic_to);

            // icon02 shows only for file type 1 and is hidden for any other type on every bind.
            if (item.getFileType() == 1)
                holder.icon02.setVisibility(View.VISIBLE);
            else
                holder.icon02.setVisibility(View.GONE);

            // With any files, tapping the picture opens them from index 0. With a middle picture
            // but no files, the picture shows but is not clickable.
            if (item.getFiles().size() > 0)
                holder.imageView.setOnClickListener(new FileClickListener(this, item, 0));
            else
                holder.imageView.setClickable(false);
        }

        holder.briefView.setText(item.getSummary());

        // The count is turned into a String before setText, which would otherwise treat a bare int
        // as a string resource id.
        holder.text02.setText(item.getLikeCount() + "");
        // Tapping the like count opens the list of people who liked the record.
        holder.text02.setOnClickListener(listener);

        holder.text03.setText(item.getForwardCount() + "");
        holder.text04.setText(item.getFavoriteCount() + "");

        holder.view02.setOnClickListener(listener);
        holder.view03.setOnClickListener(listener);
        holder.view04.setOnClickListener(listener);
        holder.view05.setOnClickListener(listener);
    }
}
