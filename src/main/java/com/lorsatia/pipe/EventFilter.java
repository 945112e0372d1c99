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
	public static final EnumSet<EventKind> ALL_EVENTS = EnumSet.allOf(EventKind.class);

	/** All entity declaration events. */
	public static final EnumSet<EventKind> ENTITY_DECLS =
		EnumSet.of(EventKind.INT_PAR_ENTITY_DECL, EventKind.EXT_PAR_ENTITY_DECL, EventKind.UNPAR_ENTITY_DECL);

	/** All entity and notation declaration events. */
	public static final EnumSet<EventKind> ENTITY_AND_NOTATION_DECLS =
		EnumSet.copyOf(ENTITY_DECLS);
	static {
		ENTITY_AND_NOTATION_DECLS.add(EventKind.NOTATION_DECL);
	}

	/** All element and attribute declaration events. */
	public static final EnumSet<EventKind> ELEMENT_AND_ATTRIBUTE_DECLS =
		EnumSet.of(EventKind.ELEMENT_DECL, EventKind.ATTRIBUTE_DECL);

	/** All DTD declaration events. */
	public static final EnumSet<EventKind> DTD_DECLS =
		EnumSet.copyOf(ENTITY_AND_NOTATION_DECLS);
	static {
		DTD_DECLS.addAll(ELEMENT_AND_ATTRIBUTE_DECLS);
	}

	public static final EnumSet<EventKind> ENTITY_EVENTS =
		EnumSet.of(EventKind.ENTITY, EventKind.SKIPPED_ENTITY);

	public static final EnumSet<EventKind> CHARACTER_EVENTS =
		EnumSet.of(EventKind.CDATA, EventKind.CHARACTERS, EventKind.IGNORABLE_WHITESPACE);

	public static final EnumSet<EventKind> MISC_EVENTS =
		EnumSet.of(EventKind.LOCATOR, EventKind.COMMENT, EventKind.PROCESSING_INSTRUCTION);

	/** All DTD events. */
	public static final EnumSet<EventKind> DTD_EVENTS =
		EnumSet.copyOf(DTD_DECLS);
	static {
		DTD_EVENTS.addAll(ENTITY_EVENTS);
		DTD_EVENTS.add(EventKind.DTD);
	}

	public static final EnumSet<EventKind> CONTENT_EVENTS =
		EnumSet.copyOf(CHARACTER_EVENTS);
	static {
		CONTENT_EVENTS.add(EventKind.ELEMENT);
		CONTENT_EVENTS.add(EventKind.PREFIX_MAPPING);
	}

	public static final EnumSet<EventKind> CONTENT_AND_ENTITY_EVENTS =
		EnumSet.copyOf(CONTENT_EVENTS);
	static {
		CONTENT_AND_ENTITY_EVENTS.addAll(ENTITY_EVENTS);
	}


	public static final EnumSet<EventKind> ERROR_EVENTS =
		EnumSet.of(EventKind.WARNING, EventKind.ERROR, EventKind.FATAL_ERROR);

	// ------------------- start EventFilter API ---------------------------//

	// Re-enables all events.
	@Override
	protected void prepareParse(XMLReader saxParser, boolean validating) throws SAXNotRecognizedException, SAXNotSupportedException {
		setEnabledEvents(ALL_EVENTS);
	}

	/**
	 * The set of all enabled events. Defaults to include ALL events.
	 */
	private EnumSet<EventKind> enabledEvents = EnumSet.copyOf(ALL_EVENTS);

	/**
	 * Returns the set of currently enabled events.
	 * 
	 * @return the set of enabled events.
	 */
	public EnumSet<EventKind> getEnabledEvents() {
		return EnumSet.copyOf(enabledEvents);
	}

	/**
	 * Returns true, if the specified event is enabled.
	 * 
	 * @param event the event under inspection.
	 */
	public boolean isEnabled(EventKind event) {
		return enabledEvents.contains(event);
	}

	/**
	 * Sets the specified event to be enabled or disabled in the current set of
	 * enabled events.
	 * @param event the event to set.
	 * @param enableFlag enables the event if true, disables the event otherwise.
	 */
	public void setEnabled(EventKind event, boolean enableFlag) {
		if(enableFlag) {
			enabledEvents.add(event); return;
		}
		enabledEvents.remove(event);
	}

	/**
	 * Enables or disables all the specified events.
	 * @param flags the events to set.
	 * @param enableFlag enables the events if true, disables them otherwise.
	 */
	public void setEnabled(EnumSet<EventKind> flags, boolean enableFlag) {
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
	public void setEnabledEvents(EnumSet<EventKind> flags) {
		enabledEvents.clear();
		enabledEvents.addAll(flags);
	}

	// ------------------- start SAX2 callbacks ----------------------------//

	@Override
	public void setDocumentLocator(Locator locator) {
		if(enabledEvents.contains(EventKind.LOCATOR)) {
			super.setDocumentLocator(locator);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		if(enabledEvents.contains(EventKind.DOCUMENT)) {
			super.startDocument();
		}

	}

	@Override
	public void endDocument() throws SAXException {
		if(enabledEvents.contains(EventKind.DOCUMENT)) {
			super.endDocument();
		}
	}

	@Override
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		if(enabledEvents.contains(EventKind.DTD)) {
			super.startDTD(name, publicId, systemId);
		}
	}

	@Override
	public void endDTD() throws SAXException {
		if(enabledEvents.contains(EventKind.DTD)) {
			super.endDTD();
		}
	}

	@Override
	public void elementDecl(String name, String model) throws SAXException {
		if(enabledEvents.contains(EventKind.ELEMENT_DECL)) {
			super.elementDecl(name, model);
		}
	}

	@Override
	public void attributeDecl(String eName, String aName, String type,
			String mode,String value) throws SAXException {
		if(enabledEvents.contains(EventKind.ATTRIBUTE_DECL)) {
			super.attributeDecl(eName, aName, type, mode, value);
		}
	}

	@Override
	public void internalEntityDecl(String name, String value) throws SAXException {
		if(enabledEvents.contains(EventKind.INT_PAR_ENTITY_DECL)) {
			super.internalEntityDecl(name, value);
		}
	}

	@Override
	public void externalEntityDecl(String name, String publicId, String systemId) throws SAXException {
		if(enabledEvents.contains(EventKind.EXT_PAR_ENTITY_DECL)) {
			super.externalEntityDecl(name, publicId, systemId);
		}
	}

	@Override
	public void unparsedEntityDecl(String entityName, String publicId, String systemId, String notationName) throws SAXException {
		if(enabledEvents.contains(EventKind.UNPAR_ENTITY_DECL)) {
			super.unparsedEntityDecl(entityName, publicId, systemId, notationName);
		}
	}

	@Override
	public void notationDecl(String name, String publicId, String systemId) throws SAXException {
		if(enabledEvents.contains(EventKind.NOTATION_DECL)) {
			super.notationDecl(name, publicId, systemId);
		}
	}

	@Override
	public void startEntity(String name) throws SAXException {
		if(enabledEvents.contains(EventKind.ENTITY)) {
			super.startEntity(name);
		}
	}

	@Override
	public void endEntity(String name) throws SAXException {
		if(enabledEvents.contains(EventKind.ENTITY)) {
			super.endEntity(name);
		}
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		if(enabledEvents.contains(EventKind.SKIPPED_ENTITY)) {
			super.skippedEntity(name);
		}
	}

	@Override
	public void startCDATA() throws SAXException {
		if(enabledEvents.contains(EventKind.CDATA)) {
			super.startCDATA();
		}
	}

	@Override
	public void endCDATA() throws SAXException {
		if(enabledEvents.contains(EventKind.CDATA)) {
			super.endCDATA();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		if(enabledEvents.contains(EventKind.CHARACTERS)) {
			super.characters(ch, start, length);
		}
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
	throws SAXException {
		if(enabledEvents.contains(EventKind.IGNORABLE_WHITESPACE)) {
			super.ignorableWhitespace(ch, start, length);
		}
	}

	@Override
	public void comment(char[] ch, int start, int length)
	throws SAXException {
		if(enabledEvents.contains(EventKind.COMMENT)) {
			super.comment(ch, start, length);
		}
	}

	@Override
	public void processingInstruction(String target, String data)
	throws SAXException {
		if(enabledEvents.contains(EventKind.PROCESSING_INSTRUCTION)) {
			super.processingInstruction(target, data);
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	throws SAXException {
		if(enabledEvents.contains(EventKind.ELEMENT)) {
			super.startElement(namespaceURI, localName, qName, atts);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
		if(enabledEvents.contains(EventKind.ELEMENT)) {
			super.endElement(namespaceURI, localName, qName);
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
	throws SAXException {
		if(enabledEvents.contains(EventKind.PREFIX_MAPPING)) {
			super.startPrefixMapping(prefix, uri);
		}
	}

	@Override
	public void endPrefixMapping(String prefix)
	throws SAXException {
		if(enabledEvents.contains(EventKind.PREFIX_MAPPING)) {
			super.endPrefixMapping(prefix);
		}
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		if(enabledEvents.contains(EventKind.WARNING)) {
			super.warning(exception);
		}
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		if(enabledEvents.contains(EventKind.ERROR)) {
			super.error(exception);
		}
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		if(enabledEvents.contains(EventKind.FATAL_ERROR)) {
			super.fatalError(exception);
		}
	}
}
