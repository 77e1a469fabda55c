/*
 * String constants that name a permission and a permission group for code that looks them up by
 * name.
 */
package com.mivano.PlantsWar.uc;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ftt.pw2.global.gl.permission.C2D_MESSAGE";
  }
  public static final class permission_group {
    public static final String NETWORK = "android.permission-group.NETWORK";
  }
}
