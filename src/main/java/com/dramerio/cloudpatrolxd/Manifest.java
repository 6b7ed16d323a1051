/*
 * Holds the app's own permission name as a string constant.
 */
package com.dramerio.cloudpatrolxd;

public final class Manifest {
  public static final class permission {
    public static final String XGPUSH_RECEIVE = "com.dramerio.cloudpatrolxd.permission.XGPUSH_RECEIVE";
  }
}
