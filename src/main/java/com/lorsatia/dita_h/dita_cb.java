package com.lorsatia.dita_h;

import javax.xml.transform.Result;

/**
 * The result of a comparison: which nodes of the two inputs pair up, written out as a delta.
 */
public interface dita_cb {

  /** Sets input 0 or 1. */
  void dita_a(int input, DitaProcessor document);

  /** Starts a result for the inputs set. */
  void dita_a();

  /** Makes the result the whole tree of one input: the inputs are equal. */
  void dita_c(int input, dita_n root);

  /**
   * Pairs a node of input 0 with a node of input 1.
   * @param same true if the two are equal, false if the pair is changed
   */
  void dita_a(dita_w first, dita_w second, boolean same);

  /** Ends the result; only an ended result is written. */
  void dita_a(boolean ended);

  /** Writes the result. */
  void dita_a(Result result, com.lorsatia.dita_b.ErrorHandler errorHandler) throws com.lorsatia.dita_b.DitaException;
}
