/*
 * Reports a pair of references at a severity the caller chooses. The Severity's value becomes the
 * error code, and the category is always the second one. The message holds each reference resolved
 * against itself. Both nodes are kept and the getters return them unchanged.
 */
package com.lorsatia.dita_b;

public class ReferenceSeverityException extends DitaException {

    /**
     * Aliases of the Severity constants, so callers can name a severity through this class.
     */
    public static final Severity FIRST = Severity.FIRST;
    public static final Severity SECOND = Severity.SECOND;
    public static final Severity THIRD = Severity.THIRD;

    private static final long serialVersionUID = 1;

    private final com.lorsatia.dita_h.TreeNode firstReference;
    private final com.lorsatia.dita_h.TreeNode secondReference;

    public ReferenceSeverityException(Severity severity,
                                 com.lorsatia.dita_h.TreeNode firstReference,
                                 com.lorsatia.dita_h.TreeNode secondReference) {
        // Entry 2 comes before each resolved reference, and entry 0 sits between the two; resolve
        // is called on each node with itself as the argument.
        super(strings[2] +
                firstReference.resolve(firstReference) +
                strings[0] +
                strings[2] +
                secondReference.resolve(secondReference) +
                strings[1],
                severity.getValue(),
                ErrorCategory.SECOND);
        this.firstReference = firstReference;
        this.secondReference = secondReference;
    }

    /**
     * Only a one-character input is changed here, XORed with the index-4 key before decode runs.
     */
    private static char[] toChars(String s) {
        char[] tempChars = s.toCharArray();
        if (tempChars.length == 1) { tempChars[0] ^= 0x5b; }
        return tempChars;
    }

    /**
     * XORs each char in place with the key for its index mod 5, so index 8 takes the index-3 key,
     * and interns the result.
     */
    private static String decode(char[] chars) {
        for(int i = 0, length = chars.length; i < length; i++) {
            switch(i % 5) {
                case 0:
                    chars[i] ^= 0x58;
                    break;
                case 1:
                    chars[i] ^= 0x24;
                    break;
                case 2:
                    chars[i] ^= 0x20;
                    break;
                case 3:
                    chars[i] ^= 0x19;
                    break;
                case 4:
                    chars[i] ^= 0x5b;
                    break;
            }
        }
        return new String(chars).intern();
    }

    /**
     * Filled during class initialisation, so the constructor's super call can read it.
     */
    private final static String[] strings = new String[]{
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    public com.lorsatia.dita_h.TreeNode getFirstReference() {
        return firstReference;
    }

    public com.lorsatia.dita_h.TreeNode getSecondReference() {
        return secondReference;
    }
}
