package com.lorsatia.pipe.filters;

/** The part of the document that a {@link DitaFilter} is reading. */
enum DocumentPart {
  BEFORE_DTD, IN_INT_SUBSET, IN_EXT_DTD, AFTER_DTD, IN_BODY, AFTER_BODY
}
