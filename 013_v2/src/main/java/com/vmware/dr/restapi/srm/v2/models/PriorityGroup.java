/*
 * Pairs the five client priority groups P1 to P5 with server priority numbers 25, 40, 50, 60 and
 * 75. getIntValue maps a group to its number, and getPriorityGroup maps a number back by scanning
 * all groups.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Recovery priority group. Used to translate server " +
      "priority values to client priorities.\nThe recovery priority for this VM. " +
      "P1 is the highest and P5 is the lowest priority.")

/**
 * The recovery priority for this VM. P1 is the highest and P5 is the lowest
 * priority.
 */
public enum PriorityGroup implements DrData {

   P1(25),

   P2(40),

   P3(50),

   P4(60),

   P5(75);

   private final int _value;

   /**
    * Constructor for PriorityGroup enum
    *
    * @param value priority group
    */
   private PriorityGroup(final int value) {
      _value = value;
   }

   /**
    * Method that returns integer value for priority
    *
    * @param priority PriorityGroup enum value
    * @return integer priority
    */
   public static int getIntValue(final PriorityGroup priority) {
      return priority._value;
   }

   /**
    * Method that returns PriorityGroup enum value for integer priority
    *
    * @param priority integer priority
    * @return PriorityGroup enum value
    */
   public static PriorityGroup getPriorityGroup(final int priority) {
      PriorityGroup result = null;
      for (final PriorityGroup p : values()) {
         if (p._value == priority) {
            result = p;
            break;
         }
      }

      // Only the five listed numbers map back to a group. For example, 40 returns P2, but 45 or 0
      // reaches this check and throws IllegalStateException, never null.
      if (result == null) {
         throw new IllegalStateException("Unexpected priority value: " + priority);
      }

      return result;
   }
}
