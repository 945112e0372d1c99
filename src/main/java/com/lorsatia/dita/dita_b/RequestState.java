package com.lorsatia.dita.dita_b;

/**
 * The state of a topic request: being set up, ready to be submitted to a worker, or processed.
 */
public enum RequestState { BEING_CONFIGURED, IS_CONFIGURED, PROCESSED }
