package com.vmware.dr.ui.tools.utilities;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers for equals, hashCode and keyed hashes.
 */
public final class HashUtils {
   private static final String HMAC_SHA256 = "HmacSHA256";

   private HashUtils() {
   }

   /**
    * @return a hash code of the values, looking into arrays.
    */
   public static int getHashCode(Object... values) {
      return Arrays.deepHashCode(values);
   }

   /**
    * @return true if both values are null or equal, arrays compared by content.
    */
   public static boolean areEqual(Object first, Object second) {
      return Objects.deepEquals(first, second);
   }

   /**
    * @return the HMAC-SHA256 of the data with the key, in lower-case hexadecimal.
    */
   public static String hashSha256(String data, String key)
         throws NoSuchAlgorithmException, InvalidKeyException {
      final Mac mac = Mac.getInstance(HMAC_SHA256);
      mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
      final byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
      final StringBuilder hex = new StringBuilder(digest.length * 2);
      for (byte b : digest) {
         hex.append(String.format("%02x", b));
      }
      return hex.toString();
   }
}
