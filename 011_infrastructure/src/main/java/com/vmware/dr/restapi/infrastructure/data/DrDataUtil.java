/*
 * Helps pass data between Java and JSON clients. It clamps large integers to the largest integer
 * JavaScript holds exactly, and converts one DrData type into another by a JSON round trip through
 * the caller's ObjectMapper, either singly or element by element over a DrDataList.
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrDataUtil {

   private final static Logger LOGGER = LoggerFactory.getLogger(DrDataUtil.class);

   private final static long JS_MAX_NUMBER = 9007199254740991L;

   /**
    * Int64, Integer (long values) are not supported by JavaScript. The highest
    * safe integer is 2^53 - 1, so larger values are clamped to it.
    */
   public static long toJsLong(long number) {
      // Only the upper end is clamped, so 9007199254740995 becomes 9007199254740991 while -5 stays
      // -5.
      return Math.min(JS_MAX_NUMBER, number);
   }

   public static long toJsLong(BigInteger number) {
      // A null BigInteger maps to 0 rather than failing.
      if(number == null) {
         return 0;
      }

      try {
         // longValueExact throws for anything outside the long range, so such values fall to the
         // catch and yield JS_MAX_NUMBER.
         return toJsLong(number.longValueExact());
      } catch(final ArithmeticException e) {
         return JS_MAX_NUMBER;
      }
   }

   public static <T extends DrData, U extends DrData> U convertTo(T drData,
         Class<U> targetClass, ObjectMapper objMapper)
         throws JsonProcessingException {
      String jsonDrData;
      try {
         jsonDrData = objMapper.writeValueAsString(drData);
         // The target is built from the source's JSON, so only properties whose JSON names both
         // classes share carry over, subject to the mapper's settings.
         return objMapper.readValue(jsonDrData, targetClass);
      } catch (JsonProcessingException ex) {
         LOGGER.error("Json serialization for object of class '"
               + drData.getClass() + "' and deserialization back to object of class '"
               + targetClass + "' failed.", ex);
         // The failure is logged and then rethrown, so callers still see it.
         throw ex;
      }
   }

   @SuppressWarnings("unchecked")
   public static <T extends DrData, U extends DrData> DrDataList<U> convertTo(DrDataList<T> drDataList,
         Class<U> targetClass, ObjectMapper objMapper)
         throws JsonProcessingException {
      DrDataList<U> resultDrDataList = new DrDataList<>();
      for (DrData element : drDataList) {
         // An element whose class is exactly targetClass is added as the same instance, not
         // copied. Subclasses and other types go through the JSON round trip. Order is kept, and
         // the first failing element aborts the whole list.
         U convertedElement = (U)(element.getClass().equals(targetClass)
               ? element : convertTo(element, targetClass, objMapper));
         resultDrDataList.add(convertedElement);
      }
      return resultDrDataList;
   }
}
