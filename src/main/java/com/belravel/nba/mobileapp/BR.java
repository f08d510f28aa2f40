/*
 * Integer ids for data-binding variables; DataBinderMapperImpl's convertBrIdToString maps each one
 * back to its name.
 */
package com.belravel.nba.mobileapp;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int style = 2;

  public static final int page = 3;

  public static final int player = 4;

  public static final int playerData = 5;
}
