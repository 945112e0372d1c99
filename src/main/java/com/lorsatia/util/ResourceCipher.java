/*
 * Opens files and URLs as buffered streams and wraps them in a decrypting CipherInputStream when
 * the name ends with ENCRYPTED_SUFFIX. Every cipher comes from createCipher, which unmasks the
 * shared static key in place on first use and builds the key from a slice of it.
 */
package com.lorsatia.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class ResourceCipher {

  public static final String ENCRYPTED_SUFFIX=decode(toChars(""));
  
  private static final String[] STRINGS={
    decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
    decode(toChars(""))};
  
  private static byte[] key = new byte[]{};
  
  
  /**
   * Synchronized because it rewrites the shared key array; two threads that both saw the marker
   * would XOR twice and restore the masked bytes. It reads index 14, so the array must hold at
   * least 15 bytes.
   */
  static synchronized Cipher createCipher(int mode) throws GeneralSecurityException {
    // Unmask the key once; byte 14 tells whether it is still masked
    if (key[14] == 109) {
      for (int i = 0; i < key.length; i++) {
        // The marker byte is XORed too, so 109 becomes 88 after one pass and later calls skip the
        // loop.
        key[i] ^= 0x35;
        if (ResourceUtils.flag != 0)
          break;
      }
    }
    // Offset 5 and length 8 take key[5] through key[12], so the marker at index 14 is never part
    // of the key.
    SecretKeySpec skeySpec = new SecretKeySpec(key,5,8,STRINGS[3]);
    // Instantiate the cipher
    try {
      Cipher cipher=Cipher.getInstance(STRINGS[4]);
      cipher.init(mode, skeySpec);
      return cipher;
    }
    catch (NoSuchAlgorithmException e) {
      // Each provider failure becomes a GeneralSecurityException with a fixed message and no cause
      // attached.
      throw new GeneralSecurityException(STRINGS[1]);
    }
    catch (NoSuchPaddingException e) {
      throw new GeneralSecurityException(STRINGS[0]);
    }
    catch (InvalidKeyException e) {
      throw new GeneralSecurityException(STRINGS[2]);
    }
  }
  
  public static InputStream decryptInput(InputStream in) throws GeneralSecurityException, IOException {
    Cipher cipher=createCipher(Cipher.DECRYPT_MODE);
    return new CipherInputStream(in,cipher);
  }

  /**
   * Bytes written here are decrypted before they reach out; the final block is processed only when
   * the stream is closed.
   */
  public static OutputStream decryptOutput(OutputStream out) throws GeneralSecurityException, IOException {
    Cipher cipher=createCipher(Cipher.DECRYPT_MODE);
    return new CipherOutputStream(out, cipher);
  }


  public static InputStream openFile(File f) throws GeneralSecurityException, IOException {
    InputStream in=new BufferedInputStream(new FileInputStream(f));
    if (f.getName().endsWith(ENCRYPTED_SUFFIX)) {
      in=ResourceCipher.decryptInput(in);
    }
    return in;
  }
  
  public static InputStream openUrl(URL url) throws GeneralSecurityException, IOException {
    InputStream in=new BufferedInputStream(url.openStream());
    if (url.toExternalForm().endsWith(ENCRYPTED_SUFFIX)) {
      in=ResourceCipher.decryptInput(in);
    }
    return in;
  }
  
  private static char[] toChars(String s) {
    char[] chars=s.toCharArray();
    if (chars.length == 1){
      chars[0]^=108; // 'l'
    }
    return chars;
  }
  
  private static String decode(char[] chars) {
    for (int i=0, len=chars.length ; i<len ; i++){
      switch (i%5) {
        case 0: chars[i]^=4; break;
        case 1: chars[i]^=28; break;
        case 2: chars[i]^=59; break;
        case 3: chars[i]^=51; break;
        default: chars[i]^=108; // 'l'
      }
    }
    return new String(chars).intern();
  }// end of method decode()
  
 
  
}// end of class ResourceCipher
