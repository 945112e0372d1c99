package com.lorsatia.util.dita_a;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLFilterImpl;

public class DoctypeFilter extends XMLFilterImpl implements LexicalHandler {
	private String name;
	private String publicId;
	private String systemId;
	private static final String LEXICAL_HANDLER_PROPERTY = xorKey(toChars(""));
	private static final String NO_PARENT_MESSAGE = xorKey(toChars(""));

	private void clear() {
		name = null;
		publicId = null;
		systemId = null;
	}
	@Override
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
		throw new StopParseException();
	}
	@Override
	public void comment(char[] ch, int start, int length) throws SAXException {
	}
	@Override
	public void endCDATA() throws SAXException {
	}
	@Override
	public void endDTD() throws SAXException {
	}
	@Override
	public void endEntity(String name) throws SAXException {
	}
	@Override
	public void startCDATA() throws SAXException {
	}
	@Override
	public void startEntity(String name) throws SAXException {
	}
	public String getName(){
		return name;
	}
	public String getPublicId() {
		return publicId;
	}
	public String getSystemId() {
		return systemId;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		throw new StopParseException();
	}
	@Override
	public void parse(InputSource input) throws IOException, SAXException {
		XMLReader parent = getParent();
		if (parent == null) {
			throw new UnsupportedOperationException(NO_PARENT_MESSAGE);
		} else {
			registerLexicalHandler(parent);
			clear();
			setEntityResolver(parent.getEntityResolver());
			super.parse(input);
		}
	}
	@Override
	public void parse(String systemId) throws SAXException, IOException {
		XMLReader parent = getParent();
		if (parent == null) {
			throw new UnsupportedOperationException(NO_PARENT_MESSAGE);
		} else {
			registerLexicalHandler(parent);
			clear();
			setEntityResolver(parent.getEntityResolver());
			super.parse(systemId);
			if (com.lorsatia.dita_b.WrappedException.enabled) {
				XmlFactory.parseCount +=1;
			}
		}
	}
	protected void registerLexicalHandler (XMLReader reader) {
		try {
			reader.setProperty(LEXICAL_HANDLER_PROPERTY, this);
		} catch (SAXNotRecognizedException | SAXNotSupportedException e) {	}
	}
	private static char[] toChars(String v) {
		char[] chars = v.toCharArray(); 
		if (chars.length == 1) {
			chars[0] ^= 125;
		}
		return chars;
	}
	private static String xorKey(char[] chars) {
		for (int x = 0 , l = chars.length; l > x; x++) {
			char m;
			switch (x%5) {
				case 0:m='\u000f';break;
				case 1:m='4';break;
				case 2:m='\u0017';break;
				case 3:m='b';break;
				default:m='}';break;
			}
			chars[x] = (char) (chars[x] ^ m);
		}
		return new String(chars).intern();
	}
}
