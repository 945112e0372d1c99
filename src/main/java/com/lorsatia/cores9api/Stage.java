package com.lorsatia.cores9api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.URIResolver;

import net.sf.saxon.pattern.NodeKindTest;
import net.sf.saxon.s9api.Destination;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XdmDestination;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.type.AnyItemType;
import net.sf.saxon.type.BuiltInAtomicType;

import com.lorsatia.dita_e.DitaParameterException;

public abstract class Stage {   
   /**
    * The name of the stage.
    */
   protected String name;
   
   /** 
    * The canonical name of the class used by this stage.
    */
   protected String className;
  
   /** 
    * The parameters for this stage: a Map having Strings (parameter names)
    * as keys and Parameters as the values.
    */
   protected Map<String, ParameterInfo> parameters = new HashMap<String, ParameterInfo>();
   
   protected URIResolver uriResolver = new NullResolver(this);
   
   protected Processor processor; 
   
   /**
    * Set a parameter of the stage.
    
    * @param parameterName the name of the parameter.
    * @param parameterValue the value of the parameter
    * @throws IllegalArgumentException if <code>parameterName</code> is null
    * @throws DitaParameterException if <code>parameterName</code> did not identify the name of an expected parameter.
    */
   public abstract void setParameter(String parameterName, Object parameterValue) throws IllegalArgumentException, DitaParameterException;
   
   
   
   /**
    * Performs the transformation. 
    * @param top the node containing the input to be transformed.
    * @param dest the Destination object that receives the result of the transformation.
    * @throws TransformException if an error occurs
    */
   abstract void transform(XdmNode top, Destination dest) throws TransformException;

   
   /**
    * Returns the transform component of a stage.
    * @return The underlying filter or transformer for this stage
    */
   public abstract Object getComponent();
   
   
   /**
    * Performs the transformation in s9api style.
    * @param  input the input to the stage
    * @return the result of the transformation.
    * @throws TransformException if an error occurs
    */
   XdmNode transform(XdmNode input) throws TransformException { 
	   XdmDestination dest = new XdmDestination();
	   transform(input, dest);
	   return dest.getXdmNode();
   }

   
   
   /**
    * Get the value of a named parameter from a stage.
    * @param name  The name of the parameter
    * @return      The parameter's value or null.
    * @throws IllegalArgumentException if <code>name</code> is null. 
    * @throws DitaParameterException if the stage does not have a suitable property <code>name</code>. (This would typically
    * mean a mis-specified parameter <code>name</code>).
    */
   public Object getParameter(String name) throws IllegalArgumentException, DitaParameterException  {
	   return lookup(name).getValue();
   }
   
   
   /**
    * Returns the class of the specified parameter.
    * @param name  The name of the parameter.
    * @return      The class of the parameter or null.
    * @throws IllegalArgumentException if <code>name</code> is null.
    * @throws DitaParameterException if the stage does not have a suitable property <code>name</code>. (This would typically
    *                        mean a mis-specified parameter name)
    */
   public Class<?> getType(String name) throws IllegalArgumentException, DitaParameterException {
	   return lookup(name).getValueClass();
   }
   
   
   /**
    * Returns the type of the supplied parameter name as a String.
    * There are three special cases:
    * 
    * <ul><li>a built-in atomic type, returned by its display name</li>
    * <li>a node kind test</li>
    * <li>any item type</li>
    * </ul>
    * Otherwise the canonical name of the parameter's class is returned.
    *
    * @param name The name of the parameter
    * @return The type name
    * @throws IllegalArgumentException if <code>name</code> is null.
    * @throws DitaParameterException if the stage does not have a suitable property <code>name</code>.
    */
   public String getTypeName(String name) throws IllegalArgumentException, DitaParameterException {
	   ParameterInfo p = lookup(name);    
	   if (p.getValueClass() == BuiltInAtomicType.class) {
	    	   return ((BuiltInAtomicType)p.getItemType().getUnderlyingItemType()).getDisplayName();
	   }
	   if (p.getValueClass() == NodeKindTest.class) {
		   return p.getItemType().getUnderlyingItemType().toString();
	   }
	   if (p.getValueClass() == AnyItemType.class) {
		   return p.getItemType().getUnderlyingItemType().toString();
	   }
	   return p.getValueClass().getCanonicalName();
   }
   
   /**
    * Returns a copy of the collection of valid parameter names for a stage.
    * In a FilterStage, these are the names of the filter's parameter methods with the
    * method-name prefix removed.
    * @return a collection of valid parameter names.
    */
   public Set<String> getParameterNames() {
	   return new HashSet<String>(parameters.keySet());
   }
   
   
   /**
    * Returns the name of the stage.
    */
	public String getName() {
		return name;
	}



/**
 * Returns the class name associated with this stage.
 */
   
	public String getClassName() {
   	return className;
   }
   
  
   /**
	 * If parameterName is not null, return normally if either:
	 * parameterName exactly matches the name of a parameter of this component
	 * or the stage is a filter stage and a parameter name is identical to 
	 * parameterName after the first character of parameterName has been 
	 * changed to upper case.
	 * Otherwise, throw a DitaParameterException
	 * @param parameterName the name of the parameter
	 * @param isFilter whether the upper-cased form is also accepted
	 * @throws DitaParameterException if no such parameter exists
	 */
	protected void requireParameter(String parameterName, boolean isFilter) throws IllegalArgumentException, DitaParameterException {
		if (parameterName == null) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}
		String altercase = isFilter ? parameterName.substring(0, 1).toUpperCase() +
		                                 parameterName.substring(1): parameterName;
		if (this.parameters.containsKey(parameterName)) {
			return;
		}
        if (isFilter && this.parameters.containsKey(altercase)) {
           return;
        }
	    throw new DitaParameterException(MESSAGES[2]
                                   + parameterName + MESSAGES[1], parameterName);
	}
	
	/**
	 * Returns the Processor used by this stage
	 */
	protected Processor getProcessor() {
		return this.processor;
	}
   
   /**
    * Used internally to lookup the parameter from the supplied name.
    * If the stage is a filter stage then the initial letter is upper-cased and a second lookup
    * is performed if the name of the supplied parameter has not been found.
    * @param parameterName The name of the parameter
    * @return The Parameter object
    */
   private ParameterInfo lookup(String parameterName) throws DitaParameterException, IllegalArgumentException {
	   boolean isFilter = this instanceof FilterStage;
	   requireParameter(parameterName, isFilter);
	   ParameterInfo p = this.parameters.get(parameterName);
	   if (p != null) {
		   return p;
	   } else if (isFilter) {
		   parameterName = parameterName.substring(0, 1).toUpperCase() +
				                    parameterName.substring(1);
		   p = this.parameters.get(parameterName);
	   }
	   return p; 
	   
   }
  
  // Encoded message strings
  private static final java.lang.String[] MESSAGES = {
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))
  };
  
  /* Converts an encoded string to characters, adjusting a single-character value.
     */
  private static char[] toChars (java.lang.String string) {
    char[] array = string.toCharArray();
    if (array.length == 1) {
      array[0] ^= (char)0x44;
      return array;
    }
    return array;
  }

  /* Decodes the characters with a repeating five-value XOR key.
     */
  private static java.lang.String decode (char[] array) {
    int length = array.length;
    for (int index = 0;index < length; index++) {
      array[index] ^= ((index % 5 == 0) ? (char)0x16 : ((index % 5 == 1) ? (char)0x7D : ((index % 5 == 2) ? (char)0x45 : ((index % 5 == 3) ? (char)0x4D : (char)0x44))));
    }
    return new java.lang.String(array).intern();
  }
}
