// Stand-in for the vendor video player library (com.velravik.player), which cannot be had.
package com.velravik.player.listener;

public enum MediaState { IDLE, STARTED, RUNNING, STOPPED, START_FAIL, TIME_OUT }
