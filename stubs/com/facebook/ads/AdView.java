package com.facebook.ads;

/** Stand-in for the Audience Network SDK's banner view, which the app only destroys. */
public class AdView {
	/**
	 * Does nothing here; the SDK's AdView releases its ad.
	 */
	public void destroy() {
	}
}
