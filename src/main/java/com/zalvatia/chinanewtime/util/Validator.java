package com.zalvatia.chinanewtime.util;

import java.util.regex.Pattern;

/**
 * Input checks for the registration form.
 */
public class Validator {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	// A WeChat id: 6 to 20 letters, digits, "_" or "-", starting with a letter.
	private static final Pattern WEIXIN = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");

	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	public static boolean isWeixin(String text) {
		return text != null && WEIXIN.matcher(text).matches();
	}
}
