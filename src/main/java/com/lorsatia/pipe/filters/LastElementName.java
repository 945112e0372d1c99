package com.lorsatia.pipe.filters;

// The name of the last element a DitaFilter has seen (the root element's end is passed on at the end of the document).
class LastElementName {

  private String uri;
  private String localName;
  private String qName;

  LastElementName(DitaFilter outer) {
  }

  static String uriOf(LastElementName e) {
    return e.uri;
  }

  static String localNameOf(LastElementName e) {
    return e.localName;
  }

  static String qNameOf(LastElementName e) {
    return e.qName;
  }

  static void setName(LastElementName e, String uri, String localName, String qName) {
    e.uri = uri;
    e.localName = localName;
    e.qName = qName;
  }
}
