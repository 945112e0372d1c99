package com.lorsatia.framework;

/**
 * What a pipeline writes: one result file, or a folder of results.
 */
public enum OutputMode {
	FILE, FOLDER
}
