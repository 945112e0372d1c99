package com.lorsatia.dita;

/**
 * Thrown when a parser, or the compare engine that the parsers feed, cannot be constructed or
 * configured, or when an input cannot be parsed.
 */
public class ParserException extends LorsaTiaDitaException {

  private static final long serialVersionUID = 1L;

  ParserException(String message, Throwable cause) {
    super(message, cause);
  }
}
