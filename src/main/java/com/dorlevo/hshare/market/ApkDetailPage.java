/*
 * Detail screen for one app. It fills the icon, score, title, version, platform, size and
 * description from the ApkInfo given to setApkInfo and shows a screenshot strip. The download
 * button opens the app's link with a view intent. setApkInfo must run before onActivityCreated,
 * which dereferences apkInfo with no null check.
 */
package com.dorlevo.hshare.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.widget.HorizontalListView;

public class ApkDetailPage extends ContentPage implements View.OnClickListener{

	ApkInfo apkInfo;
	
	public void setApkInfo(ApkInfo apkInfo) {
		this.apkInfo = apkInfo;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle("");
		
		ImageView imageView = (ImageView)findViewById(R.id.apk_icon);
		loadImage(imageView, apkInfo.getIconUrl(), R.drawable.transparent);

		ProgressBar scoreView = (ProgressBar)findViewById(R.id.apk_score);
		// The score is scaled by 20, so a score of 4 sets progress 80.
		scoreView.setProgress(apkInfo.getScore()*20);
		
		TextView title = (TextView)findViewById(R.id.apk_title);
		title.setText(apkInfo.getTitle());

		TextView version = (TextView)findViewById(R.id.apk_version);
		// Concatenating with an empty string turns the value into text, so setText gets a
		// CharSequence whatever type the getter returns.
		version.setText(""+apkInfo.getVersion());
		
		TextView platform = (TextView)findViewById(R.id.apk_platform);
		platform.setText(""+apkInfo.getPlatform());
		
		TextView size = (TextView)findViewById(R.id.apk_size);
		size.setText(""+apkInfo.getSize());
		
		TextView content = (TextView) findViewById(R.id.apk_content);
		content.setText(apkInfo.getContent());
		
		HorizontalListView listView = (HorizontalListView) findViewById(R.id.apk_images);
		listView.setAdapter(new ApkImageAdapter(this));
		// The adapter and click listener both read the screenshot list from this page's apkInfo.
		listView.setOnItemClickListener(new ApkImageClickListener(this));
		
		findViewById(R.id.apk_download).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(apkInfo.getDownloadUrl());  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		startActivity(it);  
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_apkdetail, container, false);
	}

}
