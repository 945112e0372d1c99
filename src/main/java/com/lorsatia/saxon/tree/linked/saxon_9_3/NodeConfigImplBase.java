/*
 * Shared state for the attribute and element configs: the NamePool their names are registered in,
 * and an int of property flags passed to the Builder.
 */
package com.lorsatia.saxon.tree.linked.saxon_9_3;

import net.sf.saxon.event.Builder;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.trans.XPathException;

/** Base class for AttributeConfigImpl and ElementConfigImpl
 *
 *
 */
abstract class NodeConfigImplBase {

	
	private final NamePool np;
	/**
	 * A bit set; addProperties ORs flags in, delProperties clears them, and setProperties replaces
	 * the whole set.
	 */
	private int properties;
	
	NodeConfigImplBase(NamePool np) {
		this.np = np;
	}
	
	NamePool getNamePool() {
		return np;
	}
	
	abstract void build(Builder builder) throws XPathException ;

	void setProperties(int properties) {
		this.properties = properties;
	}
	
	void addProperties(int property) {
		this.properties |= property;
	}
	
	/**
	 * Clears only the bits set in the argument; for example, properties 0b0110 with property
	 * 0b0010 gives 0b0100.
	 */
	void delProperties(int property) {
		this.properties &= ~property;
	}
	
	int getProperties() {
		return properties;
	}
	
}
