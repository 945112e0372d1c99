package com.lorsatia.dita_a;

/**
 * A string of the licence code kept hidden as an array of longs. Hidden strings are not decoded here:
 * {@link #toString()} gives the hidden text, which is empty.
 */
public final class dita_n {

  public dita_n(long[] encoded) {
  }

  @Override
  public String toString() {
    return "";
  }
}
