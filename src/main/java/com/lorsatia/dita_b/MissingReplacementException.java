package com.lorsatia.dita_b;

/**
 * An exception to be raised when the replacement for a reference
 * in the original document cannot be found.
 */
public class MissingReplacementException extends DitaException {
	
	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 105;
	
	private final com.lorsatia.dita_h.TreeNode reference;
	
	/**
	 * Constructor.
	 * @param reference the reference in the original document 
	 * whose replacement could not be found.
	 */
	public MissingReplacementException(com.lorsatia.dita_h.TreeNode reference) {
		super(strings[0] + reference.getSystemId() + strings[1],
			  ERROR_CODE,
			  ErrorCategory.SECOND);
		this.reference = reference;
	}

	/**
	 * Returns the reference in the original that could not have 
	 * a replacement matched for it.
	 * @return the reference
	 */
	public com.lorsatia.dita_h.TreeNode getReference() {
		return reference;
	}

	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x42; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x46;
				break;
			case 1: 
				chars[i] ^= 0x24;
				break;
			case 2: 
				chars[i] ^= 0x70;
				break;
			case 3: 
				chars[i] ^= 0x36;
				break;
			case 4: 
				chars[i] ^= 0x42;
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
