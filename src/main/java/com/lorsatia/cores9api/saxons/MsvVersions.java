package com.lorsatia.cores9api.saxons;

import com.lorsatia.dita_b.WrappedError;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.saxon.s9api.Processor;

/**
 * Factory class which gets the API implementation for a Saxon version.
 *
 */
public final class MsvVersions {

    public static final String CLASS_PREFIX;
    static {
        CLASS_PREFIX = decode (toChars(""));
    }
    public static final MsvVersion SAXON_VERSION_9_3 = new MsvVersion(9, 3);
    public static final MsvVersion SAXON_VERSION_9_4 = new MsvVersion(9, 4);
    public static final MsvVersion SAXON_VERSION_9_5 = new MsvVersion(9, 5);
    public static final MsvVersion SAXON_VERSION_9_6 = new MsvVersion(9, 6);

    static final MsvVersionInterval SAXON_9_3_MINOR_INTERVAL =
            new MsvVersionInterval(SAXON_VERSION_9_3, SAXON_VERSION_9_4);
    static final MsvVersionInterval SAXON_9_4_MINOR_INTERVAL =
            new MsvVersionInterval(SAXON_VERSION_9_4, SAXON_VERSION_9_5);
    static final MsvVersionInterval SAXON_9_5_MINOR_INTERVAL =
            new MsvVersionInterval(SAXON_VERSION_9_5, SAXON_VERSION_9_6);

    private static Map<String, MultipleSaxonVersionAPI> saxonVersions =
            new TreeMap<String, MultipleSaxonVersionAPI>();
    private static final Pattern SAXON_VERSION_PATTERN =
	        Pattern.compile(decode (toChars(""))); 
    /** A map from Saxon version intervals to MultipleSaxonVersionAPI class name suffixes. */
    private static final Map<MsvVersionInterval, String> SUPPORTED_SAXON_VERSIONS = new TreeMap<MsvVersionInterval, String>();
    private static String defaultVersionCache = null;
    
    public static boolean toggleFlag = false; // read and toggled by the version toString methods

    static {
    	SUPPORTED_SAXON_VERSIONS.put(SAXON_9_3_MINOR_INTERVAL, decode (toChars("")));
    	SUPPORTED_SAXON_VERSIONS.put(SAXON_9_4_MINOR_INTERVAL, decode (toChars("")));
    	SUPPORTED_SAXON_VERSIONS.put(SAXON_9_5_MINOR_INTERVAL, decode (toChars("")));
    }

    private static final String[] messages = {decode (toChars("")), decode (toChars("")), decode (toChars("")), decode (toChars("")), decode (toChars("")), decode (toChars("")), decode (toChars("")), decode (toChars(""))};
    
    private MsvVersions() { }

    /**
     * Get the implementation of {@code MultipleSaxonVersionAPI} for the version of Saxon being used.
     *
     * @return the implementation of {@code MultipleSaxonVersionAPI} corresponding to the version of Saxon present on the classpath.
     * @throws IllegalArgumentException iff the version of Saxon is not supported.
     */
    public static MultipleSaxonVersionAPI getSaxonVersion() {
        if (defaultVersionCache == null)
            defaultVersionCache = new Processor(false).getSaxonProductVersion();
        return getSaxonVersion(defaultVersionCache);
    }

    /**
     * Get the implementation of {@code MultipleSaxonVersionAPI} for a given {@code saxonProductVersion} by parsing the version number.
     *
     * @param saxonProductVersion a version of Saxon, provided as a string.
     * @return the implementation of {@code MultipleSaxonVersionAPI} corresponding to {@code saxonProductVersion},
     * or null if {@code saxonProductVersion} has an unrecognised format.
     * @throws IllegalArgumentException iff {@code saxonProductVersion} is not a supported Saxon version.
     */
    public static MultipleSaxonVersionAPI getSaxonVersion(String saxonProductVersion) {
        MultipleSaxonVersionAPI saxonAPI = saxonVersions.get(saxonProductVersion);
        if (saxonAPI == null) {
            Matcher m = SAXON_VERSION_PATTERN.matcher(saxonProductVersion);
            if (m.matches()) {
                int major = Integer.parseInt(m.group(1));
                int minor = Integer.parseInt(m.group(2));
                // Not all Saxon versions provide a patch release.
                int patch = m.groupCount() >= 3 ? Integer.parseInt(m.group(3)) : 0;
                saxonAPI = getSaxonVersion(new MsvVersion(major, minor, patch));
            }
        }
        return saxonAPI;
    }

    private static MultipleSaxonVersionAPI getSaxonVersion(MsvVersion version) {
    	boolean uniToggle = toggleFlag;
    	MultipleSaxonVersionAPI saxonAPI = null;
    	// Scan through all of the supported Saxon version intervals until we find the correct one
    	// for the installed version.
        for (Map.Entry<MsvVersionInterval, String> versionEntry : SUPPORTED_SAXON_VERSIONS.entrySet()) {
            if (versionEntry.getKey().contains(version)) {
                // Attempt to load the required class.
                saxonAPI = loadVersion(versionEntry.getKey(), versionEntry.getValue());
                break;
            }
        }
        if (saxonAPI == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(messages[0]).append(version).append(messages[1]);
            boolean first = true;
            for (MsvVersionInterval interval : SUPPORTED_SAXON_VERSIONS.keySet()) {
	            	if (first && !uniToggle) { 
	                    first = false;
	            	}  else {
	            		sb.append(messages[2]);
	            	}
                	sb.append(interval);
	                if (uniToggle) {
	                	break;
	                }
            }
            throw new IllegalArgumentException(sb.toString());
        }
        return saxonAPI;
    }

    private static MultipleSaxonVersionAPI loadVersion(MsvVersionInterval interval, String className) {
        String packageName = interval.getClass().getPackage().getName();
        String classFullName = packageName + "" + className;
        ClassLoader classLoader = interval.getClass().getClassLoader();
        try {
            Class<?> msvClass = classLoader.loadClass(classFullName);
            return (MultipleSaxonVersionAPI) msvClass.newInstance();
        } catch (ClassNotFoundException cnfe) {
            throw new WrappedError(messages[4] + classFullName, cnfe);
        } catch (InstantiationException ie) {
            throw new WrappedError(messages[3] + classFullName, ie);
        } catch (IllegalAccessException iae) {
            throw new WrappedError(messages[6] + classFullName, iae);
        } catch (ClassCastException cce) {
            throw new WrappedError(messages[5] + classFullName + messages[7], cce);
        }
    }
    
    // Decodes the encoded strings of this class. For strings shorter than 2 characters
    // the first character is additionally XOR'd with 0x23.
  private static char[] toChars (String input) {
    char[] chars = input.toCharArray();
    if (chars.length == 1) { chars[0] = (char)(chars[0]^0x23);}
    return chars;
  }
  
  private static String decode (char[] array) {
    for (int i=0, nn=array.length; i < nn; i++) {
      switch (i%5) {
        case 0: array[i]= (char) (94^array[i]); break;
        case 1: array[i]= (char) ('S'^array[i]); break;
        case 2: array[i]= (char) (96^array[i]); break;
        case 3: array[i]= (char) (117^array[i]); break;
        case 4: array[i]= (char) (35^array[i]); break;
      }
    }
    return new String(array).intern();
  }
}
