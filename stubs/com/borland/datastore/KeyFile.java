/*
 * Part of the store stand-in: the key of an encrypted store, kept beside it in the status file
 * NAME_status_key, one copy per user sealed (AES-GCM) with a key derived from that user's password
 * (PBKDF2); a store without users keeps one copy under the empty name and password.
 */
package com.borland.datastore;

import com.borland.dx.dataset.DataSetException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Properties;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class KeyFile {
  private KeyFile() {}

  static File file(String storeFile) {
    String base = storeFile.toLowerCase().endsWith(".jds") ? storeFile.substring(0, storeFile.length() - 4) : storeFile;
    return new File(base + "_status_key");
  }

  static boolean isEncrypted(String storeFile) {
    return file(storeFile).exists();
  }

  static String makeKey(String keyText) {
    try {
      byte[] h = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
      return HexFormat.of().formatHex(h, 0, 16);
    }
    catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The file password H2 gets for a key. */
  static String h2FilePassword(String key) {
    return key;
  }

  private static SecretKeySpec sealKey(String password, byte[] salt) throws Exception {
    SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
    byte[] k = f.generateSecret(new PBEKeySpec((password == null ? "" : password).toCharArray(), salt, 65536, 128)).getEncoded();
    return new SecretKeySpec(k, "AES");
  }

  private static Properties load(String storeFile) throws IOException {
    Properties p = new Properties();
    File f = file(storeFile);
    if (f.exists())
      try (FileInputStream in = new FileInputStream(f)) {
        p.load(in);
      }
    return p;
  }

  static void add(String storeFile, String user, String password, String key) {
    try {
      Properties p = load(storeFile);
      byte[] salt = new byte[16], iv = new byte[12];
      SecureRandom r = new SecureRandom();
      r.nextBytes(salt);
      r.nextBytes(iv);
      Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
      c.init(Cipher.ENCRYPT_MODE, sealKey(password, salt), new GCMParameterSpec(128, iv));
      byte[] sealed = c.doFinal(key.getBytes(StandardCharsets.UTF_8));
      ByteBuffer b = ByteBuffer.allocate(salt.length + iv.length + sealed.length).put(salt).put(iv).put(sealed);
      p.setProperty("user." + (user == null ? "" : user.toUpperCase()), Base64.getEncoder().encodeToString(b.array()));
      try (FileOutputStream out = new FileOutputStream(file(storeFile))) {
        p.store(out, "store key, sealed per user");
      }
    }
    catch (Exception e) {
      throw new DataSetException(DataSetException.IO_ERROR, "Cannot write the store key: " + e.getMessage(), e);
    }
  }

  static void remove(String storeFile, String user) {
    try {
      Properties p = load(storeFile);
      p.remove("user." + user.toUpperCase());
      try (FileOutputStream out = new FileOutputStream(file(storeFile))) {
        p.store(out, "store key, sealed per user");
      }
    }
    catch (IOException e) {
      throw new DataSetException(DataSetException.IO_ERROR, "Cannot write the store key: " + e.getMessage(), e);
    }
  }

  /** The key of an encrypted store for a user; refuses a wrong user name or password. */
  static String read(String storeFile, String user, String password) {
    try {
      Properties p = load(storeFile);
      String v = p.getProperty("user." + (user == null ? "" : user.toUpperCase()));
      if (v == null)
        v = p.getProperty("user.");
      if (v == null)
        throw new DataSetException(DataSetException.INVALID_PASSWORD, "Invalid user name or password");
      byte[] b = Base64.getDecoder().decode(v);
      byte[] salt = java.util.Arrays.copyOfRange(b, 0, 16), iv = java.util.Arrays.copyOfRange(b, 16, 28);
      Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
      boolean anonymous = p.getProperty("user." + (user == null ? "" : user.toUpperCase())) == null;
      c.init(Cipher.DECRYPT_MODE, sealKey(anonymous ? "" : password, salt), new GCMParameterSpec(128, iv));
      return new String(c.doFinal(b, 28, b.length - 28), StandardCharsets.UTF_8);
    }
    catch (DataSetException e) {
      throw e;
    }
    catch (javax.crypto.AEADBadTagException e) {
      throw new DataSetException(DataSetException.INVALID_PASSWORD, "Invalid user name or password");
    }
    catch (Exception e) {
      throw new DataSetException(DataSetException.IO_ERROR, "Cannot read the store key: " + e.getMessage(), e);
    }
  }
}
