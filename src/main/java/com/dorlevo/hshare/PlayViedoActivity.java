package com.dorlevo.hshare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a video or audio URL, or a list of URLs one after another; the +/- buttons set the volume
 * level.
 */
public class PlayViedoActivity extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	int level;
	private AudioManager audio;
	private VideoView videoView;
	private List<String> urls;
	private int position;

	public static Intent createIntent(Context context, String url, String ext, String title) {
		return createIntent(context, Collections.singletonList(url), 0);
	}

	public static Intent createIntent(Context context, List<String> urls, int position) {
		return new Intent(context, PlayViedoActivity.class)
				.putStringArrayListExtra("urls", new ArrayList<String>(urls)).putExtra("position", position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_pg_play_video);
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		findViewById(R.id.btnPlus).setOnClickListener(new PlusClickListener(this));
		findViewById(R.id.btnMinus).setOnClickListener(new MinusClickListener(this));
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		urls = getIntent().getStringArrayListExtra("urls");
		position = getIntent().getIntExtra("position", 0);
		playCurrent();
	}

	private void playCurrent() {
		findViewById(R.id.progBar).setVisibility(View.VISIBLE);
		videoView.setVideoPath(urls.get(position));
	}

	void applyLevel() {
		level = Math.max(0, Math.min(level, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		findViewById(R.id.progBar).setVisibility(View.GONE);
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (++position < urls.size()) {
			playCurrent();
		} else {
			finish();
		}
	}
}
