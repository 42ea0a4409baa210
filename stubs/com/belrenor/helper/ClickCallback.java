package com.belrenor.helper;

/**
 * Stand-in for the belrenor SDK's click progress callback (not served): it keeps whether the click
 * was handled.
 */
public class ClickCallback {
    public boolean handled;
}
