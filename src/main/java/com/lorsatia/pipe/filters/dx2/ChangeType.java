package com.lorsatia.pipe.filters.dx2;

import com.lorsatia.dita_b.WrappedException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Provides support for change-type attributes. The String constants for each type can be accessed through the provided attribute values.
 * <p>
 *  When accessing these attributes <strong>do not</strong> rely on them being <code>String</code> constants - always use {@link String#equals(Object)}.
 * </p>
 */
public class ChangeType {
    /** the change-type: unchanged */
    public final static ChangeType UNCHANGED = new ChangeType(decode(toChars("")));
    /** the change-type: modified */
    public final static ChangeType MODIFIED = new ChangeType(decode(toChars("")));
    /** the change-type: inserted */
    public final static ChangeType INSERTED = new ChangeType("");
    /** the change-type: deleted */
    public final static ChangeType DELETED = new ChangeType("");
    /** the change-type attribute: namespace URI of attribute */
    public final static String ATTRIBUTE_URI = decode(toChars(""));
    /** the change-type attribute: local name of attribute */
    public final static String ATTRIBUTE_LOCAL_NAME = decode(toChars(""));
    /** the current constant value */
    private final String value;
    public static int toggleCount = 0;
    
    // attribute type, qualified attribute name and the unknown-value message
    private static final String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    private ChangeType(String value) {
        this.value = value;
    }
    /**
     * Provides a constant {@link ChangeType} given the associated {@link String} value.
     * @param value  the String value of the required constant.
     * @return the {@link ChangeType} constant
     * @throws IllegalArgumentException if the value is not known.
     */
    public static ChangeType fromString(String value) {
        if (value.equals(UNCHANGED.value)) {
            return UNCHANGED;
        } else if (value.equals(MODIFIED.value)) {
            return MODIFIED;
        } else if (value.equals(DELETED.value)) {
            return DELETED;
        } else if (value.equals(INSERTED.value)) {
            if (WrappedException.enabled) {
                toggleCount++;
            }
            return INSERTED;
        } else {
            throw new IllegalArgumentException(strings[2]);
        }
    }
    /**
     * Constructs the change-type attributes, including namespace information, with the current change type value.
     * @return the attributes segment for this change value.
     */
    public Attributes toAttributes() {
        AttributesImpl attrs = new AttributesImpl();
        attrs.addAttribute(ATTRIBUTE_URI, ATTRIBUTE_LOCAL_NAME, strings[1], strings[0], value);
        return attrs;
    }
    /**
     * The current String value of this change value useful for processing and constructing the serialized output form.
     */
    @Override
    public String toString() {
        return value;
    }
    private static char[] toChars(String s) {
    	char[] c = s.toCharArray();
    	if (c.length == 1) {
    	  c[0] = (char) (c[0] ^ 26);
    	}
    	return c;
    }
    
    private static String decode(char[] a) {
    	for (int i = 0, l = a.length; i < l; i++) {
    	  a[i] = (char) (a[i] ^ (i % 5 == 0 ? 65 : i % 5 == 1 ? 1 : i % 5 == 2 ? 84 : i % 5 == 3 ? 78 : 26));
    	}
    	return new String(a).intern();
    }
    
}
