/*
 * Lists contact groups from the shared ContactInviter and marks the ones that match an invite
 * record. Each row looks up its group's numbers in the InviteListRequest passed in. A match shows
 * that invite's avatar and name and disables the action text; otherwise the row offers an invite
 * button backed by InviteClickListener.
 */
package com.dorlevo.hshare.friends;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseListAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.ContactInviter;
import com.lanvaza.sdk.api.InviteListRequest;
import com.lanvaza.sdk.disk.Group;
import com.lanvaza.sdk.disk.InviteItem;

import java.util.List;

public class ContactListAdapter extends BaseListAdapter{

	private InviteListRequest inviteRequest;

	public ContactListAdapter(Context context, InviteListRequest req) {
		super(context, ContactInviter.getInstance());
		
		// Contacts are read only while the shared inviter is empty, so a second adapter does not
		// read them again; a read failure is swallowed and leaves the list empty.
		if(ContactInviter.getInstance().size() < 1) {
			try{
				ContactInviter.getInstance().readContacts(context);
			}catch(Exception e){}
		}
		inviteRequest = req;
	}


	@Override
	protected int getItemLayout(int pos) {
		return R.layout.hs_itm_people;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int pos) {
		Group grp = (Group)getItemAt(pos);
		holder.titleView.setText(grp.getLabel());
		
		// Stops at the first number that has an invite record; item stays null when none match,
		// including for a group with no numbers.
		InviteItem item = null;
		for(String num : (List<String>) grp.getItems()) {
			item = inviteRequest.findInvite(num);
			if(item != null) {
				break;
			}
		}
		if(item != null){
			loadImage(holder.imageView, item.getAvatarUrl(), R.drawable.hs_pic_boyhead);
			holder.briefView.setVisibility(View.VISIBLE);
			String text = "" + item.getName() + "</font>";
			holder.briefView.setText(Html.fromHtml(text));
			// Rows are recycled, so the action text is cleared and disabled here to undo an invite
			// button set up by an earlier binding.
			holder.text01.setText("");
			holder.text01.setClickable(false);
			holder.text01.setEnabled(false);
		}
		else {
			holder.imageView.setImageResource(R.drawable.hs_pic_boyhead);
			holder.briefView.setVisibility(View.GONE);
			holder.text01.setEnabled(true);
			holder.text01.setText(R.string.invite);
			holder.text01.setOnClickListener(new InviteClickListener(this, grp));
		}
	}


}
