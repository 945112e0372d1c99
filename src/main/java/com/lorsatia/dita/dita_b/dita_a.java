package com.lorsatia.dita.dita_b;

/**
 * The state of a topic request: being set up, ready to be submitted to a worker, or processed.
 */
public enum dita_a { BEING_CONFIGURED, IS_CONFIGURED, PROCESSED }
