package com.lorsatia.dita_h;

import javax.xml.transform.Result;

/**
 * The result of a comparison: which nodes of the two inputs pair up, written out as a delta.
 */
public interface ComparisonResult {

  /** Sets input 0 or 1. */
  void setInput(int input, DitaProcessor document);

  /** Starts a result for the inputs set. */
  void begin();

  /** Makes the result the whole tree of one input: the inputs are equal. */
  void setEqualTree(int input, TreeElement root);

  /**
   * Pairs a node of input 0 with a node of input 1.
   * @param same true if the two are equal, false if the pair is changed
   */
  void addPair(TreeNode first, TreeNode second, boolean same);

  /** Ends the result; only an ended result is written. */
  void setEnded(boolean ended);

  /** Writes the result. */
  void write(Result result, com.lorsatia.dita_b.ErrorHandler errorHandler) throws com.lorsatia.dita_b.DitaException;
}
