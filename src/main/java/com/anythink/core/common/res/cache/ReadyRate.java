package com.anythink.core.common.res.cache;

/**
 * How much of a video must be on disk before it counts as ready: the percent (rate), the mode
 * (2 stops the download at rate, 1 lets it run on) and the splash countdown it must cover.
 */
public class ReadyRate {
    public int rate;
    public int mode;
    public long countDownTime;
}
