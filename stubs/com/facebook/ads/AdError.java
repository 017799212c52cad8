package com.facebook.ads;

/** Stand-in for the Audience Network SDK's load error. */
public class AdError {
	/**
	 * Carries no error code or message, unlike the SDK's AdError.
	 */
	public static final AdError NO_FILL = new AdError();
}
