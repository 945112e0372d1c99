package com.lorsatia.cores9api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.sax.SAXResult;

import net.sf.saxon.Configuration;
import net.sf.saxon.event.ContentHandlerProxy;
import net.sf.saxon.event.PipelineConfiguration;
import net.sf.saxon.event.ReceivingContentHandler;
import net.sf.saxon.event.Sender;
import net.sf.saxon.s9api.Destination;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.trans.XPathException;

import org.xml.sax.XMLFilter;
import org.xml.sax.helpers.XMLFilterImpl;

import com.lorsatia.dita_e.DitaParameterException;
import com.lorsatia.pipe.FilterResultSink;
import com.lorsatia.pipe.ResultSink;

/**
 * Represents a filter stage in a pipeline.
 * 
 * The className field stores the canonical class name of the XMLFilterImpl being used
 * by this stage.
 */
class FilterStage extends Stage {
  
  // The filter run by this stage
  private XMLFilterImpl filter;
  
  
  /**
   * Maps the parameter names to the single-argument methods of the filter that set them.
   */
  private Map<String, Method> parameterMethods = new HashMap<String, Method>();
  
  /**
   * Excluded types lists a number of classes 
   * which, if they appear as the class declaring a method,
   * will mean that the method is not treated as a parameter of the class.
   */
  private static Set<Class<?>> excludedTypes = new HashSet<Class<?>>();
  
  static {
    excludedTypes.add(Object.class);
    excludedTypes.add(XMLFilter.class);
    excludedTypes.add(XMLFilterImpl.class);
    excludedTypes.add(com.lorsatia.pipe.PipeFilter.class);
    excludedTypes.add(com.lorsatia.pipe.PipeHandler.class);
  }
  
  /**
   * 
   * @param filterClass Class object representing the class.
   * @param name Name of this stage.
   * @param processor Processor (to be used) 
   * @throws com.lorsatia.dita_e.TypedException If the filter class cannot be instantiated. The exception message
   *  mentions the name of the class and the supplied Class is passed to the exception.
   */
  FilterStage(Class<? extends XMLFilterImpl> filterClass, String name, Processor processor) 
           throws com.lorsatia.dita_e.TypedException {
    
    this.name = name;
    this.className = filterClass.getCanonicalName();
    this.processor = processor;
    String msg = MESSAGES[0] + filterClass.getName() + MESSAGES[1];
    try {
      this.filter = filterClass.newInstance();
    } catch (InstantiationException ie) {
      throw new com.lorsatia.dita_e.TypedException (msg, ie, filterClass);
    } catch (IllegalAccessException iae) {
      throw new com.lorsatia.dita_e.TypedException(msg, iae, filterClass);
    } catch (SecurityException se) {
      throw new com.lorsatia.dita_e.TypedException(msg, se, filterClass);
    }
     collectParameterMethods();
  }
  
 
  /**
   * 
   * @param filter The filter
   * @param name The name of this stage
   * @param processor The Processor
   */
  FilterStage(XMLFilterImpl filter, String name, Processor processor) {
    this.name = name;
    this.className = filter.getClass().getCanonicalName();
    this.processor = processor;
    this.filter = filter;
    collectParameterMethods();  
  }
  
  /**
   * Find the single-argument public methods of the filter whose names start with the
   * parameter method prefix and register them, keyed by the name after the three-character prefix
   */
  private void collectParameterMethods() {
    for (Method m : this.filter.getClass().getMethods()){
      Class<?> declarer = m.getDeclaringClass();
      if (excludedTypes.contains(declarer)){ continue;} 
      if (!m.getName().startsWith(MESSAGES[4])){continue;}
      if (m.getParameterTypes().length != 1) {continue;}               
      Class<?> parameterClass = m.getParameterTypes()[0];
      this.parameters.put(m.getName().substring(3), new ParameterInfo(
                                                                  this, parameterClass));
      this.parameterMethods.put(m.getName().substring(3), m);
    } // for
  }
  
  /**
   * Set a parameter of the stage by invoking the matching method of the filter.
   */
  @Override
  public void setParameter(String name, Object value) throws IllegalArgumentException, DitaParameterException{
	  
    String key = name;
    requireParameter(key, true);
    Method m = this.parameterMethods.get(key);
    if (m == null) {
      key = name.substring(0, 1).toUpperCase() + name.substring(1);
       m = this.parameterMethods.get(key);
    }
    String msg = MESSAGES[3] + name 
                 + MESSAGES[2] 
                 + this.name + ""; //$NON-NLS-1$
    try {
     
      m.invoke(this.filter, value);   
    } catch (IllegalArgumentException iae) {
      throw new DitaParameterException(msg, iae, name);
    } catch (IllegalAccessException iae) {
      throw new DitaParameterException(msg, iae, name);
    } catch (InvocationTargetException ite) {
      throw new DitaParameterException(msg, ite.getCause(), name);
    }
    this.parameters.get(key).setValue(value);
  }
  
  
  
  /**
   * Runs the input through the filter and sends the result to the destination.
   */
  @Override
  public void transform(XdmNode top, Destination dest) throws TransformException 
  {
    String msg = MESSAGES[8]
                 + name 
                 + MESSAGES[5] + MESSAGES[7] + className
                 + MESSAGES[6];  
    
    Configuration config = processor.getUnderlyingConfiguration();
    
    PipelineConfiguration pipelineConfig = config.makePipelineConfiguration();

    ContentHandlerProxy contentHandlerProxy = new ContentHandlerProxy();
    ResultSink resultTarget = new FilterResultSink(this.filter);
    contentHandlerProxy.setUnderlyingContentHandler(resultTarget);
    contentHandlerProxy.setPipelineConfiguration(pipelineConfig);

    ReceivingContentHandler rch = new ReceivingContentHandler();
    rch.setPipelineConfiguration(pipelineConfig);
    pipelineConfig.setLocationProvider(null);
   
    try {
      rch.setReceiver(dest.getReceiver(config));
    } catch (SaxonApiException sae) {
      throw new TransformException(
                                   msg, sae, null, -1, this.className);
    }
    
    SAXResult saxResult = new SAXResult(rch);
    resultTarget.setResult(saxResult);

    try {
      Sender.send(top.asSource(), contentHandlerProxy, null);
    } catch (XPathException xpe) {
      Throwable cause = (xpe.getCause() == null) ? xpe : xpe.getCause();
      throw new TransformException(
                                   msg, cause, null, -1, this.className);
    } // catch
    
  } // transform method
  
  
  @Override
  public Object getComponent(){
    return this.filter;  
  }

  
  // Encoded message strings
  private static final String[] MESSAGES = {
	  decode(toChars("")),
	  decode(toChars("")),
	  decode(toChars("")),
	  decode(toChars("")),
	  decode(toChars("")),
	  decode(toChars("")),
	  decode(toChars("")),
	  decode(toChars("")),
	  decode(toChars(""))
  };
  
  /* Converts an encoded string to characters, adjusting a single-character value.
     */
  private static char[] toChars (java.lang.String string) {
    char[] array = string.toCharArray();
    if (array.length == 1) {
      array[0] ^= (char)0x25;
      return array;
    }
    return array;
  }

  /* Decodes the characters with a repeating five-value XOR key.
     */
  private static java.lang.String decode (char[] array) {
    int length = array.length;
    for (int index = 0;index < length; index++) {
      array[index] ^= ((index % 5 == 0) ? (char)0x0A : ((index % 5 == 1) ? (char)0x6B : ((index % 5 == 2) ? (char)0x01 : ((index % 5 == 3) ? (char)0x66 : (char)0x25))));
    }
    return new java.lang.String(array).intern();
  }
  
}
