package com.lorsatia.dita_e;

/**
 * Identifies a filter chain of a comparison: the chain of input A, of input B, or the output chain.
 */
public enum ChainId {
  A, B, OUTPUT
}
