package com.lormetia.frontback.common.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The video time label rule of BasePlayerView.formatTime: minutes and zero-padded seconds,
 * negative input clamped to zero, minutes never rolling into hours.
 */
public class BasePlayerViewTest {

    @Test
    public void formatsMinutesAndPaddedSeconds() {
        assertEquals("2:05", BasePlayerView.formatTime(125999));
    }

    @Test
    public void keepsCountingMinutesPastAnHour() {
        assertEquals("60:00", BasePlayerView.formatTime(3600000));
    }

    @Test
    public void clampsNegativeTimeToZero() {
        assertEquals("0:00", BasePlayerView.formatTime(-5000));
    }
}
