package com.lorsatia.dita;

import java.util.Date;

/**
 * This is an exception that is thrown when the contents of this license file have
 * a start date that is in the future. 
 */
public class LicenseNotYetValidException extends LicenseException
{
  private static final long serialVersionUID = 1L;
  private final Date startDate;
  private static final String prefix ;
 	  static{
 		prefix = decode(toChars(""));
 	  }
 	  
 	  private static char[] toChars(String str) {
 		final char[] chars = str.toCharArray();
 		if (chars.length == 1) {
 			chars[0] ^= 0x1A;
 		}
 		return chars;
 	  }
 	
 	  private static String decode(char[] ca) {
 		 int k = ca.length;
 		 for(int i = 0; i < k; i++ ) {
 		  ca[i] ^= (i % 5 == 0) ? 47 : ((i % 5 == 1) ? 95 : ((i % 5 == 2) ? 91 : ((i % 5 == 3) ? 120 : 26)));
 		 }
 		 return (new String(ca)).intern();
 		}
 	
  protected LicenseNotYetValidException(final Date dateSupplied)
  {
    super(prefix+dateSupplied+"");
    this.startDate = dateSupplied;
  }

  public Date getStartDate()
  {
    return startDate;
  }
}
