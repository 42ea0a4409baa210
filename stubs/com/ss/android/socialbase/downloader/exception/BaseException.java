package com.ss.android.socialbase.downloader.exception;

/**
 * Stand-in for the downloader's error (not served).
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
