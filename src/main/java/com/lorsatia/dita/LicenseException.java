package com.lorsatia.dita;

/**
 * The base class of the exceptions thrown when the licence does not allow the comparison.
 */
public class LicenseException extends LorsaTiaDitaException {

  private static final long serialVersionUID = 1L;

  protected LicenseException(String message) {
    super(message);
  }
}
