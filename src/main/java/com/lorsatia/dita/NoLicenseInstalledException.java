package com.lorsatia.dita;

/**
 * Only to be used when a product demands a license but none is installed
 */
public class NoLicenseInstalledException extends LicenseException {
	private static final long serialVersionUID = 1L;
	protected NoLicenseInstalledException(final String licensedProduct) {
		super(strings[0] + licensedProduct + strings[1]);
		this.productName = licensedProduct;
	}

	/**
	 * Returns the product's name that doesn't have a license.
	 */
	public String getProductName() {
		return productName;
	}
	private final String productName;

    private static final String[] strings={decode(toChars("")),decode(toChars(""))};
    private static char[] toChars(final String s) {final char[] chars = s.toCharArray(); if (chars.length == 1){if(chars[0]==0x2f)chars[0]=0;else chars[0]^=0x2f;} return chars;}
    private static String decode(final char[] chars) {for(int i = 0, length = chars.length;i < length;i++) {final int xorChar; switch(i%5) {case 0: xorChar=0x74;break; case 1: xorChar=0x43;break; case 2: xorChar=0x5e;break; case 3: xorChar=0x63;break; default: xorChar=0x2f;} chars[i]^=xorChar;}return new String(chars).intern();}
}
