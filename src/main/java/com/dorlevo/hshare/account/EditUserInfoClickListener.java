/*
 * Confirm handler for the profile editor. It validates the nickname and reads the brief and the
 * selected interest ids. If nothing differs from the stored user it pops the page, otherwise it
 * starts SaveUserInfoTask.
 */
package com.dorlevo.hshare.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.util.StringUtils;

/**
 * 修改个人资料的确认按钮点击事件实现。
 */
class EditUserInfoClickListener implements OnClickListener {
	final EditUserInfoFragment ui;

	EditUserInfoClickListener(EditUserInfoFragment host) {
		ui = host;
	}

	@Override
	public void onClick(View v) {
		EditText txtName = (EditText) ui.findViewById(R.id.txtNickname);
		String name = txtName.getText().toString().trim();
		// Both validators must pass, and either one failing stops the save.
		if (!InputValidator.checkNickname(ui.getActivity(), name)
		        || !InputValidator.checkUserName(ui.getActivity(), name)) {
			return;// 提示
		}

		EditText txtBrief = (EditText) ui.findViewById(R.id.txtBrief);
		String brief = txtBrief.getText().toString().trim();
		InterestRequest request = InterestRequest.getInstance();
		String interestIds = request.getSelectedIds();
		// Empty selected ids become null only when the interest list has no entries, and null
		// counts as "interests unchanged" below. When entries exist, the empty string is kept and
		// compared with the stored interests.
		if (StringUtils.isEmpty(interestIds)) {
			if (request.size() < 1) {
				interestIds = null;
			}
		}
		// The name is compared with getUsername, which filled the field.
		if (name.equals(ui.userInfo.getUsername())
				&& brief.equals(ui.userInfo.getMood())
				&& ui.female == ui.userInfo.isFemale()
				&& ((interestIds == null) || interestIds.equals(ui.userInfo
				        .getInterest()))) {
			// 信息未改变，直接退出编辑页面
			ui.getFragmentManager().popBackStack();
		} else {
			// The arguments follow SaveUserInfoTask's order of name, brief, then interest ids
			// (possibly null). Gender is not passed here; the task reads it from ui.female.
			new SaveUserInfoTask(ui).execute(name, brief, interestIds);
		}
	}

}
