package com.lorsatia.framework.exception;

/**
 * Base framework exception. It wraps an underlying exception, which is
 * available through the getCause() method.
 */
public class FrameworkException extends Exception {

	/**
	 * Builds a new framework exception.
	 * 
	 * @param _description
	 *            the description of the problem.
	 * @param _underlyingException
	 *            the underlying exception.
	 */
	public FrameworkException(final String _description,
			final Throwable _underlyingException) {
		super(_description, _underlyingException);
	}

	public static int errorCount = 0;
	private static final long serialVersionUID = -4700397381730704574L;
}
