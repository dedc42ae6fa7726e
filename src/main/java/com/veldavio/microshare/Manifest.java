/*
 * Holds the app's custom permission names as compile-time string constants for code to reference.
 */
package com.veldavio.microshare;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.mycams.cam.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.mycams.cam.permission.MIPUSH_RECEIVE";
  }
}
