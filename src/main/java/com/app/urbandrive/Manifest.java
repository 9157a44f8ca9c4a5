/*
 * Holds one permission name string, nested in a permission class.
 */
package com.app.urbandrive;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE = "com.app.urbandrive.permission.C2D_MESSAGE";
  }
}
