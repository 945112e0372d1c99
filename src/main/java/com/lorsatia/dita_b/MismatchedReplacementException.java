package com.lorsatia.dita_b;

public class MismatchedReplacementException extends DitaException {
	
	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 104;

	private final com.lorsatia.dita_h.TreeNode originalReference;
	private final com.lorsatia.dita_h.TreeNode matchedReference;
	
	/**
	 * Constructor.
	 * @param matchedReference intended to be the reference in the first document
	 * that corresponds to the 'same' document in the second.
	 * @param originalReference the reference in the original
	 * whose replacement in the new document is not the same document.
	 */
	public MismatchedReplacementException(com.lorsatia.dita_h.TreeNode matchedReference
				   , com.lorsatia.dita_h.TreeNode originalReference) {
		super(strings[3] + originalReference.getSystemId() + strings[4] + strings[0] + matchedReference.getSystemId() + strings[2] + strings[1],
			  ERROR_CODE,
			  ErrorCategory.SECOND);
		this.originalReference = originalReference;
		this.matchedReference = matchedReference;
	}

	/**
	 * Returns a reference in the original that does not match
	 * to the same file in the new document.
	 * @return the original reference
	 */
	public com.lorsatia.dita_h.TreeNode getOriginalReference() {
		return originalReference;
	}
	
	/**
	 * Returns a reference in the original that is matched
	 * to a reference in the new document which refers to a different
	 * file.
	 * @return the matched reference
	 */
	public com.lorsatia.dita_h.TreeNode getMatchedReference() {
		return matchedReference;
	}	
	
	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x40; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x28;
				break;
			case 1: 
				chars[i] ^= 0x10;
				break;
			case 2: 
				chars[i] ^= 0x5c;
				break;
			case 3: 
				chars[i] ^= 0x4d;
				break;
			case 4: 
				chars[i] ^= 0x40;
				break;
			}
		}
		return new String(chars).intern();
	}
	
	private final static String[] strings = new String[]{
		decode(toChars("")),
		decode(toChars("")), 	
		decode(toChars("")), 	
		decode(toChars("")), 	
		decode(toChars("")), 	
	};	

}
