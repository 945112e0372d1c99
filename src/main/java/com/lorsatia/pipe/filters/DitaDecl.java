/*
 * Declaration item that adds optional type and value attributes to the attributes built by
 * DitaItem, and reports one of two kind strings depending on whether the name began with '%'. The
 * qualified flag given to the parent decides whether the computed value attribute from
 * DitaParamItem is added as well.
 */
package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Represents a declaration with an optional type and value.
 */
class DitaDecl extends DitaParamItem {
			
    private final String type, value;

    private static final String [] strings = {
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars(""))
	};

    /**
     * Creates a qualified declaration.
     * @param nm the name, a leading '%' marks a parameter
     * @param type the type attribute value
     * @param value the value attribute value
     */
    public DitaDecl(String nm,String type,String value) { this (nm,type,value, true); }
    /**
     * Package-private so subclasses can pass qualified as false; the public constructor always
     * passes true.
     */
    DitaDecl(String nm,String type,String value, boolean qualified) {
    	super (nm, qualified); 
    	this.value = value; this.type = type;
    }

    public AttributesImpl toAttributes () {
    	AttributesImpl result = super.toAttributes ();
    	// A null type or value adds no attribute, so the list holds only the values given; both
    	// attributes share strings[4] as their attribute type.
    	if (type != null) result.addAttribute ("",strings [2],strings [2],strings [4],type);
    	if (value != null) result.addAttribute ("",strings [3],strings [3],strings [4],value);
        return result;
    }
    
    /**
     * parameter is set by DitaItem when the name started with '%'.
     */
    public String getKind() { return parameter ? strings [1] : strings [0]; }
    
	/**
	 * XORs each char with a key chosen by its index mod 5; for example, index 7 uses the case 2
	 * key. Interning makes equal results share one instance.
	 */
	private static String xorChars (char[] chs) {
    	final int l = chs.length;
    	for (int i=0;i<l;i++) {
    		switch (i%5) {
    		case 0: chs[i] = (char)(chs[i] ^ 'M'); break;
    		case 1: chs[i] = (char)(chs[i] ^ 'I'); break;
    		case 2: chs[i] = (char)(chs[i] ^ 'H'); break;
    		case 3: chs[i] = (char)(chs[i] ^ '\031'); break;
    		default: chs[i] = (char)(chs[i] ^ 'U');
    		}
    	}
    	return new String (chs).intern ();
    }
	
	/**
	 * A one-char input is XORed once here, and xorChars then XORs index 0 again with its own case
	 * 0 key.
	 */
	private static char[] toChars (String s) {
		char[] result = s.toCharArray ();
		if (result.length == 1) {
			result [0] = (char)(result [0] ^ 'U');
		}
		return result;
	}
}
