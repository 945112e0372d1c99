package com.lorsatia.dita_b;

/**
 * Thrown when the root elements of the two inputs differ (their expanded
 * names are not equal).
 */
public class RootElementMismatchException extends DitaException {

	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 4;
	
	private final String qName1;
	private final String qName2;
	private final String namespacedName1;
	private final String namespacedName2;
	
	/**
	 * Sole constructor.
	 * @param qName1 qualified name of the root element of the first input
	 * @param qName2 qualified name of the root element of the second input
	 * @param namespacedName1 expanded name of the root element of the first input
	 * @param namespacedName2 expanded name of the root element of the second input
	 */
	public RootElementMismatchException(String qName1, String qName2, String namespacedName1, String namespacedName2) { 
		super(strings[0] + namespacedName1 +
				strings[1] + namespacedName2 + "",
			  ERROR_CODE,
			  ErrorCategory.SECOND);
		this.qName1 = qName1;
		this.qName2 = qName2;
		this.namespacedName1 = namespacedName1;
		this.namespacedName2 = namespacedName2;
	}
	
	/**
	 * @return the qualified name of the root element of the first input
	 */
	public String getQName1() {
		return qName1;
	}

	/**
	 * @return the qualified name of the root element of the second input
	 */
	public String getQName2() {
		return qName2;
	}

	/**
	 * @return the expanded name of the root element of the first input
	 */
	public String getNamespacedName1() {
		return namespacedName1;
	}

	/**
	 * @return the expanded name of the root element of the second input
	 */
	public String getNamespacedName2() {
		return namespacedName2;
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
