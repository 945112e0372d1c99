package com.lorsatia.cores9api;

/**
 * A stage produced an element with two attributes of the same name.
 */
public class DuplicateAttributeException extends StageFailedException {
  private static final long serialVersionUID = 1L;
  private final String element;
  private final String attribute;

  public DuplicateAttributeException(String message, Throwable cause, String element, String attribute) {
    super(message, cause);
    this.element = element;
    this.attribute = attribute;
  }

  /** Returns the name of the element. */
  public String getElementName() {
    return element;
  }

  /** Returns the name of the duplicated attribute. */
  public String getAttributeName() {
    return attribute;
  }
}
