/*
 * Lets the user choose one of three video bit rates, kept under one key in private shared
 * preferences named after this class. getSavedQuality reads the value back with 400000 as the
 * default, and recording passes it to the recorder. A button click saves 600000, 400000 or 200000,
 * moves the check icon and dismisses the dialog 300 ms later through a DismissTask.
 */
package com.seldarel.android;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

public class QualityDialog extends Dialog implements View.OnClickListener{

	public static final int getSavedQuality(Context context) {
		return context
				.getSharedPreferences(QualityDialog.class.getName(),
						Context.MODE_PRIVATE).getInt("kDefinition",
						400000);
	}

	public QualityDialog(Context context) {
		super(context, android.R.style.Theme_Panel);
	}

	private void updateCheckIcons() {
		int def;

		def = getSavedQuality(getContext());

		// Only the button whose value equals the saved one gets the right-hand check drawable; 0
		// clears the others, so a saved value outside the three leaves none checked.
		Button def1 = (Button) findViewById(ViewIds.rb_def1);
		def1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				(def == 600000)
						? DrawableIds.checkIcon
						: 0, 0);

		Button def2 = (Button) findViewById(ViewIds.rb_def2);
		def2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				(def == 400000)
						? DrawableIds.checkIcon
						: 0, 0);

		Button def3 = (Button) findViewById(ViewIds.rb_def3);
		def3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				(def == 200000)
						? DrawableIds.checkIcon
						: 0, 0);
	}

	@Override
	public void onClick(View view) {
		// Any view other than rb_def1 or rb_def3, rb_def2 included, saves 400000.
		int def = 400000;
		if (view.getId() == ViewIds.rb_def1) {
			def = 600000;
		} else if (view.getId() == ViewIds.rb_def3) {
			def = 200000;
		}
		SharedPreferences.Editor editor = getContext()
				.getSharedPreferences(QualityDialog.class.getName(),
						Context.MODE_PRIVATE).edit();
		editor.putInt("kDefinition", def);
		editor.commit();
		updateCheckIcons();
		new Handler().postDelayed(new DismissTask(this), 300);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dialogLayout);
		findViewById(ViewIds.rb_def1).setOnClickListener(this);
		findViewById(ViewIds.rb_def2).setOnClickListener(this);
		findViewById(ViewIds.rb_def3).setOnClickListener(this);
		updateCheckIcons();
		setCanceledOnTouchOutside(true);
	}
}
