package com.veldavio.microshare.util;

public class ValidateUtil {

	/** True for a non-empty text of letters only. */
	public static boolean isChar(String text) {
		return text != null && text.matches("[a-zA-Z]+");
	}

	/** True for a non-empty text of digits only. */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("[0-9]+");
	}
}
