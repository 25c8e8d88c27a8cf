/*
 * Fixed integer ids naming data-binding variables; 0 stands for all of them.
 */
package com.ke51.pos;

public class BR {
  public static final int _all = 0x00000000;

  public static final int ViewK = 0x00000001;

  public static final int password = 0x00000002;

  public static final int vm = 0x00000003;
}
