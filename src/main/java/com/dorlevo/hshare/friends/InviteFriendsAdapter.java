/*
 * Binds invite rows from an InviteListRequest2: avatar with the boy head fallback, name, hidden
 * brief line, and an invite button. Each bind gives the button a new WeiboInviteListener that
 * holds this adapter and the row's item.
 */
package com.dorlevo.hshare.friends;

import android.content.Context;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.InviteListRequest2;
import com.lanvaza.sdk.disk.InviteItem2;

public class InviteFriendsAdapter extends BaseRecordAdapter {
	public InviteFriendsAdapter(Context context) {
		super(context, new InviteListRequest2() );
	}

	@Override
	protected int getItemLayout( int position ) {
		return R.layout.hs_itm_people;
	}

	@Override
	protected void bindView( ItemViewHolder holder, int position ) {
		InviteItem2 item = (InviteItem2) getItemAt(position);
		loadImage( holder.imageView, item.getAvatarUrl(), R.drawable.hs_pic_boyhead );
		holder.titleView.setText( item.getName() );
		holder.briefView.setVisibility( View.GONE );
		holder.text01.setText( R.string.invite );
		holder.text01.setOnClickListener(new WeiboInviteListener(this,item));
	}

}
