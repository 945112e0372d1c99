package com.lorsatia.dita_b;

/**
 * Extends WrappedException.
 */
public class DitaException extends WrappedException {
  private static final long serialVersionUID = 1L;

  private final int code;
  private final int defaultCode = 0;
  private final ErrorCategory category;
  private final ErrorCategory defaultCategory = ErrorCategory.FIRST;

  public static int counter = 0;

  /**
   * Creates a new instance of <code>DitaException</code>.
   * @param msg the detail message
   */
  public DitaException(String msg) {
    super(msg);
    code = defaultCode;
    category = defaultCategory;
  }

  /**
   * Creates a new instance of <code>DitaException</code>.
   * @param msg the detail message
   * @param code the Exception code
   */
  public DitaException(String msg, int code) {
    super(msg);
    this.code = code;
    category = defaultCategory;
  }

  /**
   * Creates a new instance of <code>DitaException</code>.
   * @param original the original exception
   */
  public DitaException(Throwable original) {
    super(original);
    code = defaultCode;
    category = defaultCategory;
  }

  /**
   * Creates a new instance of <code>DitaException</code>.
   * @param original the original exception
   * @param code the Exception code
   */
  public DitaException(Throwable original, int code) {
    super(original);
    this.code = code;
    category = defaultCategory;
  }

  /**
   * Creates a new instance of <code>DitaException</code>.
   * @param msg the detail message
   * @param original the original exception
   */
  public DitaException(String msg, Throwable original) {
    super(msg, original);
    code = defaultCode;
    category = defaultCategory;
  }

  /**
   * Creates a new instance of <code>DitaException</code>.
   * @param msg the detail message
   * @param original the original exception
   * @param code the Exception code
   */
  public DitaException(String msg, Throwable original, int code) {
    super(msg, original);
    this.code = code;
    category = defaultCategory;
  }

 /**
   * Creates a new instance of <code>DitaException</code>.
   * @param msg the detail message
   * @param original the original exception
   * @param code the Exception code
   * @param category the Category of the Exception
   */
  public DitaException(String msg, Throwable original, int code, ErrorCategory category) {
    super(msg, original);
    this.code = code;
    this.category = category;
  }

  /**
   * Creates a new instance of <code>DitaException</code>.
   * @param msg the detail message
   * @param code the Exception code
   * @param category the Category of the Exception
   */
  public DitaException(String msg, int code, ErrorCategory category) {
    super(msg);
    this.code = code;
    this.category = category;
  }

  /**
   * Status method to return the Exception code of the error.
   * @return the error code.
   */
  public int getCode() {
    return code;
  }

  /**
   * Status method to return the Category of the Exception.
   * @return the error category.
   */
  public ErrorCategory getCategory() {
    return category;
  }

}//end DitaException
