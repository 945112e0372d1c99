package com.lorsatia.dita.framework;

import com.lorsatia.dita.DitaCompare;
import com.lorsatia.dita.DitaCompareDisplayable;

import java.util.ArrayList;
import java.util.List;

/**
 * An enum option parameter whose values are described through the
 * DitaCompareDisplayable interface.
 * 
 * @param <T> The type of enumeration being represented
 */
public class DitaEnumOptionParameter <T extends Enum<?>> extends com.lorsatia.framework.parameters.EnumParameter <T> {
  
  /**
   * Constructor of the EnumParameter
   * 
   * @param host
   *          The host class
   * @param kind
   *          The kind for this parameter
   * @param type
   *          The class of the enum type
   * @param name
   *          The name of the parameter
   * @param group
   *          The group the parameter belongs to
   * @param description
   *          The description of the parameter
   * @param longDescription
   *          A long description for the parameter
   * @param defaultValue
   *          The default value for the parameter
   * @param helpFile
   *          The help file
   * @param helpKey
   *          The key within the help file
   */
  public DitaEnumOptionParameter(Class<DitaCompare> host,
                            com.lorsatia.framework.parameters.ParameterMode kind, Class <T> type,
                            String name, String group, String description,
                            String longDescription, T defaultValue, String helpFile,
                            String helpKey) {
    super(host, kind, type, name, group, description,
        longDescription, defaultValue, helpFile, helpKey);
    if (!(defaultValue instanceof DitaCompareDisplayable)) {
      throw new Error(message);
    }
  }

  @Override
  public List<com.lorsatia.framework.parameters.ParameterValue<T>> loadValues() {
    T[] values = getBackingEnumClass().getEnumConstants();
    List<com.lorsatia.framework.parameters.ParameterValue<T>> elements = new ArrayList<com.lorsatia.framework.parameters.ParameterValue<T>>();
    for (int i = 0; i < values.length; i++) {
      DitaCompareDisplayable displayable = (DitaCompareDisplayable) values[i];
      elements.add(new com.lorsatia.framework.parameters.ParameterValue<T>(
          displayable.getDisplayName(), displayable.getDisplayDescription(),
          values[i]));
    }
    return elements;
  }
  private static final String message = decodeString(decodeChars(""));

  private static char[] decodeChars(final String s) {
    final char[] result = s.toCharArray();
    if (result.length == 1) {
      result[0] ^= (char)99;
    }
    return result;
  }

  private static String decodeString(final char[] data) {
    final char[] array = data;
    for (int n = array.length, i = 0; n > i; i++) {
      array[i] ^= (char)(i % 5 == 0 ? 72 : i % 5 == 1 ? 114 : i % 5 == 2 ? 44 : i % 5 == 3 ? 8 : 99);
    }
    return new String(array).intern();
  }
}
