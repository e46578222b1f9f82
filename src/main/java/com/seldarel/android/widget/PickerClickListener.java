/*
 * Handles the three buttons of the picker dialog: taking a photo into a new temporary file,
 * picking from the albums, or cancelling by removing the picker fragment.
 */
package com.seldarel.android.widget;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.SdkSetup;

class PickerClickListener implements View.OnClickListener {
	
	final ImagePickerFragment picker;

	PickerClickListener(ImagePickerFragment picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnTakePhoto) {
			this.picker.tempFile = SdkSetup.createImageFile();
			try {
				// Stops with a toast if the file neither exists nor can be created, since the
				// camera needs a file to write its output to.
				if (!this.picker.tempFile.exists() && !this.picker.tempFile.createNewFile()) {
					this.picker.showToast(R.string.create_file_failed_tips);
					return;
				}
			} catch (Exception e) {
				this.picker.showToast(R.string.create_file_failed_tips);
				return;
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.picker.tempFile));
			// 32001 and 32002 are the request codes that the fragment's onActivityResult switches
			// on.
			this.picker.startActivityForResult(intent, 32001);

		} else if (v.getId() == R.id.btnSelFromAlbums) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.PICK");

			this.picker.startActivityForResult(intent, 32002);

		} else {
			this.picker.getFragmentManager().beginTransaction().remove(this.picker).commit();
		}
	}

}
