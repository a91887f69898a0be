/*
 * Holds one package-prefixed permission name as a compile-time string constant.
 */
package ru.brirolor.installer;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "ru.brirolor.installer.permission.C2D_MESSAGE";
  }
}
