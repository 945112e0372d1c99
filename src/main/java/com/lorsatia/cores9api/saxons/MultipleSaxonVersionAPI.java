package com.lorsatia.cores9api.saxons;

import java.util.Set;

import net.sf.saxon.event.PipelineConfiguration;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.expr.instruct.GlobalVariable;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.query.StaticQueryContext;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.iter.AxisIterator;
import net.sf.saxon.tree.tiny.TinyBuilder;

/** Interface to provide an abstraction of the Saxon versions specific calls. */
public interface MultipleSaxonVersionAPI {


    /**
     * Returns the Saxon version interval that this instance supports.
     *  
     * @return the supported Saxon Version interval
     */
    public abstract MsvVersionInterval getSupportedVersionInterval ();

    /**
     * Declares the given XQuery parameter names as global variables in the
     * StaticQueryContext, prior to compilation of the expression.
     * @param staticContext The context that the variable names will be set up in
     * @param params The parameters names that required to be set up as variables
     * @throws XPathException Failed setting up the XQuery parameters.
     */
    public abstract void declareXQueryVariables(StaticQueryContext staticContext, Set<String> params) throws XPathException;

    /**
     * Returns the string value of the stylesheet
     * @param filePathString A value holding the stylesheet name.
     * @return The resolved stylesheet name
     * @throws XPathException Failed getting the string value.
     */
    public abstract String getStylesheetName(XdmValue filePathString) throws XPathException;

    /**
     * @return Returns a new TinyBuilder instance
     * @param pipelineConfig A pipeline configuration used by the TinyBuilder
     */
    public abstract TinyBuilder getTinyTreeBuilder (PipelineConfiguration pipelineConfig);

    /**
     * Sets the originating construct type of the context where the Saxon version needs it.
     * @param context XPathContext to apply this to
     */
    public abstract void patchContextDefaultParamInit (XPathContext context);

    /**
     * Get the actual value of the variable object
     * @param variableObj
     * @param context
     * @return evaluated variable
     * @throws XPathException Failed evaluating the variable.
     */
    public abstract Object evaluateVariable (GlobalVariable variableObj, XPathContext context) throws XPathException;

    /**
     * Create an AxisIterator instance containing all children of a given node.
     * @param mapElem Navigate the children of this node.
     * @return AxisIterator Where the mapping items can be navigated.
     */
    public abstract AxisIterator getAxisIterator (NodeInfo mapElem);
    
    /**
     * Get the next item from an AxisIterator.
     * @param items The current position in the axis iterator.
     * @return the next item, or null at the end
     */
    public abstract Object getNextAxisIteratorItem (AxisIterator items);
    
    /**
     * Get the value of a result object
     * @param xpathResult A generic object populated by the
     * getObjectResult object.
     * @return underlying value of the result
     */
    public Object getUnderlyingValue(XdmValue xpathResult);

    /**
     * Get the string value from the given result value
     * @param res result to extract the string value from
     * @return An extracted string
     * @throws XPathException
     */
    public abstract String getStringValue (Object res) throws XPathException;
}
