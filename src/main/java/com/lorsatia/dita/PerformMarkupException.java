/*
 * Reports a failure while marking up one document, with a fixed prefix followed by the href's
 * external form as the message and the original throwable kept as the cause.
 */
package com.lorsatia.dita;

import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.Hrefs;

/**
 * Exception that indicates a non-licensing exception has occured when attempting to
 * perform the markup of a document.
 */
public class PerformMarkupException extends LorsaTiaDitaException {
	private static final long serialVersionUID = 1L;
	public PerformMarkupException(final Href href, final Throwable cause) {
		super(message + Hrefs.toExternalForm(href), cause);
	}
    /**
     * Built once at class load, before any constructor reads it.
     */
    private static final String message=decode(toChars(""));
    private static char[] toChars(final String s) {final char[] chars = s.toCharArray(); if (chars.length == 1){if(chars[0]==0x16)chars[0]=0;else chars[0]^=0x16;} return chars;}
    private static String decode(final char[] chars) {for(int i = 0, length = chars.length;i < length;i++) {final int xorChar; switch(i%5) {case 0: xorChar=0x4b;break; case 1: xorChar=0x01;break; case 2: xorChar=0x17;break; case 3: xorChar=0x6a;break; default: xorChar=0x16;} chars[i]^=xorChar;}return new String(chars).intern();}
}
