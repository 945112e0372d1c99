package com.lorsatia.dita_e;

import com.lorsatia.dita_b.ErrorHandler;

/**
 * An error handler which ignores warnings, rethrows errors and fatal errors as they are reported to
 * it, and records whether a fatal error was seen.
 */
public class ThrowingErrorHandler implements ErrorHandler {
  private boolean fatalSeen = false;
  
  @Override
  public void report(com.lorsatia.dita_b.DitaException warning) {
    // just swallow warnings
  }

  @Override
  public void handle(com.lorsatia.dita_b.DitaException error) throws com.lorsatia.dita_b.DitaException {
    throw error;
  }

  @Override
  public void recover(com.lorsatia.dita_b.DitaException error) throws com.lorsatia.dita_b.DitaException {
    fatalSeen = true;
    throw error;
  }

  @Override
  public boolean isEnabled() {
    return fatalSeen;
  }
}
