package com.lorsatia.framework;

import java.util.logging.Logger;

/**
 * Holds the logger of the framework.
 */
public enum FrameworkLogger {
	INSTANCE;

	private final Logger logger = Logger.getLogger(FrameworkLogger.class.getPackage().getName());

	public Logger getLogger() {
		return logger;
	}
}
