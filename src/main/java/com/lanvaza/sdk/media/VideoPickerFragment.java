/*
 * Starts video capture or video picking through activity results and turns each result into a
 * local File that is passed to the callback. Request 201 reads the capture activity's filename
 * extra. Requests 102 and 202 resolve the returned content URI, falling back to a MediaStore query
 * when its path is not a file. Every outcome ends by removing the fragment from its manager.
 */
package com.lanvaza.sdk.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanvaza.sdk.ErrorMessages;
import com.seldarel.android.VideoCapture;

import java.io.File;

public class VideoPickerFragment extends BaseFragment {
	private MediaPickListener callback;
	
	public void startCapture(int maxDuration) {
		Intent intent = new Intent();
        intent.setClass(getActivity(), VideoCapture.class);
        Bundle extras = new Bundle();
        // The capture screen gets the public Movies folder as its save directory and the limit
        // under maxtimelong; recordVideo passes 300000.
        extras.putString("savepath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        extras.putInt("maxtimelong",maxDuration);
        intent.putExtras(extras);
        startActivityForResult(intent,201);
	}

	public void setCallback(MediaPickListener listener) {
		this.callback = listener;
	}
	
    // 201: result of the video capture activity, 202: result of the video picker
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String filePath;
        Uri originalUri;
        Cursor cursor;
        int column_index;
        if (resultCode == Activity.RESULT_OK) {
        switch (requestCode) {
        case 101:
            break;
        case 102:
        case 202:
                    originalUri = intent.getData();
                    filePath = originalUri.getPath();
                    pickedFile = new File(filePath);
                    
                    // A content URI path such as /external/video/media/42 is not a file on disk,
                    // so the DATA column of its first MediaStore row supplies the real path.
                    if (!pickedFile.exists()) {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        cursor = this.getActivity().managedQuery(originalUri, proj, null, null, null);
                        if (cursor != null) {
                            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            filePath = cursor.getString(column_index);
                            pickedFile = new File(filePath);
                        }
                    }
            break;
        case 201:
            Bundle extras = intent.getExtras();
            filePath = extras.getString("filename");
                    pickedFile = new File(filePath);
            break;
        default:
        	getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }
        
        // A missing or empty file counts as a failed pick. On success the media scanner is told
        // about the file before the callback runs, and pickedFile is cleared only when a callback
        // received it.
        if (pickedFile!= null && pickedFile.exists() && pickedFile.length() >= 1)  {
	        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pickedFile)));
	        if (callback != null) {
	        	callback.onMediaFilePicked(pickedFile);
	        	pickedFile = null;
	        }
	        getFragmentManager().beginTransaction().remove(this).commit();
        } else {
        	showToast(getString(ErrorMessages.pickFailed) + getString(ErrorMessages.fileInvalid));
        	getFragmentManager().beginTransaction().remove(this).commit();
        }
        } else {
        	// Any non-OK result deletes the file held in pickedFile before removing the fragment.
        	if (pickedFile != null) {
        		pickedFile.delete();
        		pickedFile = null;
        	}
        	
        	getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
    
	public void recordVideo() {
		startCapture(300000);
	}
	
	public void pickVideo() {
		Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, 202);
	}

}
