package com.lorsatia.framework.license;

import com.lorsatia.dita_a.dita_d;
import com.lorsatia.dita_a.dita_e;
import com.lorsatia.dita_a.dita_g;
import com.lorsatia.dita_a.dita_i;
import com.lorsatia.dita_a.dita_l;
import com.lorsatia.dita_a.dita_m;

import java.util.Date;

/**
 * Programmatic access to the details of the installed licence.
 * The various information about the licence deal with:
 * <p><ul>
 * <li>The holder / issuer details.<br></li>
 * <li>The product details.  <br></li>
 * <li>The general time limited licence details.<br></li>
 * <li>Licence type related restrictions (like CPU limits)<br></li>
 * </ul>
 */
public class LicenseInfo {
 
  private dita_i loader = new dita_i(new dita_l());
  private dita_m license = null;
  private Exception licenseException = null;
  private dita_b status = null;
  public static boolean firstCallCheck = false;
  
  /**
   * Constructor.
   * Creates an instance and invokes {@link #load()}.
   */
  public LicenseInfo() {
    load();
  }
  
  /**
   * Loads the license and sets {@link #status} to the corresponding status.
   * 
   * Will set {@link #license} or {@link #licenseException} depending on the outcome.
   */
  protected void load(){
    try{
      license = loader.dita_c();
      status = dita_b.VALID;
    }catch (dita_g e) {
      licenseException = e;
      status = dita_b.NO_LICENSE_INSTALLED;
    }catch (com.lorsatia.dita_a.dita_b e) {
      licenseException = e;
      status = dita_b.TOO_MANY_CPUS;
    }catch (dita_d e) {
      licenseException = e;
      status = dita_b.EXPIRED;
    }catch (dita_e e) {
      // Record the start date on a previously loaded licence, if any.
      if (license != null) {
        license.dita_b( e.dita_a() );
      }
      licenseException = e;
      status = dita_b.NOT_YET_STARTED;
    }catch (com.lorsatia.dita_a.dita_a e) {
      licenseException = e;
      status = dita_b.COULD_NOT_LOAD;
    }
  }
  
  /**
   * @return the license parameters used by the loader.
   */
  public dita_l getLicenseParameters(){
     return loader.dita_a();
  }
  /**
   *  Gets the current licence status.
   */
  public dita_b getStatus(){
    return status;
  }
  
  /**
   * Last known details for the held licence. 
   * @return the holder of the licence. 
   */
  public String getHolder(){
    return license.dita_a();
  }
  
  /**
   * Last known details for the held licence.
   * @return the issuer of the licence. 
   */
  public String getIssuer() {
    return license.dita_b();
  }
  
  /**
   * @return the product description from the licence.
   */
  public String getProduct() {
    return license.dita_c();
  }

  /**
   * @return the issued date of the licence. 
   */
  public Date getIssued() {
    return license.dita_d();
  }

  /**
   * @return the start date if information available.
   */
  public Date getNotBefore() {
    if( license != null ){
      return license.dita_e();
    }else{
      return ((dita_e)licenseException).dita_a();
    }
  }
  
  /**
   * @return the expiry date if information available.
   */
  public Date getNotAfter() {
    if( license != null ){
      return license.dita_f();
    }else{
      return ((dita_d) licenseException).dita_a();
    }
  }
  
  /**
   * @return the license type.
   */
  public String getLicenseType() {
    return license.dita_g();
  }
  
  /**
   * @return maximum number of CPUs for this licence.
   */
  public int getCPULimit() {
    if( license != null ){
      return license.dita_h();
    }else{
      return ((com.lorsatia.dita_a.dita_b)licenseException).dita_a();
    }
  }

  /**
   * 
   * @return the major version for this licence.
   */
  public int getMajorVersion() {
    return license.dita_i();
  }

  /**
   * 
   * @return the minor version for this licence. 
   */
  public int getMinorVersion() {
    return license.dita_j();
  }
  
  /**
   * @return true if the licence is an evaluation licence. 
   */
  public boolean isEvaluation(){
    return license.dita_k();
  }
  
  /**
   * @return The serial number.
   */
  public int getSerial(){
    return license.dita_l();
  }
  
  
  /** 
   * @return the node limit of the licence.
   */
  public int getNodeLimit(){
    return license.dita_m();
  }
  
  /** 
   * @return the exception (if any) raised while loading the licence.
   */
  public Exception getLicenseException(){
    return licenseException;
  }
}
