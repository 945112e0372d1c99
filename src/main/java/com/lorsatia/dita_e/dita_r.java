package com.lorsatia.dita_e;

/**
 * A failure of a named stage, or of a stylesheet at a line of its system id.
 */
public class dita_r extends DitaError {
  private static final long serialVersionUID = 1L;

  private final String name;
  private final int lineNumber;
  private final dita_a info;

  public dita_r(String message, String name) {
    super(message);
    this.name = name;
    this.lineNumber = -1;
    this.info = null;
  }

  public dita_r(String message, Throwable x, String name) {
    this(message, x, name, -1, null);
  }

  public dita_r(String message, Throwable x, String systemId, int lineNumber, dita_a info) {
    super(message, x);
    this.name = systemId;
    this.lineNumber = lineNumber;
    this.info = info;
  }

  /** The stage name, or the system id where the failure is located. */
  public String getName() {
    return name;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public dita_a getInfo() {
    return info;
  }
}
