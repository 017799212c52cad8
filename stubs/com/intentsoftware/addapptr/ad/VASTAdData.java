package com.intentsoftware.addapptr.ad;

/** Stand-in for AATKit's VAST ad data, which no registry serves; the app only passes it on. */
public class VASTAdData {
}
