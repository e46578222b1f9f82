package com.lanvaza.sdk;

import com.dorlevo.hshare.R;

/**
 * String resource ids of the SDK's prompts and validation messages.
 */
public final class ErrorMessages {
	public static final int EMPTY_INPUT = R.string.sdk_empty_input;
	public static final int EMPTY_PASSWORD = R.string.sdk_empty_password;
	public static final int INVALID_PASSWORD_LENGTH = R.string.sdk_invalid_password_length;
	public static final int EMPTY_NICKNAME = R.string.sdk_empty_nickname;
	public static final int INVALID_NICKNAME_LENGTH = R.string.sdk_invalid_nickname_length;
	public static final int INVALID_ACCOUNT = R.string.sdk_invalid_account;
	public static final int INVALID_PREFIX = R.string.sdk_invalid_prefix;
	public static final int PHONE_NUMBER = R.string.sdk_phone_number;
	public static final int EMAIL = R.string.sdk_email;
	public static final int INVALID_USER_NAME = R.string.sdk_invalid_user_name;
	public static final int INVALID_BRIEF = R.string.sdk_invalid_brief;
	public static final int INVALID_TITLE = R.string.sdk_invalid_title;
	public static final int INVALID_CONTENT = R.string.sdk_invalid_content;
	public static final int prefix = R.string.sdk_collect;
	public static final int success = R.string.sdk_success;
	public static final int failure = R.string.sdk_failure;
	public static final int operationName = R.string.sdk_vote;
	public static final int succeeded = R.string.sdk_success;
	public static final int failed = R.string.sdk_failure;
	public static final int pickFailed = R.string.sdk_pick_failed;
	public static final int fileInvalid = R.string.sdk_file_invalid;
}
