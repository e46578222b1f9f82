/*
 * Starts the camera or the gallery to get a picture and leaves reading the result to
 * activity-result handling keyed by request codes 101 and 102. pickedFile records where the camera
 * was asked to write.
 */
package com.lanvaza.sdk.media;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lanvaza.sdk.SdkSetup;

import java.io.File;

/**
 * Starts the picture pickers whose results VideoPickerFragment reads: 101 takes a photo into
 * pickedFile, 102 picks one from the gallery.
 */
public class BaseFragment extends Fragment {
	protected File pickedFile;

	public void shootImage() {
		// A new file is made for every shot. If none can be made, pickedFile becomes null and the
		// camera starts without EXTRA_OUTPUT.
		pickedFile = SdkSetup.createImageFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (pickedFile != null)
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pickedFile));
		startActivityForResult(intent, 101);
	}

	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 102);
	}

	protected void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
