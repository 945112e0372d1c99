package com.lorsatia.cores9api;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.XsltExecutable;

/**
 * Implementation of an XSLT stylesheet as an XsltExecutable. The active transformer is a Saxon
 * XsltTransformer.
 */
class ExecutableStylesheet extends AbstractStylesheet {

  ExecutableStylesheet(XsltExecutable xsltExecutable, String stageName){
    executable = xsltExecutable;
    transformer = executable.load();

    name = stageName;
    className = xsltExecutable.toString();
    processor = (Processor)xsltExecutable.getUnderlyingCompiledStylesheet().getConfiguration().getProcessor();
    collectParameters();
    for (String key : parameters.keySet()) {
      ParameterInfo info = parameters.get(key);
      // read the value currently held by the transformer for this parameter
      QName pname = QName.fromClarkName(key);
      Object val= transformer.getParameter(pname);
      info.setValue(val);
    }
  }
}
