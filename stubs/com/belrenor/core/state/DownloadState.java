package com.belrenor.core.state;

/**
 * Stand-in for the belrenor SDK's download states (not served).
 */
public enum DownloadState {
    IDLE, LOADING, PAUSE, FINISH, INSTALLED, FAIL
}
