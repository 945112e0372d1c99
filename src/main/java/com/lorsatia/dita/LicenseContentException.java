package com.lorsatia.dita;

/**
 * This is an exception that is thrown when the contents of this license file
 * are corrupt or if the License has otherwise been tampered with. 
 */
public class LicenseContentException extends LicenseException
{
  private static final long serialVersionUID = 1L;

  protected LicenseContentException(final String msg)
  {
    super(msg);
  }
}
