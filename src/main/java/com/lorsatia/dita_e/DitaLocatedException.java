/*
 * DitaError that also stores a location and a detail string, both fixed at construction and
 * exposed by getters.
 */
package com.lorsatia.dita_e;

/**
 * An error carrying a location and a detail string.
 */

public class DitaLocatedException extends DitaError {
  private static final long serialVersionUID = 1L;

  private final String location;
  private final String detail;

  /**
   * Location and detail are stored as given, without checks, so the getters may return null.
   */
  public DitaLocatedException(String message, Throwable x, String location, String detail) {
    super(message, x);
    this.location = location;
    this.detail = detail;
  }

  public DitaLocatedException(String message, String location, String detail) {
    super(message);
    this.location = location;
    this.detail = detail;
  }

  public String getLocation() {
    return location;
  }

  public String getDetail() {
    return detail;
  }
}
