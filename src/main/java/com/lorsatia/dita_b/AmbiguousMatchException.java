package com.lorsatia.dita_b;

public class AmbiguousMatchException extends DitaException {
	
	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 106;

	private final com.lorsatia.dita_h.TreeNode reference;
	
	/**
	 * Constructor.
	 * @param reference the reference in the original that will be mapped to two 'same'
	 * elements. 
	 */
	public AmbiguousMatchException(com.lorsatia.dita_h.TreeNode reference) {
		super(strings[0] + reference.getSystemId() + strings[1],
			  ERROR_CODE,
			  ErrorCategory.SECOND);
		this.reference = reference;
	}

	/**
	 * Returns the reference in the original that will be mapped to two 'same'
	 * elements.
	 * @return the reference
	 */
	public com.lorsatia.dita_h.TreeNode getReference() {
		return reference;
	}

	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x65; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x08;
				break;
			case 1: 
				chars[i] ^= 0x23;
				break;
			case 2: 
				chars[i] ^= 0x50;
				break;
			case 3: 
				chars[i] ^= 0x36;
				break;
			case 4: 
				chars[i] ^= 0x65;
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
