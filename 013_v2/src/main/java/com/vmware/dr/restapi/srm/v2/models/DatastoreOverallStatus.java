/*
 * Maps each datastore health level to its lowercase string value and back, using the value field
 * set by the constructor. The constants are declared in the order GRAY, GREEN, YELLOW, RED, and
 * fromValue is the only way back from a string to a constant.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = """
        General health of this datastore.<p>The overall status of \
        the datastore is computed as the worst status among its alarms \
        and the configuration issues detected on the datastore.\
        <ul>\
        <li>RED - The datastore has alarms or configuration issues with a red status.\
        <li>YELLOW - The datastore does not have alarms or configuration issues with a red status, and has at least one with an yellow status.\
        <li>GREEN - The datastore does not have alarms or configuration issues with a red or yellow status, and has at least one with a green status.\
        <li>GRAY - All of the datastore's alarms have a gray status and the configuration status of the datastore is not being monitored.\
        </ul>""")
public enum DatastoreOverallStatus {
   GRAY("gray"),

   GREEN("green"),

   YELLOW("yellow"),

   RED("red");

   private final String value;

   DatastoreOverallStatus(String value) {
      this.value = value;
   }

   /**
    * Scans values() one by one and matches exactly and case-sensitively, so "red" gives RED, while
    * "RED", an unknown string or null gives null instead of an exception. Callers must handle that
    * null.
    */
   public static DatastoreOverallStatus fromValue(String text) {
      for (DatastoreOverallStatus b : DatastoreOverallStatus.values()) {
         if (String.valueOf(b.value).equals(text)) {
            return b;
         }
      }
      return null;
   }
}
