package com.lorsatia.cores9api;

/**
 * A stage produced an element with two attributes of the same name.
 */
public class dita_h extends dita_g {
  private static final long serialVersionUID = 1L;
  private final String element;
  private final String attribute;

  public dita_h(String message, Throwable cause, String element, String attribute) {
    super(message, cause);
    this.element = element;
    this.attribute = attribute;
  }

  /** Returns the name of the element. */
  public String dita_c() {
    return element;
  }

  /** Returns the name of the duplicated attribute. */
  public String dita_d() {
    return attribute;
  }
}
