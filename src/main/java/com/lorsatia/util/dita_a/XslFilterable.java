package com.lorsatia.util.dita_a;

import java.util.Map;

/**
 * Allow objects to be filtered with an XSLT transform
 * <p/>
 * @param <FPE> failure exception to throw
 */
public interface XslFilterable <FPE extends Exception> {
	/** 
	 * Return the system id of an object so that its relative location can be ascertained.
	 * <p/>
	 * A system identifier is typically a URL.
	 * @return The system identifier.
	 */
	public String getSystemId();
	
	/**
	 * Apply an XSLT stylesheet to this object.
	 * <p/>
	 * @param xslFile
	 * @param xslOptions
	 * @param exceptionFactory
	 * @throws FPE 
	 */
	public void applyXslFilter(String xslFile, Map<String,String> xslOptions, ExceptionFactory<FPE> exceptionFactory) throws FPE;
}
