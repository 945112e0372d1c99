package com.lorsatia.dita_d;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The configuration properties of the system: loaded from a properties file or set explicitly.
 * A property set as fixed is changed only by another explicit setting.
 */
public class Config {

  private static Config systemConfig;

  private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]*)\\}");

  private final Properties properties = new Properties();

  private final Set<String> fixed = new HashSet<String>();

  public Config() {
  }

  public Config(Config other) {
    properties.putAll(other.properties);
    fixed.addAll(other.fixed);
  }

  /** The instance shared by all components of the system. */
  public static synchronized Config getSystemConfig() {
    if (systemConfig == null) {
      systemConfig = new Config();
    }
    return systemConfig;
  }

  /** Loads a properties file, if it exists and is readable; fixed properties keep their values. */
  public synchronized boolean loadPropsFile(File propsFile) {
    if (propsFile == null || !propsFile.isFile() || !propsFile.canRead()) return false;
    Properties loaded = new Properties();
    try (InputStream in = new FileInputStream(propsFile)) {
      loaded.load(in);
    } catch (IOException e) {
      return false;
    }
    for (String key : loaded.stringPropertyNames()) {
      if (!fixed.contains(key)) properties.setProperty(key, loaded.getProperty(key));
    }
    return true;
  }

  public synchronized String getProperty(String key) {
    return properties.getProperty(key);
  }

  public synchronized String getProperty(String key, String defaultVal) {
    return properties.getProperty(key, defaultVal);
  }

  public synchronized boolean getBoolean(String key) {
    return getBoolean(key, false);
  }

  public synchronized boolean getBoolean(String key, boolean defVal) {
    String value = properties.getProperty(key);
    return value == null ? defVal : "true".equals(value);
  }

  /** Replaces each ${key} in the values by the value of that key, where it is set. */
  public synchronized void resolveProperties() {
    for (String key : properties.stringPropertyNames()) {
      String value = properties.getProperty(key);
      Matcher m = REFERENCE.matcher(value);
      StringBuffer sb = new StringBuffer();
      while (m.find()) {
        String ref = properties.getProperty(m.group(1));
        m.appendReplacement(sb, Matcher.quoteReplacement(ref == null ? m.group() : ref));
      }
      m.appendTail(sb);
      properties.setProperty(key, sb.toString());
    }
  }

  /**
   * Sets a property; a fixed property is only changed by another fixed setting.
   * @return the previous value
   */
  public synchronized String setProperty(String key, String value, boolean fixedValue) {
    String previous = getProperty(key);
    if (fixed.contains(key) && !fixedValue) return previous;
    properties.setProperty(key, value);
    if (fixedValue) fixed.add(key);
    return previous;
  }
}
