package com.lorsatia.dita;

/**
 * Thrown when the result of a comparison cannot be serialized.
 */
public class SerializationException extends LorsaTiaDitaException {

  private static final long serialVersionUID = 1L;

  SerializationException(String message, Throwable cause) {
    super(message, cause);
  }
}
