package dev.elmerix.ixiaocun;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name generated from the manifest, so change it there.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.elmerix.ixiaocun.permission.JPUSH_MESSAGE";
  }
}
