package com.lorsatia.cores9api.dita_a;

import com.lorsatia.dita_d.ProviderFactory;

/**
 * Provides a way to create ResourceMeters.
 * 
 * If the property is set use ThreadResourceMeter otherwise use BasicResourceMeter.
 * The property name is encoded in this class.
 *
 */
public class ResourceMeters {

  private static final String PROPERTY_NAME = decode (toChars (""));

	public static ResourceMeter create() {
	  if (com.lorsatia.dita_d.Config.getSystemConfig().getBoolean(PROPERTY_NAME, ProviderFactory.create().isPreferred())) {
      return new ThreadResourceMeter ();	    
	  } else {
	    return new BasicResourceMeter ();	    
	  }
	}
	
	// Yuk, rather simple but should not be used to protect real secrets.
	private static char[] toChars (String input) {
	  char[] inputChars = input.toCharArray ();
	  if (inputChars.length == 1) { inputChars[0] = (char)(inputChars[0]^0x10);}
	  return inputChars;
	}
	  
	// Yuk, rather simple but should not be used to protect real secrets.
	private static String decode (char[] input) {
	  for (int i=0, nn=input.length; i < nn; i++) {
	    switch (i%5) {
	      case 0: input[i]= (char) ('E'^input[i]); break;
	      case 1: input[i]= (char) ('{'^input[i]); break;
	      case 2: input[i]= (char) ('R'^input[i]); break;
	      case 3: input[i]= (char) ('M'^input[i]); break;
	      case 4: input[i]= (char) (16^input[i]); break;
	    }
	  }
	  return new String (input).intern ();
	}
}
