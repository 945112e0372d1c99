package com.lorsatia.cores9api;

/**
 * The kind of source a {@link StageSpec} creates its stage from.
 */
public enum StageKind {
  CLASS, FILE, URL, XSLT_EXECUTABLE
}
