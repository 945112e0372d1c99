/*
 * Supplies getValue for declaration items as a fixed prefix, then one of two segments chosen by
 * the parameter flag, then the name with any leading '%' already stripped by DitaItem.
 */
package com.lorsatia.pipe.filters;

/**
 * Base class for items whose value depends on whether they are parameters. 
 */
abstract class DitaParamItem extends DitaItem {
	
	private static final String [] strings = {
		xorChars(toChars("")),
		xorChars(toChars("")),
		xorChars(toChars(""))
	};

	DitaParamItem(String nm,boolean qualified) {
		super (nm, qualified);
	}

	public String getValue () {
		// For "%abc", parameter is true and name is "abc", so the result is strings[0] +
		// strings[2] + "abc". DitaItem calls this only when name is non-null.
		return strings [0] + (parameter ? strings [2] : strings [1]) + name;
	}
	
	private static String xorChars (char[] chs) {
    	final int l = chs.length;
    	for (int i=0;i<l;i++) {
    		switch (i%5) {
    		case 0: chs[i] = (char)(chs[i] ^ ':'); break;
    		case 1: chs[i] = (char)(chs[i] ^ 'K'); break;
    		case 2: chs[i] = (char)(chs[i] ^ '\015'); break;
    		case 3: chs[i] = (char)(chs[i] ^ '1'); break;
    		default: chs[i] = (char)(chs[i] ^ 'I');
    		}
    	}
    	return new String (chs).intern ();
    }
	
	private static char[] toChars (String s) {
		char[] result = s.toCharArray ();
		if (result.length == 1) {
			result [0] = (char)(result [0] ^ 'I');
		}
		return result;
	}
}
