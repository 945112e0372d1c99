package com.lorsatia.pipe;

import java.util.EnumSet;

import org.xml.sax.Attributes;
import org.xml.sax.DTDHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Passes SAX2 events on to the superclass only when the corresponding
 * event type is in the set of enabled events. All events are enabled initially.
 */
public class EventFilter
extends PipeFilter
implements DTDHandler   // Provides notationDecl and unparsedEntityDecl events
{ 


	/**
	 * All events; enabled initially.
	 */
	public static final EnumSet<dita_a> ALL_EVENTS = EnumSet.allOf(dita_a.class);

	/** All entity declaration events. */
	public static final EnumSet<dita_a> ENTITY_DECLS =
		EnumSet.of(dita_a.INT_PAR_ENTITY_DECL, dita_a.EXT_PAR_ENTITY_DECL, dita_a.UNPAR_ENTITY_DECL);

	/** All entity and notation declaration events. */
	public static final EnumSet<dita_a> ENTITY_AND_NOTATION_DECLS =
		EnumSet.copyOf(ENTITY_DECLS);
	static {
		ENTITY_AND_NOTATION_DECLS.add(dita_a.NOTATION_DECL);
	}

	/** All element and attribute declaration events. */
	public static final EnumSet<dita_a> ELEMENT_AND_ATTRIBUTE_DECLS =
		EnumSet.of(dita_a.ELEMENT_DECL, dita_a.ATTRIBUTE_DECL);

	/** All DTD declaration events. */
	public static final EnumSet<dita_a> DTD_DECLS =
		EnumSet.copyOf(ENTITY_AND_NOTATION_DECLS);
	static {
		DTD_DECLS.addAll(ELEMENT_AND_ATTRIBUTE_DECLS);
	}

	public static final EnumSet<dita_a> ENTITY_EVENTS =
		EnumSet.of(dita_a.ENTITY, dita_a.SKIPPED_ENTITY);

	public static final EnumSet<dita_a> CHARACTER_EVENTS =
		EnumSet.of(dita_a.CDATA, dita_a.CHARACTERS, dita_a.IGNORABLE_WHITESPACE);

	public static final EnumSet<dita_a> MISC_EVENTS =
		EnumSet.of(dita_a.LOCATOR, dita_a.COMMENT, dita_a.PROCESSING_INSTRUCTION);

	/** All DTD events. */
	public static final EnumSet<dita_a> DTD_EVENTS =
		EnumSet.copyOf(DTD_DECLS);
	static {
		DTD_EVENTS.addAll(ENTITY_EVENTS);
		DTD_EVENTS.add(dita_a.DTD);
	}

	public static final EnumSet<dita_a> CONTENT_EVENTS =
		EnumSet.copyOf(CHARACTER_EVENTS);
	static {
		CONTENT_EVENTS.add(dita_a.ELEMENT);
		CONTENT_EVENTS.add(dita_a.PREFIX_MAPPING);
	}

	public static final EnumSet<dita_a> CONTENT_AND_ENTITY_EVENTS =
		EnumSet.copyOf(CONTENT_EVENTS);
	static {
		CONTENT_AND_ENTITY_EVENTS.addAll(ENTITY_EVENTS);
	}


	public static final EnumSet<dita_a> ERROR_EVENTS =
		EnumSet.of(dita_a.WARNING, dita_a.ERROR, dita_a.FATAL_ERROR);

	// ------------------- start EventFilter API ---------------------------//

	// Re-enables all events.
	@Override
	protected void dita_a(XMLReader saxParser, boolean validating) throws SAXNotRecognizedException, SAXNotSupportedException {
		setEnabledEvents(ALL_EVENTS);
	}

	/**
	 * The set of all enabled events. Defaults to include ALL events.
	 */
	private EnumSet<dita_a> enabledEvents = EnumSet.copyOf(ALL_EVENTS);

	/**
	 * Returns the set of currently enabled events.
	 * 
	 * @return the set of enabled events.
	 */
	public EnumSet<dita_a> getEnabledEvents() {
		return EnumSet.copyOf(enabledEvents);
	}

	/**
	 * Returns true, if the specified event is enabled.
	 * 
	 * @param event the event under inspection.
	 */
	public boolean isEnabled(dita_a event) {
		return enabledEvents.contains(event);
	}

	/**
	 * Sets the specified event to be enabled or disabled in the current set of
	 * enabled events.
	 * @param event the event to set.
	 * @param enableFlag enables the event if true, disables the event otherwise.
	 */
	public void setEnabled(dita_a event, boolean enableFlag) {
		if(enableFlag) {
			enabledEvents.add(event); return;
		}
		enabledEvents.remove(event); return;
	}

	/**
	 * Enables or disables all the specified events.
	 * @param flags the events to set.
	 * @param enableFlag enables the events if true, disables them otherwise.
	 */
	public void setEnabled(EnumSet<dita_a> flags, boolean enableFlag) {
		if(enableFlag) {
			enabledEvents.addAll(flags); return;
		}
		enabledEvents.removeAll(flags);
	}

	/**
	 * Enables all the events named in the set, and disables
	 * all the events not specified in the set.
	 * @param flags the events to enable.
	 */
	public void setEnabledEvents(EnumSet<dita_a> flags) {
		enabledEvents.clear();
		enabledEvents.addAll(flags);
	}

	// ------------------- start SAX2 callbacks ----------------------------//

	@Override
	public void setDocumentLocator(Locator locator) {
		if(enabledEvents.contains(dita_a.LOCATOR)) {
			super.setDocumentLocator(locator);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.DOCUMENT)) {
				super.startDocument();
			}
		} catch (SAXException e) { throw e; }

	}

	@Override
	public void endDocument() throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.DOCUMENT)) {
				super.endDocument();
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.DTD)) {
				super.startDTD(name, publicId, systemId);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void endDTD() throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.DTD)) {
				super.endDTD();
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void elementDecl(String name, String model) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.ELEMENT_DECL)) {
				super.elementDecl(name, model);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void attributeDecl(String eName, String aName, String type,
			String mode,String value) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.ATTRIBUTE_DECL)) {
				super.attributeDecl(eName, aName, type, mode, value);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void internalEntityDecl(String name, String value) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.INT_PAR_ENTITY_DECL)) {
				super.internalEntityDecl(name, value);
			}
		} catch (SAXException e) { throw e; }		
	}

	@Override
	public void externalEntityDecl(String name, String publicId, String systemId) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.EXT_PAR_ENTITY_DECL)) {
				super.externalEntityDecl(name, publicId, systemId);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void unparsedEntityDecl(String entityName, String publicId, String systemId, String notationName) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.UNPAR_ENTITY_DECL)) {
				super.unparsedEntityDecl(entityName, publicId, systemId, notationName);
			}
		} catch (SAXException e) { throw e; }		
	}

	@Override
	public void notationDecl(String name, String publicId, String systemId) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.NOTATION_DECL)) {
				super.notationDecl(name, publicId, systemId);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void startEntity(String name) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.ENTITY)) {
				super.startEntity(name);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void endEntity(String name) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.ENTITY)) {
				super.endEntity(name);
			}
		} catch (SAXException e) { throw e; }		
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.SKIPPED_ENTITY)) {
				super.skippedEntity(name);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void startCDATA() throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.CDATA)) {
				super.startCDATA();
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void endCDATA() throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.CDATA)) {
				super.endCDATA();
			}
		} catch (SAXException e) { throw e; }		
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.CHARACTERS)) {
				super.characters(ch, start, length);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.IGNORABLE_WHITESPACE)) {
				super.ignorableWhitespace(ch, start, length);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void comment(char[] ch, int start, int length)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.COMMENT)) {
				super.comment(ch, start, length);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void processingInstruction(String target, String data)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.PROCESSING_INSTRUCTION)) {
				super.processingInstruction(target, data);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.ELEMENT)) {
				super.startElement(namespaceURI, localName, qName, atts);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.ELEMENT)) {
				super.endElement(namespaceURI, localName, qName);
			}
		} catch (SAXException e) { throw e; }		
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.PREFIX_MAPPING)) {
				super.startPrefixMapping(prefix, uri);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void endPrefixMapping(String prefix)
	throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.PREFIX_MAPPING)) {
				super.endPrefixMapping(prefix);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.WARNING)) {
				super.warning(exception);
			}
		} catch (SAXException e) { throw e; }
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.ERROR)) {
				super.error(exception);
			}
		} catch (SAXException e) {
			throw e;
		}
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		try {
			if(enabledEvents.contains(dita_a.FATAL_ERROR)) {
				super.fatalError(exception);
			}
		} catch (SAXException e) { throw e; }
	}
}
