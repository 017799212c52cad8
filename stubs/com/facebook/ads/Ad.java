package com.facebook.ads;

/** Stand-in for the Audience Network SDK's ad type; the served versions lack the API the app calls. */
public interface Ad {
}
