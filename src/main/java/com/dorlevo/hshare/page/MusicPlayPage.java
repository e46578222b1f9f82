/*
 * Plays a list of audio files in turn through a VideoView whose media controller stays visible.
 * initPlayer must run before the view is created, because onActivityCreated reads the item list.
 * onActivityCreated then builds the controller once, adding previous and next buttons only when
 * there are at least two items, and starts playing. playCurrent handles every track change:
 * completion and the next and previous buttons move currentIndex and call it, and it wraps the
 * index around both ends of the list. A progress bar shows from the moment the path is set until
 * onPrepared starts playback.
 */
package com.dorlevo.hshare.page;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.util.StringUtils;

import java.util.List;

public class MusicPlayPage extends ContentPage implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	private VideoView videoView;
	/**
	 * Elements are cast to FileItem when played; the list must be non-null before
	 * onActivityCreated.
	 */
	private List items;
	/**
	 * Package-visible so the next and previous listeners can move it; playCurrent brings it back
	 * into range.
	 */
	int currentIndex;

	/**
	 * Image used when a track has no thumbnail; empty means there is none.
	 */
	private String fallbackImageUrl;

	private MediaController mediaController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.gc_pg_musicview, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setPageTitle("音乐播放");

		videoView = (VideoView) findViewById(R.id.videoView);

		// The controller is built only on the first call and reused if the view is created again.
		if (mediaController == null) {

			mediaController = new MusicController(this,getActivity());
			if (items.size() > 1) {
				mediaController.setPrevNextListeners(nextListener, prevListener);
			}
		}

		videoView.setMediaController(mediaController);

		playCurrent();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Auto-advances; after the last track playCurrent wraps to the first, so the list loops.
		currentIndex++;
		playCurrent();
	}

	private View.OnClickListener nextListener = new NextClickListener(this);

	private View.OnClickListener prevListener = new PrevClickListener(this);

	final void playCurrent() {
		if (items.size() < 1) {
			return;
		}
		// Wraps both ways: with 3 items, index 3 becomes 0 and index -1 becomes 2.
		if (currentIndex >= items.size()) {
			currentIndex = 0;
		}

		if (currentIndex < 0) {
			currentIndex = items.size() - 1;
		}

		FileItem fileItem = (FileItem) items.get(currentIndex);
		TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
		lblTitle.setText(fileItem.getTitle());

		ImageView imgLoad = (ImageView) findViewById(R.id.imgLoad);

		// Falls back to fallbackImageUrl; if both are empty, the image view keeps what it showed
		// before.
		if (StringUtils.isEmpty(fileItem.getThumbPath())) {
			if (!StringUtils.isEmpty(fallbackImageUrl)) {
				setIconImage(imgLoad, fallbackImageUrl, R.drawable.hs_homepage_pic_to);
			}

		} else {
			setIconImage(imgLoad, fileItem.getThumbPath(), R.drawable.hs_homepage_pic_to);
		}

		try {
			// Stops the previous track before switching; errors are ignored so that the new track
			// still loads.
			videoView.stopPlayback();
		} catch (Exception e) {

		}

		try {
			String url = fileItem.getCachedDownloadUrl();
			videoView.setVideoPath(url);
			videoView.requestFocus();

			videoView.setOnPreparedListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnCompletionListener(this);

			View progBar = findViewById(R.id.progBar);
			progBar.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "播放失败！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(getActivity(), "播放失败！", Toast.LENGTH_SHORT).show();
		// Returning false leaves the error unhandled, so VideoView also applies its own error
		// handling.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		View progBar = findViewById(R.id.progBar);
		progBar.setVisibility(View.GONE);
		videoView.start();
		// show(0) keeps the controller up until it is hidden.
		mediaController.show(0);

		View lblTitle = findViewById(R.id.lblTitle);
		lblTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Stops the audio when the page leaves the screen; failures are ignored.
			videoView.stopPlayback();
		} catch (Exception e) {

		}
	}

	/**
	 * position is not checked here; playCurrent wraps it on the first play.
	 */
	public MusicPlayPage initPlayer(FragmentMessageHandler pageHost, List items,
			int position, String fallbackImageUrl) {
		super.init(pageHost);
		this.items = items;
		this.currentIndex = position;
		this.fallbackImageUrl = fallbackImageUrl;

		return this;
	}

}
