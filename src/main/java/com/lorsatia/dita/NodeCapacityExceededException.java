package com.lorsatia.dita;

/**
 * Indicates that the node capacity limit imposed by the product's
 * license key has been exceeded.   
 */
public class NodeCapacityExceededException extends LicenseException {
	private static final long serialVersionUID = 1L;
	protected NodeCapacityExceededException(final int licCapacity, final int reqCapacity, final String systemId) {
		super(strings[3] + systemId + strings[2] + reqCapacity + strings[1] + licCapacity + strings[0]);
		this.licensedCapacity = licCapacity;
		this.requiredCapacity = reqCapacity;
		this.systemId = systemId;
	}
	
	/**
	 * The Node Capacity allowed for this product
	 */
	public int getLicensedCapacity() {
		return licensedCapacity;
	}
	
	/**
	 * Returns the Node Capacity required for this product
	 */
	public int getRequiredCapacity( ) {
		return requiredCapacity;
	}
	
	/**
	 * Returns the system Id of the document with too many nodes
	 */
	public String getSystemId( ) {
		return systemId;
	}
	
	private final int licensedCapacity;
	private final int requiredCapacity;
	private final String systemId;

    private static final String[] strings={decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
    private static char[] toChars(final String s) {final char[] chars = s.toCharArray(); if (chars.length == 1){if(chars[0]==0x57)chars[0]=0;else chars[0]^=0x57;} return chars;}
    private static String decode(final char[] chars) {for(int i = 0, length = chars.length;i < length;i++) {final int xorChar; switch(i%5) {case 0: xorChar=0x44;break; case 1: xorChar=0x30;break; case 2: xorChar=0x0c;break; case 3: xorChar=0x3a;break; default: xorChar=0x57;} chars[i]^=xorChar;}return new String(chars).intern();}
}
