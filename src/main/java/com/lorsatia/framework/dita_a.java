package com.lorsatia.framework;

import java.util.logging.Logger;

/**
 * Holds the logger of the framework.
 */
public enum dita_a {
	INSTANCE;

	private final Logger logger = Logger.getLogger(dita_a.class.getPackage().getName());

	public Logger getLogger() {
		return logger;
	}
}
