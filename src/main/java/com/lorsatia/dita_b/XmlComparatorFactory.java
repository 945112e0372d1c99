package com.lorsatia.dita_b;

public abstract class XmlComparatorFactory {

	private static final String PROPERTY_NAME = decode(toChars(""));
	private static final String DEFAULT_CLASS_NAME = decode(toChars(""));
	private static final String errorMessage = decode(toChars(""));

	/**
	 * Sub-classes must provide a constructor with no parameters. 
	 */
	protected XmlComparatorFactory(){}

	/**
	 * Creates an <code>XmlComparatorFactory</code> object, using the class named by a system
	 * property or the default implementation.
	 * @return The newly created <code>XmlComparatorFactory</code> object.
	 * @exception DitaFailure Thrown if the implementation is not available or cannot be instantiated.
	 */
	public static XmlComparatorFactory newInstance() throws DitaFailure {
		String className;
		try {
			className = System.getProperty(PROPERTY_NAME);
		} catch (SecurityException se) {
			throw new DitaFailure(errorMessage, se);
		}
		if (className == null) {
			className = DEFAULT_CLASS_NAME;
		}
		try {
			return (XmlComparatorFactory) Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			throw new DitaFailure(e);
		} catch (InstantiationException e) {
			throw new DitaFailure(e);
		} catch (IllegalAccessException e) {
			throw new DitaFailure(e);
		}
	}

	/**
	 * Creates a new comparator, on which features, properties
	 * and the error handler can then be set.
	 * @return A new XmlComparator
	 * @throws UnsupportedSettingException When the end user asks for a feature that
	 * is not supported.
	 */
	public abstract XmlComparator newComparator() throws UnsupportedSettingException;

	/**
	 * Creates an XML reader that compares two inputs and reports the result to its content handler.
	 * @return The newly created reader.
	 * @exception UnsupportedSettingException Thrown if the feature that is being asked for in not supported.
	 */
	public abstract ComparingXmlReader newXmlReader() throws UnsupportedSettingException;

	/**
	 * Tests that a feature is supported.
	 * @param name The name of the feature
	 * @return true if the feature is supported false otherwise.
	 */
	public abstract boolean hasFeature(String name);
	
	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x1e; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x50;
				break;
			case 1: 
				chars[i] ^= 0x45;
				break;
			case 2: 
				chars[i] ^= 0x45;
				break;
			case 3: 
				chars[i] ^= 0x63;
				break;
			case 4: 
				chars[i] ^= 0x1e;
				break;
			}
		}
		return new String(chars).intern();
	}
	
}
