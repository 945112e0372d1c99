/*
 * Describes one attribute to be written into a Saxon linked tree. The name is registered in the
 * supplied NamePool once, at construction, and the resulting integer code is reused afterwards.
 * build emits the attribute through a Builder with the fixed type code 630 and the base-class
 * property flags. setAttribute instead writes the attribute straight onto an existing ElementImpl,
 * replacing a same-named one.
 */
package com.lorsatia.saxon.tree.linked.saxon_9_3;

import com.lorsatia.saxon.tree.linked.AttributeConfig;

import net.sf.saxon.event.Builder;
import net.sf.saxon.om.AttributeCollection;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.linked.ElementImpl;
import net.sf.saxon.tree.util.AttributeCollectionImpl;

public class AttributeConfigImpl extends NodeConfigImplBase implements AttributeConfig {
	private final int code;
	private final CharSequence value;
	private int locationId;

	private final String uri;
	private final String localName;
	
	
	public AttributeConfigImpl(NamePool np, 
			String prefix, String uri, String localName, CharSequence value) {
		super(np);

		code = np.allocate(prefix, uri, localName);
		this.value = value;
		this.localName = localName;
		this.uri = uri;
	}

	
	/**
	 * Uses an empty prefix and an empty URI, so setAttribute matches only attributes that are in
	 * no namespace.
	 */
	public AttributeConfigImpl(NamePool np, String localName, CharSequence value) {
		this(np, "", "", localName, value);
	}
	
	
	@Override
	void build(Builder builder) throws XPathException {
		builder.attribute(code, 630, value, locationId, getProperties());
	}

	@Override
	public void setAttribute(ElementImpl e) {
		AttributeCollection ac = e.getAttributeList();
		// Do a sanity check that the implementation class is the one we expect that will put the attribute at the requires array index.
		if(!(ac instanceof AttributeCollectionImpl)) { throw new IllegalStateException("The underpining AttributeColletion must be an instance of " + AttributeCollectionImpl.class.getCanonicalName() + ", is actually " + ac.getClass().getCanonicalName()); }
		// The lookup is by URI and local name only, so an existing attribute with a different
		// prefix in the same namespace still counts as a match.
		int index = ac.getIndex(uri, localName);
		// A negative index means no match, and the attribute is appended. Otherwise the entry at
		// that index is overwritten in place with this name code and value, keeping its position.
		// That overwrite is why the collection must be an AttributeCollectionImpl.
		if(index < 0) {
			// Not found, just add
			e.addAttribute(code, 630, value, getProperties());
		} else {
			((AttributeCollectionImpl)ac).setAttribute(index, this.code, 630, value.toString(), locationId, getProperties());
		}
	}

	
	
}
