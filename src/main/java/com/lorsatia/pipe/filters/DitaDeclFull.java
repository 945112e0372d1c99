package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Represents a qualified definition with one extra attribute.
 */
class DitaDeclFull extends DitaDecl {               
    
	private final String extra;
	
    private static final String [] strings = {
    	xorChars(toChars("")),
    	xorChars(toChars("")),
    	xorChars(toChars("")),
    };
    
    /**
     * Creates a qualified declaration with an extra attribute.
     * @param nm the name, a leading '%' marks a parameter
     * @param type the type attribute value
     * @param value the value attribute value
     * @param extra the extra attribute value
     */
    public DitaDeclFull(String nm,String type,String value,String extra) { super (nm,type,value, true); this.extra = extra; }
    public AttributesImpl toAttributes () {
    	AttributesImpl result = super.toAttributes ();
    	if (extra != null) result.addAttribute ("",strings [0],strings [0],strings [1],extra); 
        return result;
    }
    
    public String getKind() { return strings [2]; }
    
	private static String xorChars (char[] chs) {
    	final int l = chs.length;
    	for (int i=0;i<l;i++) {
    		switch (i%5) {
    		case 0: chs[i] = (char)(chs[i] ^ 'j'); break;
    		case 1: chs[i] = (char)(chs[i] ^ 'J'); break;
    		case 2: chs[i] = (char)(chs[i] ^ '7'); break;
    		case 3: chs[i] = (char)(chs[i] ^ '6'); break;
    		default: chs[i] = (char)(chs[i] ^ 'D');
    		}
    	}
    	return new String (chs).intern ();
    }
	
	private static char[] toChars (String s) {
		char[] result = s.toCharArray ();
		if (result.length == 1) {
			result [0] = (char)(result [0] ^ 'D');
		}
		return result;
	}
}
