/*
 * Describes one attribute to be written into a Saxon linked tree, named by a FingerprintedQName
 * registered in the given NamePool at construction. build emits it through a Builder, annotated
 * with the shared any-simple-type instance. setAttribute writes it directly onto an existing
 * ElementImpl. If an attribute with the same fingerprint already exists, only its value is
 * replaced.
 */
package com.lorsatia.saxon.tree.linked.saxon_9_4;

import com.lorsatia.saxon.tree.linked.AttributeConfig;

import net.sf.saxon.event.Builder;
import net.sf.saxon.om.AttributeCollection;
import net.sf.saxon.om.FingerprintedQName;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.om.NodeName;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.linked.ElementImpl;
import net.sf.saxon.tree.util.AttributeCollectionImpl;

public class AttributeConfigImpl extends NodeConfigImplBase implements AttributeConfig {
	private final NodeName nodeName;
	private final CharSequence value;
	private int locationId;
	
	public AttributeConfigImpl(NamePool np, 
			String prefix, String uri, String localName, CharSequence value) {
		super(np);

		this.nodeName = new FingerprintedQName(prefix, uri, localName);
		// Registers the name in the pool, setting the name code whose fingerprint setAttribute
		// later uses for lookup.
		nodeName.allocateNameCode(np);
		this.value = value;
	}

	
	public AttributeConfigImpl(NamePool np, String localName, CharSequence value) {
		// Uses an empty prefix and an empty URI, so the attribute is in no namespace.
		this(np, "", "", localName, value);
	}
	
	
	@Override
	void build(Builder builder) throws XPathException {
		builder.attribute(nodeName,ANY_SIMPLE_TYPE, value, locationId, getProperties());
	}

	@Override
	public void setAttribute(ElementImpl e) {
		AttributeCollection ac = e.getAttributeList();
		// Do a sanity check that the implementation class is the one we expect that will put the attribute at the requires array index.
		if(!(ac instanceof AttributeCollectionImpl)) { throw new IllegalStateException("The underpining AttributeColletion must be an instance of " + AttributeCollectionImpl.class.getCanonicalName() + ", is actually " + ac.getClass().getCanonicalName()); }
		// Fingerprints depend on URI and local name only, so a same-named attribute with a
		// different prefix is found too.
		int index = ac.getIndexByFingerprint(nodeName.getFingerprint());
		// When there is no match, the attribute is appended with its name, type and properties.
		// When there is a match, replaceAttribute changes only the value, so the existing name,
		// prefix and properties stay as they were.
		if(index < 0) {
			// Not found, just add
			e.addAttribute(nodeName, ANY_SIMPLE_TYPE, value, getProperties());
		} else {
			((AttributeCollectionImpl)ac).replaceAttribute(index, value.toString());
		}
	}

}
