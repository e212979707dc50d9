/*
 * Converts DrData objects to and from JSON bytes with one shared Jackson ObjectMapper.
 */
package com.vmware.dr.http;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.vmware.dr.protocol.DrData;

import java.io.IOException;

public class SerializationUtil {

   /**
    * Beans with no properties serialize as an empty object instead of failing. Enums are written
    * as their ordinal, so reordering enum constants changes the bytes produced.
    */
   private static final ObjectMapper MAPPER =
         new ObjectMapper()
         .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
         .enable(SerializationFeature.WRITE_ENUMS_USING_INDEX);

   public static <T extends DrData> T fromByteArray(final byte[] inputBuffer, final Class<T> inputClass) throws IOException {

      if (inputClass == null) {
         throw new IllegalArgumentException("No input class.");
      }

      // An empty array is rejected here, before Jackson parses anything.
      if (inputBuffer == null || inputBuffer.length == 0) {
         throw new IllegalArgumentException("No input data.");
      }

      T data = MAPPER.readValue(inputBuffer, inputClass);

      return data;
   }

   public static <T> byte[] toByteArray(T data) throws IOException {

      if (data == null) {
         throw new IllegalArgumentException("No data.");
      }

      return MAPPER.writeValueAsBytes(data);
   }
}
