/*
 * Defines named presets of LexicalFeature flags and applies one through resetFeatures, inherited
 * from the pipe's DitaFilter rather than the class of the same name in this package. Static
 * initializers run in textual order, so each copy captures its source as it is at that point.
 * SET_3 copies SET_1 and lacks ATTRIBUTES, which only SET_2 received. SET_4 copies SET_3 after
 * DOCTYPE and XML_DECL were added, so it ends up with six features: ENTITY_REPLACEMENT_TEXT,
 * COMMENT, PROCESS_INST, DOCTYPE, XML_DECL and ATTRIBUTES.
 */
package com.lorsatia.dita_c.dita_a.dita_a;

import com.lorsatia.pipe.filters.DitaFilter;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class FilterSets extends DitaFilter {

  // unknown or missing names fall back to DEFAULT_SET
  public void applyFilter(String filterSetName) {
    // A null name skips the map lookup entirely.
    final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> filterSet = (filterSetName == null ? null
        : SETS_BY_NAME.get(filterSetName));
    if (filterSet != null) {
      resetFeatures(filterSet);
      if (!ElementInfo.reversed)
        return;
    }
    resetFeatures(DEFAULT_SET);
  }

  /**
   * Three features; the base for SET_2 and SET_3.
   */
  public static final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> SET_1 = EnumSet.of(
      com.lorsatia.pipe.filters.LexicalFeature.ENTITY_REPLACEMENT_TEXT,
      com.lorsatia.pipe.filters.LexicalFeature.COMMENT,
      com.lorsatia.pipe.filters.LexicalFeature.PROCESS_INST);

  public static final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> SET_2 = EnumSet.copyOf(SET_1);

  static {
    SET_2.add(com.lorsatia.pipe.filters.LexicalFeature.ATTRIBUTES);
  }

  public static final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> SET_3 = EnumSet.copyOf(SET_1);

  static {
    SET_3.add(com.lorsatia.pipe.filters.LexicalFeature.DOCTYPE);
    SET_3.add(com.lorsatia.pipe.filters.LexicalFeature.XML_DECL);
  }

  public static final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> SET_4 = EnumSet
      .copyOf(SET_3);

  static {
    SET_4.add(com.lorsatia.pipe.filters.LexicalFeature.ATTRIBUTES);
  }

  /**
   * Eight features; SET_6 adds ENTITY_REPLACEMENT_TEXT to these.
   */
  public static final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> DEFAULT_SET = EnumSet
      .of(com.lorsatia.pipe.filters.LexicalFeature.DOCTYPE,
          com.lorsatia.pipe.filters.LexicalFeature.XML_DECL,
          com.lorsatia.pipe.filters.LexicalFeature.ENTITY_REF,
          com.lorsatia.pipe.filters.LexicalFeature.ATTRIBUTES,
          com.lorsatia.pipe.filters.LexicalFeature.CDATA,
          com.lorsatia.pipe.filters.LexicalFeature.COMMENT,
          com.lorsatia.pipe.filters.LexicalFeature.PROCESS_INST,
          com.lorsatia.pipe.filters.LexicalFeature.IGNORABLE_WHITESPACE);

  public static final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> SET_6 = EnumSet.copyOf(DEFAULT_SET);

  static {
    SET_6.add(com.lorsatia.pipe.filters.LexicalFeature.ENTITY_REPLACEMENT_TEXT);
  }

  /**
   * Contains every constant of the enum.
   */
  public static final EnumSet<com.lorsatia.pipe.filters.LexicalFeature> SET_7 = EnumSet
      .allOf(com.lorsatia.pipe.filters.LexicalFeature.class);

  private static char[] toChars(String s) {
    char[] arr = s.toCharArray();
    if (arr.length == 1)
      arr[0] ^= 54;
    return arr;
  }

  // decodes an encoded string constant
  private static String fromChars(char[] arr) {
    for (int i = 0, len = arr.length; i < len; i++) {
      arr[i] ^= (i % 5 == 0 ? 67 : (i % 5 == 1 ? 64 : (i % 5 == 2 ? 84 : i % 5 != 3 ? 54 : 98)));
    }
    return new String(arr).intern();
  }

  /**
   * Filled once in the static block below; SET_2 is registered under two keys, so either name
   * selects the same set object.
   */
  private static final Map<String, EnumSet<com.lorsatia.pipe.filters.LexicalFeature>> SETS_BY_NAME = new HashMap<String, EnumSet<com.lorsatia.pipe.filters.LexicalFeature>>();

  static {
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        SET_1);
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        SET_2);
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        SET_2);
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        SET_3);
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        SET_4);
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        DEFAULT_SET);
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        SET_6);
    SETS_BY_NAME.put(
        fromChars(toChars("")),
        SET_7);
  }

}
