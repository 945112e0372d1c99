package com.lorsatia.dita;

/**
 * The mode the command line runs in.
 */
enum CliMode {
  Compare, Describe, License
}
