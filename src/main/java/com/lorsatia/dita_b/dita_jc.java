/*
 * Builds the factory's concrete products: a new DitaXmlComparator for each comparator request, and
 * for each reader request a MergingXmlReader wrapping a comparator it builds.
 */
package com.lorsatia.dita_b;

/**
 * The standard concrete implementation of the {@link XmlComparatorFactory}.
 */
class dita_jc extends XmlComparatorFactory {

	public XmlComparator newComparator() throws UnsupportedSettingException {
		return new DitaXmlComparator();
	}

	public ComparingXmlReader newXmlReader() throws UnsupportedSettingException {
		// Goes through newComparator, so a subclass that overrides it also supplies the reader's
		// comparator.
		return new MergingXmlReader(newComparator());
	}

	public boolean hasFeature(String name) {
		// A null name throws NullPointerException, because equals is called on it.
		return (name.equals(strings[0]) ||
		        name.equals(strings[2]) ||
		        name.equals(strings[1]) ||
		        name.equals(strings[1]) );
	}
	
	private static char[] toChars(String s) {
		char[] tempChars = s.toCharArray();
		if (tempChars.length == 1) { tempChars[0] ^= 0x1c; } 
		return tempChars;
	}

	/**
	 * XORs each character in place with one of five keys, chosen by index modulo 5, and then
	 * interns the result.
	 */
	private static String decode(char[] chars) {
		for(int i = 0, length = chars.length; i < length; i++) {
			switch(i % 5) {
			case 0: 
				chars[i] ^= 0x2b;
				break;
			case 1: 
				chars[i] ^= 0x3d;
				break;
			case 2: 
				chars[i] ^= 0x79;
				break;
			case 3: 
				chars[i] ^= 0x7f;
				break;
			case 4: 
				chars[i] ^= 0x1c;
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
