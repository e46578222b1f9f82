/*
 * Shows one info item's title, big picture and description. The picture is requested from the
 * shared ImageLoader under a fresh request id. A drawable returned at once is shown directly, and
 * one delivered later arrives in onImageLoaded. withInfo must run before the page is created,
 * since onActivityCreated reads info.
 */
package com.dorlevo.hshare.filelist;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.image.ImageLoadCallback;
import com.lanvaza.image.ImageLoader;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class InfoBriefPage extends ContentPage implements ImageLoadCallback {
	private Info info;
	private ImageView iconView;
	/**
	 * The id of this page's own image request; onImageLoaded drops callbacks that carry any other
	 * id.
	 */
	private long requestId;

	public InfoBriefPage withInfo( FragmentMessageHandler parent, Info item ) {
		super.init( parent );
		info = item;
		return this;
	}

	@Override
	public void onImageLoaded( long request, String imageUrl, Drawable drawable ) {
		if ( request == this.requestId ) {
			showIcon( drawable );
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoader imageLoader = ImageLoader.getInstance( this.getActivity() );
		imageLoader.unregister( this );
	}

	private void showIcon( Drawable drawable ) {
		if ( drawable instanceof BitmapDrawable ) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap fgBitmap = Bitmap.createBitmap( bd.getBitmap() );
			ViewGroup.LayoutParams params = iconView.getLayoutParams();
			DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
			// The picture width is the screen width less 10 dp, and the height keeps the bitmap's
			// aspect ratio. On a 1080 px screen at density 3 the width is 1050, so a 600 by 400
			// bitmap gives a height of 1050 * 400 / 600 = 700.
			int padding = (int) ( 10 * dm.density );
			params.width = dm.widthPixels - padding;
			// A bitmap width of zero is replaced by 1 so the height division cannot divide by
			// zero.
			final int bitmapWidth = fgBitmap.getWidth() == 0 ? 1 : fgBitmap.getWidth();
			params.height = params.width * fgBitmap.getHeight() / bitmapWidth;
			iconView.setImageBitmap( fgBitmap );
		}
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		this.setPageTitle( info.getTitle() );
		iconView = (ImageView) this.findViewById( R.id.icon );
		Drawable drawable = null;
		ImageLoader imageLoader = ImageLoader.getInstance( this.getActivity() );
		// Registering before the request lets a result that comes after loadFromPath returns still
		// reach onImageLoaded; onDestroy unregisters.
		imageLoader.register( this );
		// If starting the load throws, the picture stays empty while the title and description are
		// still filled in.
		try {
			requestId = imageLoader.newRequestId();
			drawable = imageLoader.loadFromPath( this.requestId, info.getBigPicUrl() );
		} catch ( Exception e ) {
		}
		if ( drawable != null ) {
			showIcon( drawable );
		}
		TextView tv = (TextView) this.findViewById( R.id.lblBrief );
		tv.setText( info.getDescription() );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		return inflater.inflate( R.layout.hs_pg_info_brief, container, false );
	}

}
