/*
 * A tree document that can process an XML transform Source. It reports problems to an ErrorHandler
 * and takes named extension objects. It exposes whether it is ready, whether it is in delta mode,
 * and how many nodes it has.
 */
package com.lorsatia.dita_h;

import com.lorsatia.dita_b.ErrorHandler;

import java.util.Map;

import javax.xml.transform.Source;

public abstract interface DitaProcessor extends TreeDocument
{
	public abstract boolean isReady();
	public abstract boolean isDelta();

	/**
	 * Extension values are untyped Objects keyed by name; failures surface as DitaException.
	 */
	public abstract void process( Source document, ErrorHandler controller, Map<String, Object> extensions )
		throws com.lorsatia.dita_b.DitaException;

	/**
	 * set status reporting
	 * @param status
	 */
	public abstract void setVerbose( boolean status );

	public abstract int getNodeCount();
}
