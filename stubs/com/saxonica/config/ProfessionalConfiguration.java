/*
 * Stand-in for Saxon's licensed edition class, which no public registry serves: only the members
 * this project calls. It is abstract: Saxon-HE, which loads this class name by reflection, cannot make
 * one, so no Configuration is ever a ProfessionalConfiguration and XmlFactory's edition check refuses.
 */
package com.saxonica.config;

import java.io.BufferedReader;

import net.sf.saxon.Configuration;

public abstract class ProfessionalConfiguration extends Configuration {

  /** Supplies the licence key of the licensed edition. */
  public abstract void supplyLicenseKey(BufferedReader reader);
}
