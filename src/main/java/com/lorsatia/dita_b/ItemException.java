package com.lorsatia.dita_b;

/**
 * Base of the exceptions about labels, links and located items.
 */
public class ItemException extends DitaException {
  private static final long serialVersionUID = 1L;

  public ItemException(String msg, int code, ErrorCategory category) {
    super(msg, code, category);
  }
}
