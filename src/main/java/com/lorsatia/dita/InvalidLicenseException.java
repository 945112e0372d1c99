/*
 * An exception that records an expected and a provided license type. Its message joins the
 * provided type and the expected type with three text fragments that the class decodes when it is
 * initialised.
 */
package com.lorsatia.dita;

/**
 * This is an exception that is thrown when the contents of this license file is 
 * deriving a different license type from what is requested. 
 */
public class InvalidLicenseException extends LicenseException
{
  private static final long serialVersionUID = 1L;
  
  private final String expectedType;
  private final String providedType;
  private static final String[] strings;
	  static{
		strings = new String[] {
			decode(toChars("")), 
			decode(toChars("")), 
			decode(toChars(""))
		};
	  }

  protected InvalidLicenseException(final String expectedType,final String providedType)
  {
    // The order is: fragment 0, provided type, fragment 1, expected type, fragment 2.
    super(strings[0]+providedType
        +strings[1]+expectedType+strings[2]);
    this.expectedType = expectedType;
    this.providedType = providedType;
  }
  
  public String getExpectedLicenseType() { return expectedType; }
  public String getProvidedLicenseType() { return providedType; }

	  /**
	   * A one-character input is XORed with 0x61 first. Longer inputs pass through unchanged.
	   */
	  private static char[] toChars(String str) {
			final char[] chars = str.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x61;
			}
			return chars;
		}
		
		private static String decode(char[] ca) {
			 int k = ca.length;
			 for(int i = 0; i < k; i++ ) {
			  // The key comes from i % 5: 42, 58, 96, 10, 97. For example, index 6 gives 1, so 58.
			  ca[i] ^= (i % 5 == 0) ? 42 : ((i % 5 == 1) ? 58 : ((i % 5 == 2) ? 96 : ((i % 5 == 3) ? 10 : 97)));
			 }
			 return (new String(ca)).intern();
			}

}
