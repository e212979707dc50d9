/*
 * Lists the four datastore health levels from GRAY to RED, each paired with the lowercase string
 * used on the wire; fromValue turns such a string back into its constant.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/*
 * Datastore overall status
 */
@Schema(description = "General health of this datastore.\n\n" +
"The overall status of the datastore is computed as the worst status " +
"among its alarms and the configuration issues detected on the datastore.\n\n" +
"<ul>\n\n" +
"<li>RED:    The datastore has alarms or configuration issues with a red status.\n\n" +
"<li>YELLOW: The datastore does not have alarms or configuration issues with a red status, " +
"and has at least one with an yellow status.\n\n" +
"<li>GREEN:  The datastore does not have alarms or configuration issues with a red or yellow status, " +
"and has at least one with a green status.\n\n" +
"<li>GRAY:   All of the datastore's alarms have a gray status and the configuration status of the datastore is not being monitored.\n\n" +
"</ul>")
public enum DatastoreOverallStatus {
   GRAY("gray"),
   GREEN("green"),
   YELLOW("yellow"),
   RED("red");

  /**
   * Wire form of the constant, set once by the constructor and never null.
   */
  private final String value;

  DatastoreOverallStatus(String value) {
    this.value = value;
  }

  /**
   * Scans values() for an exact, case-sensitive match, so "red" gives RED, while "Red", an unknown
   * word or null gives null.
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
