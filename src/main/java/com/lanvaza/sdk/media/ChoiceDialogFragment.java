/*
 * Offers a headless fragment that, once attached, either starts one preset media action or shows a
 * subclass-built dialog whose buttons start taking a photo, picking an image, recording a video or
 * picking a video. Subclasses supply the dialog and the view ids of its four buttons. Clicks,
 * cancellation and unknown ids all end by dismissing the dialog or removing the fragment, and the
 * inherited picker code handles the chosen action's result.
 */
package com.lanvaza.sdk.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;

public abstract class ChoiceDialogFragment extends VideoPickerFragment implements DialogInterface.OnCancelListener, View.OnClickListener {
	public static final String TAG = ChoiceDialogFragment.class.getName();
	private Dialog dialog;
	private String choices;

	public void showIn(FragmentManager fragmentManager) {
		// Added with no container view, so attaching the fragment is what starts the flow in
		// onAttach.
		fragmentManager.beginTransaction().add(this, TAG).commit();
	}
	
	protected abstract Dialog createDialog();
	protected abstract int getShootImageId();
	protected abstract int getPickImageId();
	protected abstract int getRecordVideoId();
	protected abstract int getPickVideoId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With choices null or any other value, no branch matches and the dialog is shown offering
        // all four actions.
        if ("li".equalsIgnoreCase(choices))
            pickImage();
        else if ("lv".equalsIgnoreCase(choices))
            pickVideo();
        else if ("si".equalsIgnoreCase(choices))
            shootImage();
        else if ("sv".equalsIgnoreCase(choices))
            recordVideo();
        else {
            choices = "li|lv|si|sv";
            showDialog();
        }
    }

	private void showDialog() {
        if (dialog == null) {
		    dialog = createDialog();
            // ids and keys are paired by index, so both arrays must keep the same order.
            int[] ids = new int[]{getShootImageId(), getPickImageId(), getRecordVideoId(), getPickVideoId()};
            String[] keys = new String[]{"si", "li", "sv", "lv"};
            for(int i=0;i<ids.length;i++) {
                View view = dialog.findViewById(ids[i]);
                if (view != null) {
                    if (choices.contains(keys[i]))
                        view.setOnClickListener(this);
                    else
                        view.setVisibility(View.GONE);
                }
            }
        }
		dialog.show();
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		if (view.getId() == getShootImageId()) {
			shootImage();
		} else if (view.getId() == getPickImageId()) {
			pickImage();
		} else if (view.getId() == getRecordVideoId()) {
			recordVideo();
		} else if (view.getId() == getPickVideoId()) {
			pickVideo();
		} else
            getFragmentManager().beginTransaction().remove(this).commit();
		
	}

}
