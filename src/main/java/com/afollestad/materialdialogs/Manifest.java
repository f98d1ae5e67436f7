/*
 * Holds two permission name strings as constants inside a nested class named permission, for code
 * to reference.
 */
package com.afollestad.materialdialogs;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.nortavo.pkuaidian.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.nortavo.pkuaidian.permission.JPUSH_MESSAGE";
  }
}
