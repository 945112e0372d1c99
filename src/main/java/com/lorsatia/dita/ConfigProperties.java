package com.lorsatia.dita;

import com.lorsatia.dita_d.Config;

import java.io.File;

/**
 * Provides access to the system configuration properties of the DitaCompare API.
 * <p>
 * These properties can be loaded from a properties file or set manually with this class.
 * </p>
 */
public final class ConfigProperties {

  private static ConfigProperties systemConfig;

  private final Config properties;

  private ConfigProperties(Config properties){
    this.properties = properties;
  }

  /**
   * Retrieves the singleton ConfigProperties instance that is shared by all components of the
   * system.
   * 
   * @return Instance used for configuration
   */
  public static ConfigProperties getSystemConfig(){
    if(systemConfig == null){
      systemConfig = new ConfigProperties(Config.getSystemConfig());
    }
    return systemConfig;
  }

  /**
   * Loads the contents of a properties file to update the system properties.
   * 
   * @param propsFile
   *            The file to load properties from if it exists and is readable.
   * @return <code>true</code> if the properties file was found and could be read, otherwise
   *         <code>false</code>
   */
  public synchronized boolean loadPropsFile(File propsFile){
    return properties.loadPropsFile(propsFile);
  }

  /**
   * Retrieve a property value by name
   * @param key The name of the property to retrieve
   * @return The value of the property or <code>null</code> if it does not exist
   */
  public synchronized String getProperty(String key){
    return properties.getProperty(key);
  }

  /**
   * Retrieve a property value by name
   * @param key The name of the property to retrieve
   * @param defaultVal the value to use if the property has not been set
   * @return The value of the property or <code>defaultVal</code> if it does not exist
   */
  public synchronized String getProperty(String key, String defaultVal){
    return properties.getProperty(key, defaultVal);
  }

  /**
   * Retrieve a property value by name
   * @param key The name of the property to retrieve
   * @return The value <code>true</code> if property value is set to the String &quot;true&quot;
   * or it equals the Boolean <code>true</code>, otherwise <code>false</code> (this includes if
   * the property has not been set)
   */
  public synchronized boolean getBoolean(String key){
    return properties.getBoolean(key);
  }

  /**
   * Retrieve a property value by name
   * @param key The name of the property to retrieve
   * @param defVal The value to use if it has not been set
   * @return The value <code>true</code> if property value is set to the String &quot;true&quot;
   * or it equals the Boolean <code>true</code>, otherwise <code>false</code>
   */
  public synchronized boolean getBoolean(String key, boolean defVal){
    return properties.getBoolean(key, defVal);
  }

  /**
   * Attempts to resolve all value references in the properties table, i.e. if the value
   * contains a pattern like ${key} then it gets replaced with the corresponding value if it
   * can be found
   */
  public synchronized void resolveProperties(){
    properties.resolveProperties();
  }

  /**
   * Sets a property explicitly to the specified <code>value</code>. Does nothing if the
   * existing property cannot be overridden (is fixed).
   * 
   * @param key The name of the property to set
   * @param value The new value of the property
   * @param fixed <code>true</code> if this property should not be able to be modified except
   *  via this same mechanism.
   * @return The previous value of the property
   */
  public synchronized String setProperty(String key, String value, boolean fixed){
    return properties.setProperty(key, value, fixed);
  }
}
