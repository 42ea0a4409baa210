package com.anythink.splashad.api;

/**
 * Stand-in for the ad SDK's splash dismiss info; the stand-in's splash always ends by itself.
 */
public class ATSplashAdExtraInfo {
}
