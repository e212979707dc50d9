/*
 * Four group states, each paired with a lower-case text value that fromValue maps back to the
 * constant.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Identifies the group status.
 */
@Schema(description = "")
public enum DatastoreGroupStatus {

  UNASSIGNED("unassigned"),

  COMPLETE("complete"),

  INCOMPLETE("incomplete"),

  SPLIT("split");

  private final String value;

  DatastoreGroupStatus(String value) {
    this.value = value;
  }

  /**
   * Exact, case-sensitive match: "split" gives SPLIT, while "Split", unknown text or null gives
   * null.
   */
  public static DatastoreGroupStatus fromValue(String text) {
    for (DatastoreGroupStatus b : DatastoreGroupStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
