package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Represents a qualified item with four optional extra attributes.
 */
class DitaEntity extends DitaItem {               
    private final String keyref;
    private final String href, scope, format;
    private static final String [] strings = {
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars("")),
        xorChars(toChars(""))
    };

    /**
     * Creates the item.
     * @param keyref first extra attribute value, also part of the value string
     * @param name the item name
     * @param href second extra attribute value
     * @param scope third extra attribute value
     * @param format fourth extra attribute value
     */
    DitaEntity (String keyref,String name,String href,String scope,String format) {
    	super (name,true);
        this.keyref=keyref;
        this.href = href;
        this.scope=scope;
        this.format = format;
    }

    public String getValue () {
    	return strings [1] + keyref + "" + name + "";
    }
    
    public AttributesImpl toAttributes () {
    	AttributesImpl result = super.toAttributes ();
    	if (keyref != null) result.addAttribute("",strings [4],strings [4],strings [6],keyref);
    	if (href != null) result.addAttribute("",strings [5],strings [5],strings [6],href);
    	if (scope != null) result.addAttribute("",strings [2],strings [2],strings [6],scope);
    	if (format != null) result.addAttribute("",strings [3],strings [3],strings [6],format);
        return result;
    }
    
    public String getKind() { return strings [0]; }
    
    private static char[] toChars (String s) {
    	char[] result = s.toCharArray ();
    	if (result.length == 1) {
    		result [0] = (char)(result [0] ^ ':');
    	}
    	return result;
    }

	private static String xorChars (char[] chs) {
    	final int l = chs.length;
    	for (int i=0;i<l;i++) {
    		switch (i%5) {
    		case 0: chs[i] = (char)(chs[i] ^ 'l'); break;
    		case 1: chs[i] = (char)(chs[i] ^ '"'); break;
    		case 2: chs[i] = (char)(chs[i] ^ '\021'); break;
    		case 3: chs[i] = (char)(chs[i] ^ '\001'); break;
    		default: chs[i] = (char)(chs[i] ^ ':');
    		}
    	}
    	return new String (chs).intern ();
    }
}
