package com.lorsatia.pipe.filters;

/** The lexical features that a {@link DitaFilter} turns into markup. */
public enum LexicalFeature {
  DOCTYPE, XML_DECL, ATTRIBUTES, ENTITY_REF, INNER_ENTITY_REF, ENTITY_REPLACEMENT_TEXT, CDATA, COMMENT,
  PROCESS_INST, IGNORABLE_WHITESPACE
}
