package com.lorsatia.dita_a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

/**
 * Loads and checks the product's licence: the one handed over as redistribution content, else the one
 * installed in the user's home directory. A licence is used only when its signature verifies against
 * the product's public key.
 */
public class dita_i {

  private static final String NOT_VERIFIED = new dita_n(new long[]{}).toString();

  private final dita_l params;
  private dita_m redistributed = null;

  public dita_i(dita_l params) {
    this.params = params;
  }

  /** @return the parameters the loader works with. */
  public dita_l dita_a() {
    return params;
  }

  /** Checks that a valid licence is available. */
  public void dita_b() throws dita_a {
    dita_d();
  }

  /**
   * Loads the licence and checks its dates and processor limit.
   * @throws dita_g if no licence is installed.
   */
  public dita_m dita_c() throws dita_a {
    dita_m licence = redistributed;
    if (licence == null) {
      final File file = new File(System.getProperty("user.home"), params.dita_b());
      if (!file.isFile()) {
        throw new dita_g(params.dita_a());
      }
      try {
        licence = read(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      } catch (IOException e) {
        throw new dita_a(NOT_VERIFIED, e);
      }
    }
    check(licence);
    return licence;
  }

  /** Loads the licence and checks its dates, processor limit and version. */
  public dita_m dita_d() throws dita_a {
    final dita_m licence = dita_c();
    checkVersion(licence);
    return licence;
  }

  /** Uses the licence content handed over by a redistributing application, once it is verified and valid. */
  public void dita_a(long[] content) throws dita_a {
    final dita_m licence = read(new dita_n(content).toString());
    if (!params.dita_g().equals(licence.dita_g())) {
      throw new dita_c(params.dita_g(), licence.dita_g());
    }
    check(licence);
    checkVersion(licence);
    redistributed = licence;
  }

  // The text is the licence fields followed by the separator and the base 64 signature of the fields.
  private dita_m read(String text) throws dita_a {
    try {
      final int cut = text.lastIndexOf(params.dita_f());
      final String fields = text.substring(0, cut);
      final Signature signature = Signature.getInstance(params.dita_c());
      signature.initVerify(KeyFactory.getInstance(params.dita_d())
          .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(params.dita_e()))));
      signature.update(fields.getBytes(StandardCharsets.UTF_8));
      if (signature.verify(Base64.getMimeDecoder().decode(text.substring(cut + params.dita_f().length())))) {
        return new dita_m(fields.split("\n"));
      }
    } catch (GeneralSecurityException | IllegalArgumentException | IndexOutOfBoundsException e) {
      throw new dita_a(NOT_VERIFIED, e);
    }
    throw new dita_a(NOT_VERIFIED);
  }

  private void check(dita_m licence) throws dita_a {
    final Date now = new Date();
    if (now.before(licence.dita_e())) {
      throw new dita_e(licence.dita_e());
    }
    if (now.after(licence.dita_f())) {
      throw new dita_d(licence.dita_f());
    }
    final int cpus = Runtime.getRuntime().availableProcessors();
    if (licence.dita_h() != -1 && cpus > licence.dita_h()) {
      throw new dita_b(cpus, licence.dita_h());
    }
  }

  private void checkVersion(dita_m licence) throws dita_f {
    if (licence.dita_i() < params.dita_h()
        || licence.dita_i() == params.dita_h() && licence.dita_j() < params.dita_i()) {
      throw new dita_f(licence.dita_i() + "." + licence.dita_j(), params.dita_h() + "." + params.dita_i());
    }
  }
}
