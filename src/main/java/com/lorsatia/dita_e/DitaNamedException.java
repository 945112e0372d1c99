/*
 * DitaError that can name the item it concerns; the name is final and set only by a constructor.
 */
package com.lorsatia.dita_e;

public class DitaNamedException extends DitaError {
  private static final long serialVersionUID = 1L;

  private final String name;

  public DitaNamedException(String message, String name) {
    super(message);
    this.name = name;
  }

  /**
   * With this constructor getName returns null.
   */
  public DitaNamedException(String message) {
    super(message);
    this.name = null;
  }

  public String getName() {
    return name;
  }
}
