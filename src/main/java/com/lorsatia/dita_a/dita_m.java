/*
 * Holds the details of a verified licence, parsed once from a thirteen-entry string array in fixed
 * order and read back through getters. Only the not-before date can change afterwards, through
 * dita_b(Date).
 */
package com.lorsatia.dita_a;

import java.util.Date;

/**
 * The details of a verified licence.
 */
public class dita_m {

  private final String holder;
  private final String issuer;
  private final String product;
  private final Date issued;
  /**
   * Not final, unlike the other fields, because dita_b(Date) replaces it after construction.
   */
  private Date notBefore;
  private final Date notAfter;
  private final String type;
  private final int cpuLimit;
  private final int major;
  private final int minor;
  private final boolean evaluation;
  private final int serial;
  private final int nodeLimit;

  // One field a line: holder, issuer, product, issued, not before, not after (dates in milliseconds), type,
  // CPU limit, major, minor, evaluation, serial, node limit (-1 for no limit).
  dita_m(String[] fields) {
    // Holder, issuer and product are stored untrimmed, while every later entry is trimmed before
    // parsing.
    holder = fields[0];
    issuer = fields[1];
    product = fields[2];
    // A non-numeric entry throws NumberFormatException, and an array shorter than thirteen entries
    // throws ArrayIndexOutOfBoundsException.
    issued = new Date(Long.parseLong(fields[3].trim()));
    notBefore = new Date(Long.parseLong(fields[4].trim()));
    notAfter = new Date(Long.parseLong(fields[5].trim()));
    type = fields[6].trim();
    cpuLimit = Integer.parseInt(fields[7].trim());
    major = Integer.parseInt(fields[8].trim());
    minor = Integer.parseInt(fields[9].trim());
    // Boolean.parseBoolean gives true only for "true" in any case, so "yes" yields false rather
    // than an error.
    evaluation = Boolean.parseBoolean(fields[10].trim());
    serial = Integer.parseInt(fields[11].trim());
    nodeLimit = Integer.parseInt(fields[12].trim());
  }

  public String dita_a() {
    return holder;
  }

  public String dita_b() {
    return issuer;
  }

  public void dita_b(Date notBefore) {
    this.notBefore = notBefore;
  }

  public String dita_c() {
    return product;
  }

  public Date dita_d() {
    return issued;
  }

  public Date dita_e() {
    return notBefore;
  }

  public Date dita_f() {
    return notAfter;
  }

  public String dita_g() {
    return type;
  }

  public int dita_h() {
    return cpuLimit;
  }

  public int dita_i() {
    return major;
  }

  public int dita_j() {
    return minor;
  }

  public boolean dita_k() {
    return evaluation;
  }

  public int dita_l() {
    return serial;
  }

  public int dita_m() {
    return nodeLimit;
  }
}
