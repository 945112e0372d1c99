package com.lorsatia.pipe.filters;

// The name of the last element a DitaFilter has seen (the root element's end is passed on at the end of the document).
class dita_e {

  private String uri;
  private String localName;
  private String qName;

  dita_e(DitaFilter outer) {
  }

  static String _access$100(dita_e e) {
    return e.uri;
  }

  static String _access$200(dita_e e) {
    return e.localName;
  }

  static String _access$300(dita_e e) {
    return e.qName;
  }

  static void _access$400(dita_e e, String uri, String localName, String qName) {
    e.uri = uri;
    e.localName = localName;
    e.qName = qName;
  }
}
