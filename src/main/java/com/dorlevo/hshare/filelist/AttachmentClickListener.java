/*
 * Handles a tap on an item's picture. With one attachment it opens that file through the adapter's
 * fragment. With several it builds a batch list dialog page at the stored position and swaps it in
 * as the root page.
 */
package com.dorlevo.hshare.filelist;

import android.view.View;

import com.dorlevo.hshare.page.BatchImageListDialog;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;

import java.util.List;

class AttachmentClickListener implements View.OnClickListener {
	final InfoAdapter infoAdapter;
	private Info info;
	private List attachments;
	private int position;

	public AttachmentClickListener( InfoAdapter infoAdapter, Info info, int position ) {
		this.infoAdapter = infoAdapter;
		this.info = info;
		this.attachments = info.getFiles();
		this.position = position;
	}

	@Override
	public void onClick( View v ) {
		// A null list and an empty list are both treated as having nothing to open, so the tap is
		// ignored.
		if ( attachments == null || attachments.size() < 1 ) {
			return;
		}
		if ( attachments.size() == 1 ) {
			infoAdapter.fragment.openNetFile( (FileItem) attachments.get( 0 ) );
		} else {
			BatchImageListDialog page = new BatchImageListDialog().setup( infoAdapter.fragment, info, attachments, position );
			infoAdapter.fragment.replaceRootPage( page );
		}
	}
}
