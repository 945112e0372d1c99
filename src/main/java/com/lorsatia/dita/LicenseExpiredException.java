package com.lorsatia.dita;

import java.util.Date;

/**
 * This is an exception that is thrown when the contents of this license file have
 * a license expiry date in the past. 
 */
public class LicenseExpiredException extends LicenseException
{
  private static final long serialVersionUID = 1L;
  private final Date expiryDate;
  private static final String prefix ;
	  static{
		prefix = decode(toChars(""));
	  }
	  
	  private static char[] toChars(String str) {
			final char[] chars = str.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x44;
			}
			return chars;
		}
		
		private static String decode(char[] ca) {
			 int k = ca.length;
			 for(int i = 0; i < k; i++ ) {
			  ca[i] ^= (i % 5 == 0) ? 90 : ((i % 5 == 1) ? 58 : ((i % 5 == 2) ? 125 : ((i % 5 == 3) ? 29 : 68)));
			 }
			 return (new String(ca)).intern();
			}

  protected LicenseExpiredException(final Date dateSupplied)
  {
    super(prefix+dateSupplied.toString());
    this.expiryDate = dateSupplied;
  }
  
  public Date getLicenseExpiryDate()
  {
    return expiryDate;
  }
}
