package com.lorsatia.dita_b;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

public abstract class XmlComparator {

	public static final String dita_a_2 = decode(toChars(""));
	/**
	* Sub-classes must provide a constructor with no parameters. 
	*/
	protected XmlComparator() {
	}

	/**
	* Set the value of the named feature.
	* @param name The name of the feature.
	* @param value true to enable the feature, false to disable the feature.
	* @exception UnsupportedSettingException Thrown when the name is invalid, or the implementation chooses not to recognise the feature name.
	*/
	public abstract void setFeature(String name, boolean value)
		throws UnsupportedSettingException;

	/**
	* Get the value of the named feature.
	* @param name The name of the feature.
	* @return true if enabled, false if disabled.
	* @exception UnsupportedSettingException Thrown when the name is invalid, or the implementation chooses not to recognise the feature name.
	*/
	public abstract boolean getFeature(String name)
		throws UnsupportedSettingException;

	/**
	* This method allows an application to set a property on an underlying 'configuration' object.
	* @param name The name of the property.
	* @param property An object that is related to the property.
	* @exception UnsupportedSettingException Thrown when this exception is explicitly raised by the implementation.
	* Not all implementations support all properties.
	*/
	public abstract void setProperty(String name, Object property)
		throws UnsupportedSettingException;

	/**
	* Returns the value that was previously set with a call to {@link #setProperty(String, Object)}.
	* Not all implementations support all features.
	* @param name The name of the feature/property.
	* @return The value of the feature/property that has been set. 
	* @exception UnsupportedSettingException Thrown when this exception is explicitly raised by the implementation .
	*/
	public abstract Object getProperty(String name)
		throws UnsupportedSettingException;

	/**
	* Compares two documents and writes the result of the comparison.
	* @param s1 the first file to be compared.
	* @param s2 the second file to be compared.
	* @param output the result of the comparison operation
	* @exception DitaException Thrown if there is a problem comparing
	* the two documents regardless of how
	* the error is reported by the underling
	* implementation.
	*/
	public abstract void compare(
		Source s1,
		Source s2,
		Result output)
		throws DitaException;

	/**
	* Checks two documents to see if they are logically the same.  The
	* exact definition of "logically the same" depends on the configuration
	* settings of the implementation of this class.
	* @param docA the first file to be compared.
	* @param docB the second file to be compared.
	* @return true if the two documents are determined to
	* be logically the same; false otherwise.
	* @exception DitaException Thrown if there is a problem determining
	* whether the two documents are the same, regardless of how
	* the error is reported by the underling implementation.
	*/
	public abstract boolean isEqual(Source docA, Source docB)
		throws DitaException;

	public abstract void setErrorHandler(ErrorHandler errorHandler) throws IllegalArgumentException;

	/**
	 * Returns the error handler set with {@link #setErrorHandler(ErrorHandler)}.
	 * @return The current error handler.
	 */
	public abstract ErrorHandler getErrorHandler();

	public abstract void dita_a(long[] values)
        throws dita_v, dita_bb, dita_t, dita_y, dita_w, dita_x, dita_u;

	/**
	 * Sets the listener that is notified periodically while elements are compared.
	 * @param listener The heartbeat listener.
	 */
	public abstract void setHeartbeatListener(Action listener);

	
	
	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x55; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x77;
				break;
			case 1: 
				chars[i] ^= 0x07;
				break;
			case 2: 
				chars[i] ^= 0x4c;
				break;
			case 3: 
				chars[i] ^= 0x18;
				break;
			case 4: 
				chars[i] ^= 0x55;
				break;
			}
		}
		return new String(chars).intern();
	}
	
}
