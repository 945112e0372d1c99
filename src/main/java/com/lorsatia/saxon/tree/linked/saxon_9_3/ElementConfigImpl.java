/*
 * Describes an element together with an ordered list of attribute configs, and writes it to a
 * Builder. startBuild calls startElement, then emits each attribute in insertion order, then calls
 * startContent; endBuild closes the element. Attributes must be emitted before startContent, which
 * is why they are built inside startBuild. build pairs the two calls and so produces an element
 * with no children.
 */
package com.lorsatia.saxon.tree.linked.saxon_9_3;

import com.lorsatia.saxon.tree.linked.ElementConfig;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import net.sf.saxon.event.Builder;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.trans.XPathException;

public class ElementConfigImpl extends NodeConfigImplBase implements ElementConfig {
	private final int code;
	private final List<AttributeConfigImpl> attributes = new LinkedList<AttributeConfigImpl>();
	private int locationId;
	
	public ElementConfigImpl(NamePool np, String prefix, String uri, String localName) {
		super(np);
		code = np.allocate(prefix, uri, localName);
	}
	
	public ElementConfigImpl(NamePool np, String localName) {
		// Passes null as the namespace URI, not the empty string that the no-namespace attribute
		// constructor uses.
		this(np, "", null, localName);
	}
	
	
	
	/**
	 * Returns the live list, so changes made through it affect every later build.
	 */
	public Collection<AttributeConfigImpl> getAttributes() {
		return attributes;
	}

	public void addAttribute(AttributeConfigImpl ac) {
		attributes.add(ac);
	}

	void startBuild(Builder builder) throws XPathException {
		builder.startElement(code, 630, locationId, getProperties());
		for(AttributeConfigImpl a:attributes) {
			a.build(builder);
		}
		builder.startContent();
	}
	
	void endBuild(Builder builder) throws XPathException {
		builder.endElement();
	}
	
	@Override
	public void build(Builder builder) throws XPathException {
		startBuild(builder);
		endBuild(builder);
	}


	
	public String getLocalName() {
		// Looks the name up in the pool by its code and returns the display name, which carries
		// the prefix when one was given.
		return getNamePool().getDisplayName(code);
	}

}
