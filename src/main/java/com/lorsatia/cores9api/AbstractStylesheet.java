package com.lorsatia.cores9api;

import com.lorsatia.cores9api.saxons.MsvVersions;
import com.lorsatia.cores9api.saxons.MultipleSaxonVersionAPI;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Controller;
import net.sf.saxon.expr.XPathContextMajor;
import net.sf.saxon.expr.instruct.GlobalVariable;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.s9api.Axis;
import net.sf.saxon.s9api.Destination;
import net.sf.saxon.s9api.ItemType;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmSequenceIterator;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.XsltExecutable;
import net.sf.saxon.s9api.XsltTransformer;
import net.sf.saxon.trans.XPathException;

/**
 * An abstract base class for a stylesheet backed by a compiled Saxon XsltExecutable.
 */
@SuppressWarnings("deprecation")
abstract class AbstractStylesheet extends Stage {

  protected XsltExecutable executable;
  protected XsltTransformer transformer;

  /**
   * Encoded string constants.
   */
  private static final String[] strings = {
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
  };

  /**
   * Called from subclass constructor to collect the parameters into the map.
   */
  protected void collectParameters() {
    Map<QName,XsltExecutable.ParameterDetails> params=null;
    try{
      params = executable.getGlobalParameters();
    }catch(NullPointerException npe){} // mask this

    if(params!=null) for (QName key : params.keySet()) {
      XsltExecutable.ParameterDetails pd= params.get(key);

      ItemType itemType = pd.getDeclaredItemType();

      parameters.put(key.getClarkName(), new ParameterInfo(this, itemType, pd.getDeclaredCardinality()));
    }
  }

  /**
   * Called after the transformer is created to read the default values of the collected
   * parameters.
   */
  protected void initParameterValues() {
    MultipleSaxonVersionAPI api = MsvVersions.getSaxonVersion();
    boolean usePatch = api.getSupportedVersionInterval().contains(MsvVersions.SAXON_VERSION_9_3);

    for (String key : parameters.keySet()) {
      ParameterInfo info = parameters.get(key);

      // Best we can do is see if the stylesheet has this parameter and read its default value:
      StructuredQName pname = StructuredQName.fromClarkName(key);
      try {
        GlobalVariable var = executable.getUnderlyingCompiledStylesheet().getGlobalVariable(pname);
        Controller controller= transformer.getUnderlyingController();
        XPathContextMajor xpc= controller.newXPathContext();
        if(usePatch){
          api.patchContextDefaultParamInit(xpc);
        }
        controller.getExecutable().initializeBindery(controller.getBindery());
        controller.defineGlobalParameters();
        Object val= api.evaluateVariable(var, xpc);
        info.setValue(val);
      } catch (XPathException err) {
          // the value stays unset
      }
    }
  }

  @Override
  public Object getComponent()
  { return executable; }

  /**
   * Implemented from {@link Stage#setParameter(String, Object)}.
   *
   * @param name the Clark name of the parameter
   * @param value the parameter value
   * @throws IllegalArgumentException see the {@link Stage#setParameter(String, Object)} description
   * @throws com.lorsatia.dita_e.DitaParameterException the value cannot be set on the transformer
   */
  @Override
  public void setParameter(String name, Object value) throws IllegalArgumentException
                                                   , com.lorsatia.dita_e.DitaParameterException {
    if(strings[7].equals(name)){
      // stored on the stylesheet itself rather than passed to the transformer
      className = value.toString();
    }else{
      requireParameter(name, false);
      QName qName = QName.fromClarkName(name);
      ParameterInfo info = parameters.get(name);
      ItemType itemType = info.getItemType();
      try{
        transformer.setParameter(qName, toXdmValue(itemType,value));
      }catch(SaxonApiException e){
        throw new com.lorsatia.dita_e.DitaParameterException(strings[6] + name
          + strings[9] +
            this.name + strings[8]
          , e, name);
      }
      info.setValue(value);
    }
  }

  private XdmValue toXdmValue(ItemType itemType, Object value) throws SaxonApiException{
    XdmValue parameterValue = null;
    if(value instanceof Collection){
      List<XdmItem> nodes= new ArrayList<XdmItem>();
      for(Object item: (Collection<?>) value){
        // check if it is an xdmItem
        if (item instanceof XdmItem){
          // if so, just add it
          nodes.add((XdmItem)item);
        }
        // or a single atomic value
        else if (ItemType.ANY_ATOMIC_VALUE.subsumes(itemType)) {
          nodes.add(new XdmAtomicValue(item.toString(), itemType));
        }
        // otherwise assume it can be parsed into an xdm
        else{
          nodes.addAll(toSequence(item));
        }
      }
      parameterValue= new XdmValue(nodes);
    }else{
      if (value instanceof XdmValue){
        // just add a single XdmValue
        parameterValue = (XdmValue) value;
      } else{
        // single document or atomic value
        if (ItemType.ANY_ATOMIC_VALUE.subsumes(itemType)) {
          parameterValue = new XdmAtomicValue(value.toString(), itemType);
        }
        else {
          parameterValue= new XdmValue(toSequence(value));
        }
      }
    }
    return parameterValue;
  }

  // parses the value as a document and returns the children of its top node
  private List<XdmItem> toSequence(Object o) throws SaxonApiException{
    String os = strings[1]+
      o.toString()
      + strings[0];

    XdmNode xdmNode = com.lorsatia.cores9api.dita_a.RootElementFinder.rootElement(processor.newDocumentBuilder().build(new StreamSource(new StringReader(os))));
    XdmSequenceIterator iter = xdmNode.axisIterator(Axis.CHILD);
    List<XdmItem> nodes= new ArrayList<XdmItem>();
    while (iter.hasNext()){
      nodes.add(iter.next());
    }
    return nodes;
  }

  /**
   * Implemented from {@link Stage#transform(XdmNode, Destination)}.
   *
   * @param source the node to transform
   * @param result the destination of the transformation
   * @throws TransformException the transformation failed
   */
  @Override
  public void transform(XdmNode source, Destination result) throws TransformException
  {
    final String message = strings[5]+name+strings[2]+strings[3]
      +className+strings[4];

    transformer.setDestination(result);
    transformer.setInitialContextNode(source);
    transformer.getUnderlyingController().setURIResolver(uriResolver);
    com.lorsatia.cores9api.dita_a.ErrorCapture listener = new com.lorsatia.cores9api.dita_a.ErrorCapture();
    transformer.getUnderlyingController().setErrorListener(listener);
    try{
      transformer.transform();
    }catch(SaxonApiException e){
      Exception cause=e;
      if( listener.getFirstError()!=null ) {
        cause=listener.getFirstError();
      }
      throw new TransformException(message, cause, null, -1, className);
    }
  }

  /**
   * Applies the first step of the string decoding.
   *
   * @param str The encoded string.
   * @return The characters of the string.
   */
  private static char[] toChars(final String str) {
      final char[] str2 = str.toCharArray();
      if (str2.length == 1) {
          str2[0]^=0x50;
      }
      return str2;
  }

  /**
   * A decode method for obfuscated string literals.
   *
   * @param in The array of characters to be decrypted.
   * @return The decrypted string.
   */
  private static String decode(final char[] in)
  {
    final int bigPrimes0=0x35, bigPrimes1=0x1, bigPrimes2=0x3d, bigPrimes3=0x57,
        bigPrimes4=0x50;
    char[] character=in;
    for( int ii =0, bigPrime;  ii<(bigPrime=character.length); ii ++) {
      final char ch=character[ii];
      character[ii]=(char) ((ch)^((ii%5)==0 ? bigPrimes2
          : (ii%5)==1 ? bigPrimes1
          : (ii%5)==2 ? bigPrimes0
          : (ii%5)==3 ? bigPrimes3
              : bigPrimes4));
    }
    return new String(character).intern();
  }

}
