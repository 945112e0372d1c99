package com.lorsatia.pipe.filters;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Base class for dita items. 
 */
abstract class DitaItem {
	/** The item name, without a leading '%'. */
	protected final String name;
	
	/** Set when the value attribute is added to the attributes. */
	protected final boolean qualified;
	
	/** Set if the given name started with '%'. */
	protected final boolean parameter;
	
	private static final String [] strings = {
		xorChars(toChars("")),
		xorChars(toChars("")),
		xorChars(toChars("")),
		xorChars(toChars("")),
		xorChars(toChars("")),
		xorChars(toChars(""))		
	};

	DitaItem(String nm,boolean qualified) {
		this.parameter = nm != null && nm.length() > 0 && nm.charAt (0) == '%';
		this.name = parameter ? nm.substring(1) : nm;
		this.qualified = qualified;
	}

	/**
	 * Creates the attributes describing this item.
	 * Subclasses add their own attributes.
	 */
	public AttributesImpl toAttributes () {
		AttributesImpl result = new AttributesImpl ();
		if (name != null) 
		{
			result.addAttribute ("",strings [2],strings [2],strings [3], name);
			if (qualified)
				result.addAttribute (strings [1],strings [4],strings [5],strings [3], getValue());
		}
		return result;
	}

	/**
	 * @return The value added to the attributes of a qualified item.
	 */
	public abstract String getValue();
	
	/**
	 * @return The kind string of this item.
	 */
	public abstract String getKind();
	
	/**
	 * @return The kind string of this item behind a fixed prefix.
	 */
	public String getTag() { return strings[0] + getKind(); }
	
	private static char[] toChars (String s) {
		char[] result = s.toCharArray ();
		if (result.length == 1) {
			result [0] = (char)(result [0] ^ 'L');
		}
		return result;
	}

	private static String xorChars (char[] chs) {
		final int l = chs.length;
		for (int i=0;i<l;i++) {
			switch (i%5) {
			case 0: chs[i] = (char)(chs[i] ^  7); break;
			case 1: chs[i] = (char)(chs[i] ^ 'g'); break;
			case 2: chs[i] = (char)(chs[i] ^ 'i'); break;
			case 3: chs[i] = (char)(chs[i] ^ 'y'); break;
			default: chs[i] = (char)(chs[i] ^ 'L');
			}
		}
		return new String (chs).intern ();
	}	
}
