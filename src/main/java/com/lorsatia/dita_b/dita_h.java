package com.lorsatia.dita_b;

/**
 * dita_d generated when the specialisation attribute in the topic document
 * has an invalid value.
 */
public class dita_h extends DitaException {

	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 4;
	
	private final String document;
	private final String element;
	private final String attributeValue;
	private final String expectedValue;
	
	/**
	 * Sole constructor.
	 * @param document document being processed
	 * @param element element whose specialisation attribute is invalid
	 * @param attributeValue specialisation attribute value
	 * @param expectedValue expected value
	 */
	public dita_h(String document, String element, String attributeValue, String expectedValue) { 
		super(strings[0] + attributeValue +
				strings[1] + expectedValue + "",
			  ERROR_CODE,
			  ErrorCategory.SECOND);
		this.document = document;
		this.element = element;
		this.attributeValue = attributeValue;
		this.expectedValue = expectedValue;
	}
	
	/**
	 * @return the document
	 */
	public String dita_d() {
		return document;
	}

	/**
	 * @return the element
	 */
	public String dita_e() {
		return element;
	}

	/**
	 * @return the specialisation attribute value
	 */
	public String dita_f() {
		return attributeValue;
	}

	/**
	 * @return the expected value
	 */
	public String dita_g() {
		return expectedValue;
	}

	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0xa; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x20;
				break;
			case 1: 
				chars[i] ^= 0x75;
				break;
			case 2: 
				chars[i] ^= 0x61;
				break;
			case 3: 
				chars[i] ^= 0x0b;
				break;
			case 4: 
				chars[i] ^= 0xa;
				break;
			}
		}
		return new String(chars).intern();
	}
	
	private final static String[] strings = new String[]{
		decode(toChars("")),
		decode(toChars("")),
	};	
	
}
