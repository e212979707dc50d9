/*
 * Lists the modes a recovery can be viewed in, each with a lower-case string form. getValue
 * returns that form and fromValue parses it back.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Recovery view mode:
 *
 * <ul>
 *  <li>RECOVERY - recovery.
 *  <li>TEST - test.
 *  <li>CLEANUP - cleanup.
 *  <li>REPROTECT - reprotect.
 * </ul>
 */
@Schema(description = "Recovery view mode:"
    + "<ul><li>RECOVERY - recovery."
    + "<li>TEST - test."
    + "<li>CLEANUP - cleanup."
    + "<li>REPROTECT - reprotect.</ul>")
public enum RecoveryViewMode {
  RECOVERY("recovery"),
  TEST("test"),
  CLEANUP("cleanup"),
  REPROTECT("reprotect");

  private final String value;

  RecoveryViewMode(String value) {
    this.value = value;
  }

  /**
   * The match ignores case, so "TEST" and "Test" both give TEST; null or unknown text returns
   * null.
   */
  public static RecoveryViewMode fromValue(String text) {
    for (RecoveryViewMode b : values()) {
      if (String.valueOf(b.value).equalsIgnoreCase(text)) {
        return b;
      }
    }
    return null;
  }

  public String getValue() {
    return value;
  }
}
