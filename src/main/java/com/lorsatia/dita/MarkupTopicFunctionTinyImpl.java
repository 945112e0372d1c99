/*
 * Reads the document at an input href into a linked tree, runs it through a fixed sequence of
 * filters, sets one attribute on its document element using urlBase, and writes the tree to an
 * output href. The Saxon processor given at construction serves every call; the parameters and
 * resolver come from the base class.
 */
package com.lorsatia.dita;

import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.saxon.tree.linked.OutputException;
import com.lorsatia.saxon.tree.linked.LinkedTreeDocument;
import com.lorsatia.util.href.Href;

import java.io.IOException;

import javax.xml.transform.TransformerException;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class MarkupTopicFunctionTinyImpl extends MarkupTopicFunctionBase {

    private final Processor processor;

	public MarkupTopicFunctionTinyImpl(DitaCompareParameters pars, com.lorsatia.util.ResolverSettings resolver, Processor proc) {
		super(pars, resolver);
		processor = proc;
	}

    @Override
    public void performMarkup(final Href inputHref, final Href outputHref, final String urlBase) 
    		throws ParserException, DitaFailure, SaxonApiException, IOException, 
    		SAXException, FilterProcessingException, OutputException, TransformerException {

    	// use DitaUtil to create the input parser and input tree
        final XMLReader inputParser = DitaUtil.getConfiguredReader(getLorsaTiaResolver());
        // The tree is built with the reader configured from the resolver and the lexical filter
        // that DitaMapTinyTreeImpl supplies.
        final LinkedTreeDocument<FilterProcessingException> inputTree = new LinkedTreeDocument<FilterProcessingException>(processor, resolver, inputParser, inputHref, DitaMapTinyTreeImpl.createLexicalFilter());			
					
		// All steps act on this one tree in order: rev-removal filters before the attribute is
		// set, mapped and final filters after it, saving last.
		DitaUtil.applyRemoveRevFilters(inputTree, parameters);
		// mark up the document element
		com.lorsatia.saxon.tree.linked.LinkedTreeHelper.setAttribute(inputTree.getDocument().getDocumentElement(), strings[2], strings[0], strings[1], urlBase);
					
		DitaUtil.applyMappedFilter(inputTree, parameters);
		DitaUtil.applyFinalFilters(inputTree);
		
		inputTree.save(outputHref);
		
    }

    /**
     * Entries 0 to 2 feed setAttribute alongside the element and urlBase, and are built once when
     * the class loads.
     */
    private static final String[] strings={decode(toChars("")),decode(toChars("")),decode(toChars(""))};
    private static char[] toChars(final String s) {final char[] chars = s.toCharArray(); if (chars.length == 1){if(chars[0]==0x28)chars[0]=0;else chars[0]^=0x28;} return chars;}
    /**
     * Each character is XORed with one of five values chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decode(final char[] chars) {for(int i = 0, length = chars.length;i < length;i++) {final int xorChar; switch(i%5) {case 0: xorChar=0x3b;break; case 1: xorChar=0x78;break; case 2: xorChar=0x02;break; case 3: xorChar=0x21;break; default: xorChar=0x28;} chars[i]^=xorChar;}return new String(chars).intern();}
}
