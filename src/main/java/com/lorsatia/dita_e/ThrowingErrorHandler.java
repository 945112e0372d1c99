package com.lorsatia.dita_e;

import com.lorsatia.dita_b.dita_dc;

/**
 * An error handler which ignores warnings, rethrows errors and fatal errors as they are reported to
 * it, and records whether a fatal error was seen.
 */
public class ThrowingErrorHandler implements dita_dc {
  private boolean fatalSeen = false;
  
  @Override
  public void dita_b(com.lorsatia.dita_b.dita_d warning) {
    // just swallow warnings
  }

  @Override
  public void dita_a(com.lorsatia.dita_b.dita_d error) throws com.lorsatia.dita_b.dita_d {
    throw error;
  }

  @Override
  public void dita_c(com.lorsatia.dita_b.dita_d error) throws com.lorsatia.dita_b.dita_d {
    fatalSeen = true;
    throw error;
  }

  @Override
  public boolean dita_a() {
    return fatalSeen;
  }
}
