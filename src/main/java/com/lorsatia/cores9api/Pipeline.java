package com.lorsatia.cores9api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.transform.URIResolver;

/**
 * A pipeline: a sequence of named stages, kept in the order in which they were added.
 */
public class Pipeline { 
	 /** 
	  * The stages in this pipeline  
	  */
	protected LinkedHashMap<String, Stage> stages;

	 /**
	  * The listeners of this pipeline
	  */
	protected List<PipelineListener> listeners;

	private URIResolver uriResolver;

	private String name;
	 
	 /**
	  * Creates a pipeline from a list of initial stages.
	  * @param stages the initial stages, in order
	  * @throws IllegalArgumentException if one of the stages is null.
	  * @throws PipelineException if two stages have the same name.
	  */
	public Pipeline(List<Stage> stages) throws PipelineException, IllegalArgumentException {
     this.listeners = new ArrayList<PipelineListener>();
     this.name = this.getClass().getName();
     this.stages = new LinkedHashMap<String, Stage>();
    
       
             for (Stage s : stages) {
           	  if (s == null) {
           		  throw new IllegalArgumentException (MESSAGES[5]);
           	  }
           	  if (this.stages.containsKey(s.getName())) {
           		  throw new PipelineException(MESSAGES[4], s.getName());
           	  }
           	  this.stages.put(s.getName(), s);
             }
	    
     
	 }

	public Pipeline() {
	  this.listeners = new ArrayList<PipelineListener>();
     this.name = this.getClass().getName();
     this.stages = new LinkedHashMap<String, Stage>();

	 }
	
  /**
   * Append the supplied stage to the pipeline.
   * A stage with the same name must not already be in this pipeline.
   * 
   * @param stage the stage to be added to the pipeline.
   * @throws IllegalArgumentException if <code>stage</code> is null.
   * @throws PipelineException if a stage with the same name is already present.
   */
  public void add(Stage stage) throws IllegalArgumentException, PipelineException{
	  if (stage == null) {
		  throw new IllegalArgumentException(MESSAGES[3]);
	  }
	  if (this.stages.containsKey(stage.getName())) {
		  throw new PipelineException(MESSAGES[2]
				                              + this.name + MESSAGES[1]
				                              + "" + stage.getName() + "", stage.getName()); //$NON-NLS-1$ //$NON-NLS-2$
	  }
	  this.stages.put(stage.getName(), stage);
  }
  
	 /** 
	  * Remove, if present, the {@link Stage} identified by the supplied <code>name</code>.
	  * If the supplied <code>name</code> does not match any stage then
	  * this method has no effect.
	  * @param name The name of the stage to be removed
	  */
	  public void remove(String name)  {
		 if (name != null) {this.stages.remove(name);}
	  }
	 
	 
	 /**
	  * Remove the stage corresponding to the supplied order number. 
	  * Index zero corresponds to the first stage in the pipeline.
	  * @param order the order number for the stage to be removed
	  * @throws IndexOutOfBoundsException if <code>order</code> is outside the range 0..{@link #size()} - 1.
	  */
	 public void remove(int order) throws IndexOutOfBoundsException {
		 if (order < 0) {
			 throw new IndexOutOfBoundsException(MESSAGES[8]);
		 }
		 if (order >= stages.size()) {
			 throw new IndexOutOfBoundsException(MESSAGES[7] + this.name
                                                 + MESSAGES[6] + stages.size() + ""); //$NON-NLS-1$
		 }
		 Iterator<String> i = this.stages.keySet().iterator();
		 for (int j = 0 ; j <= order ; j++) {
			 i.next();
		 }
		 i.remove();
	 }

	 
	  /**
	   * Return the stage identified by the supplied <code>name</code>.
	   * If there is no such stage, return <code>null</code>.
	   * @param name the name of the stage
	   * @throws IllegalArgumentException if <code>name</code> is null.
	   */
	  public Stage get(String name) throws IllegalArgumentException {
		  if (name == null) {
			  throw new IllegalArgumentException(MESSAGES[0]);
	      }
		  return stages.get(name);
	  }
  
  
  /**
   * Return the stage with the supplied order number. Order numbers start from zero.
   * @param order the order number of the stage
   * @return the stage with number order.
   * @throws IndexOutOfBoundsException if <code>order</code> is outside the range 0..{@link #size()}-1.
   */
  public Stage get(int order) throws IndexOutOfBoundsException {
	  if (order < 0) {
		  throw new IndexOutOfBoundsException(MESSAGES[8]);
	  }
	  if (order >= stages.size()) {
			 throw new IndexOutOfBoundsException(MESSAGES[7] + this.name
                 + MESSAGES[6] + stages.size() + ""); //$NON-NLS-1$
		 }
	  Iterator<String> i = this.stages.keySet().iterator();
	  String key = null;
	  for (int j = 0; j <= order ; j++) {
		  key = i.next();
	  }
	  return this.stages.get(key);
  }
  
  
  /**
   * Return the number of stages in the pipeline.
   */
  public int size() {
	  if (stages == null) {return 0;}
	  else {return stages.size();}
  }

  // Encoded message strings
  private static final java.lang.String[] MESSAGES = {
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
      array[0] ^= (char)0x17;
      return array;
    }
    return array;
  }

  /* Decodes the characters with a repeating five-value XOR key.
     */
  private static java.lang.String decode (char[] array) {
    int length = array.length;
    for (int index = 0;index < length; index++) {
      array[index] ^= ((index % 5 == 0) ? (char)0x14 : ((index % 5 == 1) ? (char)0x77 : ((index % 5 == 2) ? (char)0x46 : ((index % 5 == 3) ? (char)0x57 : (char)0x17))));
    }
    return new java.lang.String(array).intern();
  }
}
