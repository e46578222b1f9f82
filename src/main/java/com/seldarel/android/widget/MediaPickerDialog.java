/*
 * Builds the dialog from hs_wgt_choice_media and tells ChoiceDialogFragment which button ids stand
 * for shooting a picture, picking a picture, recording a video and picking a video.
 */
package com.seldarel.android.widget;

import android.app.Dialog;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.media.ChoiceDialogFragment;
import com.lanvaza.sdk.ui.DialogBuilder;

/**
 * Bottom sheet to shoot or pick a picture, or record or pick a video.
 */
public class MediaPickerDialog extends ChoiceDialogFragment {

	@Override
	protected Dialog createDialog() {
		Dialog dialog = new DialogBuilder(getActivity())
			.setLayout(R.layout.hs_wgt_choice_media)
			.setClickListener(R.id.btnCancel, this)
			.build();
		// Cancelling the dialog by the back key or by touch reaches this fragment's cancel
		// handling, just as the cancel button reaches its click handling.
		dialog.setOnCancelListener(this);
		return dialog;
	}

	@Override
	protected int getShootImageId() {
		return R.id.btnTakePhoto;
	}

	@Override
	protected int getPickImageId() {
		return R.id.btnSelFromAlbums;
	}

	@Override
	protected int getRecordVideoId() {
		return R.id.btnNewVideo;
	}

	@Override
	protected int getPickVideoId() {
		return R.id.btnLocalVideo;
	}
}
