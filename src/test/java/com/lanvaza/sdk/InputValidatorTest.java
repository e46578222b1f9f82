/*
 * Tests InputValidator's account, password and nickname rules. check* methods take a context, show
 * a toast when they refuse (read back with ShadowToast) and return the answer. is* methods only
 * return the answer.
 */
package com.lanvaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void accountsArePhonesOfElevenDigitsOrMailAddresses() {
		// Eleven digits pass as a phone number and ten fail. A +86 prefix fails checkPhone.
		assertTrue(InputValidator.checkPhoneOrEmail(context, "13800000000"));
		assertTrue(InputValidator.checkPhoneOrEmail(context, "ann.lee@mail.example.org"));
		assertFalse(InputValidator.checkPhoneOrEmail(context, "1380000000"));
		assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
		assertFalse(InputValidator.checkPhone(context, "+8613800000000"));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// the checks without a context only answer
		assertFalse(InputValidator.isPhoneNumber("138-0000-0000"));
		assertTrue(InputValidator.isPhoneNumber("13800000000"));
	}

	@Test
	public void passwordsAndNicknamesKeepTheirLengths() {
		// Length bounds are inclusive: 5 fails, 6 and 18 pass, 19 fails.
		assertFalse(InputValidator.checkPassword(context, "12345"));
		assertEquals("密码长度应为6-18位", ShadowToast.getTextOfLatestToast());
		assertTrue(InputValidator.checkPassword(context, "123456"));
		assertTrue(InputValidator.checkPassword(context, "123456789012345678"));
		assertFalse(InputValidator.checkPassword(context, "1234567890123456789"));
		// a Chinese character counts two
		assertTrue(InputValidator.checkNickname(context, "八个汉字八个汉字"));
		assertFalse(InputValidator.checkNickname(context, "九个汉字九个汉字九"));
		// Two Latin letters are too short, and three pass.
		assertFalse(InputValidator.isNicknameValid("ab"));
		assertTrue(InputValidator.isNicknameValid("abc"));
		// names that could pass for a phone or a mail account are refused
		assertFalse(InputValidator.isNicknameCharsValid("12345"));
		assertFalse(InputValidator.isNicknameCharsValid("ann@mail.example.org"));
		assertTrue(InputValidator.isNicknameCharsValid("ann2"));
	}
}
