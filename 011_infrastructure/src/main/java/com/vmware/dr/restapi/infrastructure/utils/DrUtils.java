/*
 * Base64 of session ids: the id given to a client is the Base64 of the server session id, and the
 * x-dr-session header is decoded back before the session is looked up. Text is UTF-8.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class DrUtils {

   public static String base64Encode(String value) {
      if (value == null) {
         return null;
      }
      return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
   }

   /**
    * @throws IllegalArgumentException when the value is not Base64
    */
   public static String base64Decode(String value) {
      if (value == null) {
         return null;
      }
      return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
   }
}
