/*
 * Lets the user pick an avatar image by taking a photo or choosing one from the albums, crops it
 * square and hands the bitmap to a callback. Attaching the fragment opens a choice dialog whose
 * buttons, handled by the picker click listener, start the camera with request code 32001 or the
 * gallery with 32002. Both of those results lead to a crop request with code 32003. The fragment
 * removes itself after a crop result or after any cancelled result, deleting the temporary camera
 * file it may have created.
 */
package com.seldarel.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.ui.DialogBuilder;

import java.io.File;

public class ImagePickerFragment extends ContentPage {
    public static final String TAG = ImagePickerFragment.class.getName();
    
    File tempFile;
    
    /**
     * Builds a crop request with a 1:1 aspect ratio and a targetWidth by targetHeight output,
     * asking the crop activity to return the result inline as the data extra that the 32003 branch
     * reads back.
     */
    public static Intent createCropIntent(Uri source, int targetWidth, int targetHeight) {
    	final Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", targetWidth);// 输出图片大小
		intent.putExtra("outputY", targetHeight);
		intent.putExtra("return-data", true);
		
		return intent;
    }
    
    private void showPickerDialog() {
    	PickerClickListener listener = new PickerClickListener(this);
    	new DialogBuilder(super.getActivity())
    		.setLayout(R.layout.hs_wgt_choice_picture)
    		.setClickListener(R.id.btnTakePhoto, listener)
    		.setClickListener(R.id.btnSelFromAlbums, listener)
    		.setClickListener(R.id.btnCancel, listener)
    		.show();
    }

    public void showIn(android.support.v4.app.FragmentManager manager) {
    	// Adding the fragment without a container makes it headless; onAttach then shows the
    	// choice dialog.
    	manager.beginTransaction().add(this, ImagePickerFragment.TAG).commit();
    }

 
    private ImageCallback callback;
    
    public void setCallback(ImageCallback callback) {
        this.callback = callback;
	}

	@Override 
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Cancellation at any stage ends the flow: the temporary file is deleted and the fragment
    	// removes itself.
    	if(resultCode != Activity.RESULT_OK){
    		if(this.tempFile!=null){
        		tempFile.delete();
        		tempFile = null;
    		}		
    		this.getFragmentManager().beginTransaction().remove(ImagePickerFragment.this).commit();
    		return;
    	}
    	
        switch (requestCode) {
            case 32001:
        		// The camera wrote its photo to tempFile, so the crop reads from that file.
        		startActivityForResult(ImagePickerFragment.createCropIntent(
        				Uri.fromFile(this.tempFile),
        				SdkConfig.getAvatarWidth(), 
        				SdkConfig.getAvatarHeight()
        			), 32003);
                break;
                
            case 32002:
        		startActivityForResult(ImagePickerFragment.createCropIntent(
        				intent.getData(),
        				SdkConfig.getAvatarWidth(), 
        				SdkConfig.getAvatarHeight()
        			), 32003);
                break;
                
            case 32003:
            	try {
                	// A null bitmap shows a failure toast, while a null callback drops the image
                	// silently.
                	Bitmap bitmap = intent.getParcelableExtra("data");
                	if(bitmap != null) {
                		if(this.callback != null) this.callback.onImageReady(bitmap);
                	}else{
                		showToast(getString(R.string.get_image) + getString(R.string.failure));
                	}
            	}catch(Exception e) {
            		showToast(getString(R.string.clip_image) + getString(R.string.failure)); 
            	}
            	if(this.tempFile!=null){
            		tempFile.delete();
            		tempFile = null;
            	}
            	this.getFragmentManager().beginTransaction().remove(ImagePickerFragment.this).commit();
                break;
        }
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		showPickerDialog();
	}
	
	@Override
    public void onDestroy() {    
        super.onDestroy();
        Log.d(ImagePickerFragment.class.getName(), "Has been destroy!");
    }
}
