/*
 * Binds Interest records from the shared InterestRequest instance, showing each name with an add
 * or delete icon at its end depending on whether that interest is selected.
 */
package com.dorlevo.hshare.infolist;

import android.content.Context;

import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.disk.Interest;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;

public class LikeAdapter extends BaseRecordAdapter {

    public LikeAdapter(Context context) {
        super(context, InterestRequest.getInstance());
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.hs_itm_kanbianxx;
    }

    @Override
    protected void bindView(ItemViewHolder holder, int position) {
        Interest item = (Interest) getItemAt(position);

        holder.titleView.setText(item.getName());

        // Selection state is read from the same shared request on every bind, so a change shows up
        // in the icon at the next redraw.
        boolean selected = InterestRequest.getInstance().isSelected(item.getId());
        int img = selected ? R.drawable.hs_aihao_ic_del : R.drawable.hs_aihao_ic_add;

        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
    }
}
