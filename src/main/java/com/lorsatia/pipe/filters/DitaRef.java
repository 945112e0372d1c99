/*
 * Reference item that always passes qualified as true, so DitaItem adds a value attribute built
 * from a fixed prefix and the name. An href attribute follows only when it is non-null.
 */
package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Represents a qualified item with one optional extra attribute.
 */
class DitaRef extends DitaItem {               
    
    private final String href;
    /**
     * Roles by index: 0 is the href attribute type, 1 is its local and qualified name, 2 is the
     * kind, and 3 is the value prefix.
     */
    private static final String [] strings = {
    	xorChars(toChars("")),
    	xorChars(toChars("")),
    	xorChars(toChars("")),
    	xorChars(toChars(""))
    };


    /**
     * Creates the item.
     * @param name the item name
     * @param href the extra attribute value
     */
    DitaRef (String name,String href) {
    	// true makes DitaItem.toAttributes add the value from getValue whenever name is non-null.
    	super (name,true);
    	this.href = href;
    }

    public String getValue () {
    	// Through toAttributes, name is non-null here, so the literal "null" is never concatenated
    	// on that path.
    	return strings[3] + name;
    }
    
    public AttributesImpl toAttributes () {
    	AttributesImpl result = super.toAttributes ();
    	// A null href adds nothing, leaving only the attributes added by DitaItem.
    	if (href != null) result.addAttribute("",strings [1],strings [1],strings [0],href);
    	return result;
    }
    
    public String getKind() { return strings [2]; }
    
    private static char[] toChars (String s) {
    	char[] result = s.toCharArray ();
    	if (result.length == 1) {
    		result [0] = (char)(result [0] ^ '\020');
    	}
    	return result;
    }

	/**
	 * Uses the same index mod 5 XOR scheme as the other items, but with its own keys.
	 */
	private static String xorChars (char[] chs) {
    	final int l = chs.length;
    	for (int i=0;i<l;i++) {
    		switch (i%5) {
    		case 0: chs[i] = (char)(chs[i] ^ '\016'); break;
    		case 1: chs[i] = (char)(chs[i] ^ '6'); break;
    		case 2: chs[i] = (char)(chs[i] ^ 'N'); break;
    		case 3: chs[i] = (char)(chs[i] ^ '7'); break;
    		default: chs[i] = (char)(chs[i] ^ '\020');
    		}
    	}
    	return new String (chs).intern ();
    }
    
}
