package com.lorsatia.dita_b;

/**
 * The Severity.
 * Three globally accessible instances are provided; no others can be created.
 */

final public class Severity {
  /**
   * Severity with value 100.
   */

  public static final Severity FIRST = new Severity(100);

  /**
   * Severity with value 101.
   */
  public static final Severity SECOND = new Severity(101);

  /**
   * Severity with value 102.
   */
  public static final Severity THIRD = new Severity(102);

  private int value;

  /**
   * Get the value for this instance.
   * @return the value.
   */
  public int getValue() {
    return value;
  }


  private Severity(int value) {
    this.value = value;
  }
}
