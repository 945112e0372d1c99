package com.lorsatia.cores9api;

/**
 * The kind of source a {@link StageSpec} creates its stage from.
 */
public enum dita_b {
  CLASS, FILE, URL, XSLT_EXECUTABLE
}
