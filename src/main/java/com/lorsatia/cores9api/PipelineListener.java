package com.lorsatia.cores9api;

/**
 * A listener of a {@link Pipeline}. A pipeline keeps its listeners; it has no events of its own to report.
 */
public interface PipelineListener {
}
