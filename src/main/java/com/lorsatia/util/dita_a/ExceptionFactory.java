package com.lorsatia.util.dita_a;

import java.util.logging.Level;

/**
 * Facilitate exception creation for use in reusable classes and interfaces.
 * <p/>
 * Some library classes may choose to throw their own exception types but may also be used
 * in environments where the use of a particular exception type may not be appropriate.
 * An {@code ExceptionFactory} can be provided to allow object to be thrown or rethrown
 * as the desired type.
 */
public interface ExceptionFactory <E extends Exception> {
	/**
	 * Create and return an exception.
	 * <p/>
	 * @param message A message for the exception
	 * @param cause The throwable that caused this one to be thrown
	 * @param iee A {@code Level} associated with the exception
	 * @return the instance of exception class {@code <E>}
	 */
	public E createException(final String message, final Throwable cause, final Level iee);
}
