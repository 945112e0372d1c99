package com.lorsatia.util.dita_a;

import com.lorsatia.util.href.Href;

import java.io.File;

import javax.xml.transform.URIResolver;

import net.sf.saxon.om.TreeModel;
import net.sf.saxon.s9api.DocumentBuilder;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathExecutable;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;

import org.xml.sax.XMLReader;

/**
 * Provide Saxon utilities to build documents and evaluate XPath expressions.
 */
public class SaxonHelper {
	private final Processor processor;
	private final DocumentBuilder documentBuilder;
		
	/** Create a helper with a {@code Processor}.
	 * <p/>
	 * Create a helper to build documents and compile and execute XPath expressions.
	 * 
	 * @param processor
	 * @throws SaxonApiException 
	 */
	public SaxonHelper(Processor processor) throws SaxonApiException {
		this.processor = processor;
		this.documentBuilder = this.processor.newDocumentBuilder();
	}
	
	/** Build an XdmNode document from the given location.
	 * <p/> 
	 * 
	 * @param href
	 * @param xmlReader
	 * @param uriResolver
	 * @param linked
	 * @return The XdmNode representing the root of the document.
	 * @throws SaxonApiException 
	 * @throws com.lorsatia.util.href.HrefInputException 
	 */
	public synchronized XdmNode build(Href href, XMLReader xmlReader, URIResolver uriResolver, boolean linked)
			throws SaxonApiException, com.lorsatia.util.href.HrefInputException {
		documentBuilder.setTreeModel(linked
				? TreeModel.LINKED_TREE
				: TreeModel.TINY_TREE);
		return documentBuilder.build(href.toSource(xmlReader, uriResolver));
	}

	/** Build an XdmNode document from the given {@code File}.
	 * <p/> 
	 * 
	 * @param file
	 * @param linked
	 * @return The XdmNode representing the root of the document.
	 * @throws SaxonApiException 
	 */
	public synchronized XdmNode build(File file, boolean linked) throws SaxonApiException {
		documentBuilder.setTreeModel(linked
				? TreeModel.LINKED_TREE
				: TreeModel.TINY_TREE);
		return documentBuilder.build(file);
	}

	/**
	 * Compile and load the given XPath expression.
	 * <p/>
	 * @param expr The XPath Expression
	 * @return The loaded XPathSelector.
	 * @throws SaxonApiException
	 */
	public XPathSelector loadXPath(String expr)
			throws SaxonApiException {
		return compileXPath(expr).load();
	}
	
	/**
	 * Compile and return an XPathExecutable containing the given expression.
	 * <p/>
	 * @param expr The XPath Expression
	 * @return The compiled XPathExecutable.
	 * @throws SaxonApiException
	 */
	public XPathExecutable compileXPath(String expr)
			throws SaxonApiException {
		return processor.newXPathCompiler().compile(expr);
	}
	
	/** Compile and evaluate the given Xpath Expression.
	 * <p/> 
	 * 
	 * @param context The context {@code XdmNode} on which the expression is evaluated.
	 * @param expression The actual expression that is evaluated.
	 * @return The 'true' or 'false' of the expression is evaluated from the 'effective boolean value'
	 * @throws SaxonApiException 
	 */
	public boolean evaluateBoolean(XdmNode context, String expression) throws SaxonApiException {
		return evaluateBoolean(context,loadXPath(expression));
	}

	/** Evaluate the given compiled Xpath, setting the context item.
	 * <p/> 
	 * @param context The context {@code XdmNode} on which the expression is evaluated.
	 * @param xPathExecutable The compiled expression that is evaluated.
	 * @return The 'true' or 'false' of the expression is evaluated from the 'effective boolean value'
	 * @throws SaxonApiException 
	 */
	public boolean evaluateBoolean(XdmNode context, XPathExecutable xPathExecutable) throws SaxonApiException {
		XPathSelector selector = xPathExecutable.load();
		selector.setContextItem(context);
		return selector.effectiveBooleanValue();
	}

	/** Evaluate the given loaded Xpath, setting the context item.
	 * <p/>
	 * This is preferred in cases where the {@code XPathSelector} may be reused and avoids the need to
	 * recompile the expression each time it is used.
	 * <p/>
	 * @param context The context {@code XdmNode} on which the expression is evaluated.
	 * @param selector The loaded expression that is evaluated.
	 * @return The 'true' or 'false' of the expression is evaluated from the 'effective boolean value'
	 * @throws SaxonApiException 
	 */
	public boolean evaluateBoolean(XdmNode context, XPathSelector selector) throws SaxonApiException {
		selector.setContextItem(context);
		return selector.effectiveBooleanValue();
	}
	 
	/** Compile and evaluate the given Xpath Expression.
	 * <p/> 
	 * 
	 * @param context The context {@code XdmNode} on which the expression is evaluated.
	 * @param expression The actual expression that is evaluated.
	 * @return The {@code XdmValue} which has been obtained after evaluating the expression in the given context.
	 * @throws SaxonApiException 
	 */
	public XdmValue evaluate(XdmNode context, String expression) throws SaxonApiException {
		return evaluate(context,loadXPath(expression));
	}

	/** Evaluate the given compiled Xpath, setting the context item.
	 * <p/> 
	 * @param context The context {@code XdmNode} on which the expression is evaluated.
	 * @param xPathExecutable The compiled expression that is evaluated.
	 * @return The {@code XdmValue} which has been obtained after evaluating the expression in the given context.
	 * @throws SaxonApiException 
	 */
	public XdmValue evaluate(XdmNode context, XPathExecutable xPathExecutable) throws SaxonApiException {
		XPathSelector selector = xPathExecutable.load();
		selector.setContextItem(context);
		return selector.evaluate();
	}
	/** Evaluate the given loaded Xpath, setting the context item.
	 * <p/>
	 * This is preferred in cases where the {@code XPathSelector} may be reused and avoids the need to
	 * recompile the expression each time it is used.
	 * <p/> 
	 * 
	 * @param context The context {@code XdmNode} on which the expression is evaluated.
	 * @param selector The loaded expression that is evaluated.
	 * @return The {@code XdmValue} which has been obtained after evaluating the compiled expression in the given context.
	 * @throws SaxonApiException 
	 */
	public XdmValue evaluate(XdmNode context, XPathSelector selector) throws SaxonApiException {
		selector.setContextItem(context);
		return selector.evaluate();
	}
}
