package com.lorsatia.dita;

/**
 * The mode the command line runs in.
 */
enum dita_d {
  Compare, Describe, License
}
