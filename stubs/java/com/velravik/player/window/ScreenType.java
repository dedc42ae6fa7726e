// Stand-in for the vendor video player library (com.velravik.player), which cannot be had.
package com.velravik.player.window;

public enum ScreenType { One }
