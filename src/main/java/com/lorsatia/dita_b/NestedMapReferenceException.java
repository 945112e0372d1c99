package com.lorsatia.dita_b;

/**
 * The two maps being compared contain references that
 * resolve to another map.
 */
public class NestedMapReferenceException extends DitaException {

	private static final long serialVersionUID = 1;
	private static final int ERROR_CODE = 103;

	private final com.lorsatia.dita_h.TreeNode secondReference;
	private final com.lorsatia.dita_h.TreeNode firstReference;
		
	/**
	 * Constructor
	 * @param firstReference In the first DITAMAP, the reference that 
	 * resolves to a ditamap.
	 * @param secondReference In the second DITAMAP, the reference that 
	 * resolves to a ditamap.
	 */
	public NestedMapReferenceException(com.lorsatia.dita_h.TreeNode firstReference,
								   com.lorsatia.dita_h.TreeNode secondReference) {
		super(strings[2] + secondReference.getSystemId() + 
				strings[0] + 
				firstReference.getSystemId() + strings[1],
			  ERROR_CODE,
			  ErrorCategory.SECOND);
		this.secondReference = secondReference;
		this.firstReference = firstReference;
	}	

	public com.lorsatia.dita_h.TreeNode getSecondReference() {
		return secondReference;
	}
	
	public com.lorsatia.dita_h.TreeNode getFirstReference() {
		return firstReference;
	}	
	
	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x77; } 
		return tempChars;
	}

	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x7a;
				break;
			case 1: 
				chars[i] ^= 0x5e;
				break;
			case 2: 
				chars[i] ^= 0x19;
				break;
			case 3: 
				chars[i] ^= 0x48;
				break;
			case 4: 
				chars[i] ^= 0x77;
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
