/*
 * Opens the detail page for an info item and chooses the page class by file type. When built from
 * a full Info, it opens the page at once. When built from an id, it first refreshes an Info
 * holding only that id in DetailLoadTask, which calls openDetailPage back on success.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;

import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.ui.FragmentSwitcher;

public class DetailLauncher extends FragmentSwitcher {
	Info info;
	Context context;
	private boolean needsFetch = false;

	public DetailLauncher( FragmentMessageHandler fragment, Context context, Info info ) {
		super( fragment );
		this.context = context;
		this.info = info;
	}

	public DetailLauncher( FragmentMessageHandler fragment, Context context, String infoId ) {
		super( fragment );
		this.context = context;
		this.info = new Info( infoId );
		this.needsFetch = true;
	}

	final void openDetailPage() {
		InfoDetailBasePage fragment = null;

		// File types 1 and 3 get the resource page and 6 gets the comment page. Every other value
		// gets the general info page.
		switch ( info.getFileType() ) {
		case 1:
		case 3:
			fragment = new ResourceDetailPage().withInfo( this.getHandler(), info );
			break;
		case 6:
			fragment = new CommentDetailPage().withInfo( this.getHandler(), info );
			break;
		default:
			fragment = new InfoDetailPage().withInfo( this.getHandler(), info );
			break;
		}
		if ( fragment != null ) {
			this.show( fragment );
		}
	}

	public void loadDetails() {
		if ( needsFetch ) {
			new DetailLoadTask( this ).execute();
		} else {
			this.openDetailPage();
		}
	}

}
