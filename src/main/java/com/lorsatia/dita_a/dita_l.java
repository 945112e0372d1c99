package com.lorsatia.dita_a;

/**
 * What the licence loader needs to know about the product: its name and version, where its licence is
 * installed and how a licence is signed. The texts are hidden strings.
 */
public class dita_l {

  private final String product = new dita_n(new long[]{}).toString();
  private final String fileName = new dita_n(new long[]{}).toString();
  private final String signatureAlgorithm = new dita_n(new long[]{}).toString();
  private final String keyAlgorithm = new dita_n(new long[]{}).toString();
  private final String publicKey = new dita_n(new long[]{}).toString();
  private final String signatureSeparator = new dita_n(new long[]{}).toString();
  private final String redistributionType = new dita_n(new long[]{}).toString();
  private final int major = 5;
  private final int minor = 0;

  public dita_l() {
  }

  /** @return the name of the licensed product. */
  public String dita_a() {
    return product;
  }

  /** @return the name of the licence file in the user's home directory. */
  String dita_b() {
    return fileName;
  }

  String dita_c() {
    return signatureAlgorithm;
  }

  String dita_d() {
    return keyAlgorithm;
  }

  /** @return the product's public key, base 64 encoded. */
  String dita_e() {
    return publicKey;
  }

  /** @return the text between the licence fields and their signature. */
  String dita_f() {
    return signatureSeparator;
  }

  /** @return the licence type of content handed over by a redistributing application. */
  String dita_g() {
    return redistributionType;
  }

  int dita_h() {
    return major;
  }

  int dita_i() {
    return minor;
  }
}
