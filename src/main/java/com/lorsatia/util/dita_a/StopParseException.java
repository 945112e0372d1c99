/*
 * SAXException that DoctypeFilter throws to halt parsing early.
 */
package com.lorsatia.util.dita_a;

import org.xml.sax.SAXException;

public class StopParseException extends SAXException {
	private static final long serialVersionUID = 1L;
}
