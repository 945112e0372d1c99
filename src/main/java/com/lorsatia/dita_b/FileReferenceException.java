/*
 * Error with code 401 in the third category that links one file reference from each of two
 * documents. The message places both system IDs between entries of the strings table, and the
 * getters return those IDs, not the nodes.
 */
package com.lorsatia.dita_b;

public class FileReferenceException extends DitaException {
	
	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 401;

	private final com.lorsatia.dita_h.TreeNode firstReference;
	private final com.lorsatia.dita_h.TreeNode secondReference;
	
	/**
	 * Constructor
	 * @param firstReference file reference from the first document
	 * @param secondReference file reference from the second document
	 */
	public FileReferenceException(com.lorsatia.dita_h.TreeNode firstReference, com.lorsatia.dita_h.TreeNode secondReference) {
		// The table is read in the order 2, 0, 1, so the third entry comes before the first ID.
		super(strings[2] + firstReference.getSystemId() +
				strings[0] + secondReference.getSystemId() + strings[1],
			  ERROR_CODE,
			  ErrorCategory.THIRD);
		this.firstReference = firstReference;
		this.secondReference = secondReference;
	}

	public String getFirstReference() {
		return firstReference.getSystemId();
	}
	
	public String getSecondReference() {
		return secondReference.getSystemId();
	}

	/**
	 * Only a one-character input is changed here: it is XORed with the index-4 key, and decode
	 * then XORs it again with the index-0 key.
	 */
	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x04; } 
		return tempChars;
	}

	/**
	 * Changes the array in place: each char is XORed with one of five keys picked by index mod 5,
	 * so index 7 takes the index-2 key. The result is interned.
	 */
	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x43;
				break;
			case 1: 
				chars[i] ^= 0x6d;
				break;
			case 2: 
				chars[i] ^= 0x30;
				break;
			case 3: 
				chars[i] ^= 0x3b;
				break;
			case 4: 
				chars[i] ^= 0x04;
				break;
			}
		}
		return new String(chars).intern();
	}
	
	/**
	 * Built during class initialisation, so it is ready before any constructor's super call reads
	 * it.
	 */
	private final static String[] strings = new String[]{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")), 
	};	
	
}
