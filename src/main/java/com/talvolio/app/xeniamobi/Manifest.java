package com.talvolio.app.xeniamobi;

public final class Manifest {

  /**
   * Constants here are inlined into callers; changing one requires recompiling them.
   */
  public static final class permission {
    /**
     * The name of the push permission.
     */
    public static final java.lang.String C2D_MESSAGE =
        "com.talvolio.app.xeniamobi.permission.C2D_MESSAGE";
  }
}
