/*
 * Adapts the Saxon calls that differ between releases for the 9.3 minor interval, from 9.3.0 up to
 * but not including 9.4.0, behind MultipleSaxonVersionAPI. Each method forwards to a single Saxon
 * call and keeps no state of its own, so any number of calls can share one instance.
 */
package com.lorsatia.cores9api.saxons;

import java.util.Iterator;
import java.util.Set;

import net.sf.saxon.event.PipelineConfiguration;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.expr.instruct.GlobalVariable;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.om.ValueRepresentation;
import net.sf.saxon.query.StaticQueryContext;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.iter.AxisIterator;
import net.sf.saxon.tree.tiny.TinyBuilder;
import net.sf.saxon.value.SequenceType;

public class Saxon_9_3 implements MultipleSaxonVersionAPI {

    @Override
    public MsvVersionInterval getSupportedVersionInterval() {
        // Returns the shared constant from MsvVersions, so it compares equal to the interval key
        // used there.
        return MsvVersions.SAXON_9_3_MINOR_INTERVAL;
    }

    @Override
    public void declareXQueryVariables(StaticQueryContext sqc, Set<String> paramNames) throws XPathException{
        Iterator<String> names = paramNames.iterator();
        while (names.hasNext()){
            // Each name is declared in no namespace, with an empty URI and no prefix, as an
            // optional atomic value with no default; the final true is passed to Saxon unchanged.
            // An empty set declares nothing.
            sqc.declareGlobalVariable(new StructuredQName("", null, names.next()),
                                      SequenceType.OPTIONAL_ATOMIC,
                                      (ValueRepresentation)null,
                                      true);
        }
    }

    @Override
    public String getStylesheetName(XdmValue filePathString) throws XPathException {
        // The name is the string value of the underlying Saxon value, taken as is without any path
        // resolution.
        return filePathString.getUnderlyingValue().getStringValue();
    }

    @Override
    public TinyBuilder getTinyTreeBuilder(PipelineConfiguration pipelineConfig){
        TinyBuilder tb = new TinyBuilder();
        // In 9.3 the builder is created first and configured afterwards, so it is returned only
        // once the pipeline configuration is set.
        tb.setPipelineConfiguration(pipelineConfig);
        return tb;
    }

    @Override
    public void patchContextDefaultParamInit(XPathContext context){
        // The construct type is a fixed number passed straight to Saxon; Saxon_9_4 leaves the
        // context unchanged instead.
        context.setOriginatingConstructType(2000);
    }

    @Override
    public Object evaluateVariable(GlobalVariable variableObj, XPathContext context) throws XPathException{
        return variableObj.evaluateVariable(context);
    }

    @Override
    public AxisIterator getAxisIterator(NodeInfo mapElem){
        // The axis is given as a raw byte code; Saxon_9_4 passes the same code.
        return mapElem.iterateAxis((byte) 3);
    }

    @Override
    public Object getNextAxisIteratorItem(AxisIterator items) {
        return items.next();
    }

    @Override
    public Object getUnderlyingValue(XdmValue xpathResult){
    	return xpathResult.getUnderlyingValue();
    }
    
    @Override
    public String getStringValue(Object res) throws XPathException {
        // Any other object falls back to toString; a null res reaches res.toString() and throws
        // NullPointerException.
        if (res instanceof ValueRepresentation)  // could be NodeInfo, etc.
            return ((ValueRepresentation)res).getStringValue();
        return res.toString();
    }
}
