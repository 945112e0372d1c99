package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Represents an unqualified definition.
 */
class DitaUnqualifiedDecl extends DitaDecl {               

	private static final String kind= xorChars(toChars(""));

    /**
     * Creates an unqualified declaration.
     * @param nm the name, a leading '%' marks a parameter
     * @param type the type attribute value
     * @param value the value attribute value
     */
    public DitaUnqualifiedDecl(String nm,String type,String value) { super (nm,type,value, false); }
    
    public AttributesImpl toAttributes () { return super.toAttributes (); }

    public String getKind() { return kind; }
    
	private static String xorChars (char[] chs) {
    	final int l = chs.length;
    	for (int i=0;i<l;i++) {
    		switch (i%5) {
    		case 0: chs[i] = (char)(chs[i] ^ '~'); break;
    		case 1: chs[i] = (char)(chs[i] ^ 'h'); break;
    		case 2: chs[i] = (char)(chs[i] ^ 'V'); break;
    		case 3: chs[i] = (char)(chs[i] ^ '\r'); break;
    		default: chs[i] = (char)(chs[i] ^ '\003');
    		}
    	}
    	return new String (chs).intern ();
    }

	private static char[] toChars (String s) {
		char[] result = s.toCharArray ();
		if (result.length == 1) {
			result [0] = (char)(result [0] ^ '\003');
		}
		return result;
	}
}
