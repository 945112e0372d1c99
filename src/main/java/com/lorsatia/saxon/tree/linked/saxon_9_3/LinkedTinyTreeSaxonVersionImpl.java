/*
 * Creates the attribute and element configs for the linked-tree API and keeps the
 * MultipleSaxonVersionAPI it was built with. Each factory method forwards its arguments unchanged
 * to the matching constructor in this package. The supplied NamePool is where the names get
 * registered.
 */
package com.lorsatia.saxon.tree.linked.saxon_9_3;

import com.lorsatia.cores9api.saxons.MultipleSaxonVersionAPI;
import com.lorsatia.saxon.tree.linked.AttributeConfig;
import com.lorsatia.saxon.tree.linked.ElementConfig;
import com.lorsatia.saxon.tree.linked.LinkedTinyTreeSaxonVersionAPI;

import net.sf.saxon.om.NamePool;

/**
 * Implementation of LinkedTinyTreeSaxonVersionAPI for this version of Saxon
 *
 */
public class LinkedTinyTreeSaxonVersionImpl implements
		LinkedTinyTreeSaxonVersionAPI {

	/**
	 * Held only to be handed back by getMultipleSaxonVersionAPI; nothing else here uses it.
	 */
	private final MultipleSaxonVersionAPI msv;
	
	public LinkedTinyTreeSaxonVersionImpl(
			MultipleSaxonVersionAPI msv) {
		this.msv = msv;
	}

	/* (non-Javadoc)
	 * @see com.lorsatia.saxon.tree.linked.LinkedTinyTreeSaxonVersionAPI#getMultipleSaxonVersionAPI()
	 */
	@Override
	public MultipleSaxonVersionAPI getMultipleSaxonVersionAPI() {
		return msv;
	}

	/* (non-Javadoc)
	 * @see com.lorsatia.saxon.tree.linked.LinkedTinyTreeSaxonVersionAPI#makeAttributeConfig(net.sf.saxon.om.NamePool, java.lang.String, java.lang.String)
	 */
	@Override
	public AttributeConfig makeAttributeConfig(NamePool namePool,
			String name, String value) {
		// The single-name form creates an attribute with no prefix and no namespace.
		return new AttributeConfigImpl(namePool , name, value);
	}

	/* (non-Javadoc)
	 * @see com.lorsatia.saxon.tree.linked.LinkedTinyTreeSaxonVersionAPI#makeAttributeConfig(net.sf.saxon.om.NamePool, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public AttributeConfig makeAttributeConfig(NamePool namePool,
			String prefix, String namespaceUri, String localName, String value) {
		// Passes prefix, namespace URI and local name through, so the attribute is registered in
		// the pool under that namespace.
		return new AttributeConfigImpl(namePool, prefix, namespaceUri, localName, value);
	}
	
	/* (non-Javadoc)
	 * @see com.lorsatia.saxon.tree.linked.LinkedTinyTreeSaxonVersionAPI#makeElementConfig(net.sf.saxon.om.NamePool, java.lang.String)
	 */
	@Override
	public ElementConfig makeElementConfig(NamePool np, String localName) {
		// Only a local-name element can be created through this class; the namespaced
		// ElementConfigImpl constructor is not reached from here.
		return new ElementConfigImpl(np, localName);
	}

}
