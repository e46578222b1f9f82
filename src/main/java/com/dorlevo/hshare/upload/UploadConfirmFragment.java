/*
 * Form page for a new upload, where the user picks media files into a grid, enters a title and
 * brief, toggles Sina Weibo sharing and confirms. Its package-private fields are state shared with
 * ConfirmClickListener, UploadTask and PublishTask. The grid adapter is given the same files list,
 * so picking or removing a file changes both, followed by notifyDataSetChanged.
 * initWithSessionAndEvent must run before files are added or the view is built, because it
 * allocates the lists.
 */
package com.dorlevo.hshare.upload;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.page.WebPage;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.media.MediaPickListener;
import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.ui.SdkPage;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.util.StringUtils;
import com.seldarel.android.widget.MediaPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadConfirmFragment extends ContentPage implements View.OnClickListener, AdapterView.OnItemClickListener, MediaPickListener, BindingListener {
	/**
	 * Raw list of File objects, also held by the grid adapter.
	 */
	List files;

	String title;
	Event event;
	private UploadGridAdapter adapter;
	/**
	 * Server ids of uploaded files, cleared and refilled by each UploadTask run and read by
	 * PublishTask.
	 */
	List uploadedUrls;
	String brief;
	/**
	 * Starts true, but PublishTask acts on it only while the Sina account is authorized.
	 */
	boolean shareToSina = true;
	/**
	 * Maps each File to its uploader, so a repeated confirm skips files that already received an
	 * id.
	 */
	Map uploadResults;

	@Override
	public SdkPage init(FragmentMessageHandler session) {
		return initWithSession(session);
	}

	public UploadConfirmFragment initWithSession(FragmentMessageHandler session) {
		return initWithSessionAndEvent(session, null);
	}

	public UploadConfirmFragment initWithSessionAndEvent(FragmentMessageHandler session, Event event) {
		super.init(session);
		this.files = new ArrayList();
		this.event = event;
		this.uploadedUrls = new ArrayList();
		this.uploadResults = new HashMap();

		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_upload_confirm, container, false);
	}

	public void addFile(File file) {
		this.files.add(file);
	}

	public void presetTitle(String title) {
		this.title = title;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageTitle(getString(R.string.file_upload));
		GridView emptyGrid = (GridView) this.findViewById(R.id.gridEmpty);
		// Reusing an existing adapter keeps its cached thumbnails when the view is recreated.
		if(this.adapter == null) {
			this.adapter = new UploadGridAdapter(this.getActivity(), this.files);
		}
		emptyGrid.setAdapter(this.adapter);
		emptyGrid.setOnItemClickListener(this);
		this.setPageConfirmButton(new ConfirmClickListener(this));
		if(this.event == null) {
			this.findViewById(R.id.layoutHuodong).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.layoutHuodong).setVisibility(View.VISIBLE);
			((TextView)this.findViewById(R.id.lblSelectedHuodong)).setText(this.event.getTitle());
		}
		this.refreshSinaStatus();
		this.findViewById(R.id.iconSina).setOnClickListener(this);
		TextView protocolTips = (TextView) this.findViewById(R.id.lblProtocolTips);
		protocolTips.setText(Html.fromHtml(this.getString(R.string.upload_protocol_tips)));
		protocolTips.setOnClickListener(this);

		// A title preset from the launching intent is placed in the field, and
		// ConfirmClickListener later reads it back from there.
		if(!StringUtils.isEmpty(this.title)) {
			((EditText)this.findViewById(R.id.txtTitle)).setText(this.title);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the last cell is the "add" button
		if(position == parent.getCount() - 1) {
			MediaPickerDialog selector = new MediaPickerDialog();
			selector.setCallback(this);
			selector.showIn(this.getFragmentManager());
		} else {
			// Any other cell removes that file from the shared list and recycles its thumbnail.
			// With two files the count is 3, so position 2 opens the picker and 0 or 1 removes a
			// file.
			this.adapter.removeFile(position);
		}
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onMediaFilePicked(File file) {
		this.files.add(file);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases cached thumbnails; the adapter decodes them again on demand if the grid is
		// bound later.
		this.adapter.recycleBitmaps();
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.iconSina) {
			SinaWeiboManager swm = SinaWeiboManager.getInstance();
			// Toggling applies only to an authorized account; otherwise binding starts and
			// onBindingChanged refreshes the status when it changes.
			if(swm.isAuthorized()) {
				shareToSina = !shareToSina;
				this.refreshSinaStatus();
			} else {
				swm.startBinding(this.getActivity(), this);
			}
		} else if(view.getId() == R.id.lblProtocolTips) {
			WebPage pg = new WebPage().init(this, SdkConfig.getUseProtocolUrl(), getString(R.string.use_protocol));
			replaceRootPage(pg);
		}
	}

	@Override
	public void onBindingChanged(ThirdPartyBinding binding) {
		this.refreshSinaStatus();
	}

	private void refreshSinaStatus() {
		ImageView icon = (ImageView) findViewById(R.id.iconSina);
		TextView label = (TextView) this.findViewById(R.id.lblSinaStatus);
		SinaWeiboManager swm = SinaWeiboManager.getInstance();
		// Resets to the gray, off look first, so only an authorized account with sharing on ends
		// up orange with the on icon.
		label.setTextColor(this.getResources().getColor(R.color.gray));
		icon.setImageResource(R.drawable.gc_ic_sina_weibo_36_off);
		if(swm.isAuthorized()) {
			if(StringUtils.isEmpty(swm.getNickname())) {
				label.setText(R.string.has_logged_in);
				// Shows a placeholder text while SinaStatusTask fetches the profile and later
				// replaces it with the nickname.
				new SinaStatusTask(this).execute();
			} else {
				label.setText(swm.getNickname());
			}
			if(this.shareToSina) {
				icon.setImageResource(R.drawable.gc_ic_sina_weibo_36_on);
				label.setTextColor(this.getResources().getColor(R.color.orange));
			}
		} else {
			label.setText(R.string.no_user_login);
		}
	}
}
