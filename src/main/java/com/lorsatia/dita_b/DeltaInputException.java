package com.lorsatia.dita_b;

/**
 * An input is already the result of a comparison.
 */
public class DeltaInputException extends DitaException {
  private static final long serialVersionUID = 1L;
  private static final String TEXT = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();

  public DeltaInputException(String rootName, String systemId) {
    super(TEXT + rootName + TEXT + systemId);
  }
}
