package com.lorsatia.dita_b;

/**
 * A warning about a reference processed in a file model.
 */
public class ReferenceWarningException extends DitaException {
	
	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 122;

	private final com.lorsatia.dita_h.TreeNode reference;

	private final String location;
	
	/**
	 * Constructor.
	 * @param reference the reference the warning is about.
	 * @param location the location the reference is being used.
	 */
	public ReferenceWarningException(com.lorsatia.dita_h.TreeNode reference, String location) {
		super(strings[0] + location + strings[1] + reference.getSystemId() + strings[2],
			  ERROR_CODE,
			  ErrorCategory.SECOND);
		this.reference = reference;
		this.location = location;
	}
	
	
	public com.lorsatia.dita_h.TreeNode getReference() {
		return reference;
	}
	
	/**
	 * Returns the location given to the constructor.
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x69; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x38;
				break;
			case 1: 
				chars[i] ^= 0x1b;
				break;
			case 2: 
				chars[i] ^= 0x5b;
				break;
			case 3: 
				chars[i] ^= 0x01;
				break;
			case 4: 
				chars[i] ^= 0x69;
				break;
			}
		}
		return new String(chars).intern();
	}
	
	private final static String[] strings = new String[]{
		decode(toChars("")),
		decode(toChars("")),		
		decode(toChars("")),		
	};	
	
}
