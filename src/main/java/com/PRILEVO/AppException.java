/*
 * Wraps HTTP and network failures in one checked exception; the private constructor leaves the
 * static factories as the only way to make one, and each factory fixes its own message text.
 */
package com.PRILEVO;

public class AppException extends Exception {

	private AppException(String message, Throwable cause) {
		super(message, cause);
	}

	public static AppException http(int statusCode) {
		return new AppException("http status " + statusCode, null);
	}

	public static AppException http(Exception e) {
		return new AppException("http error", e);
	}

	public static AppException network(Exception e) {
		return new AppException("network error", e);
	}
}
