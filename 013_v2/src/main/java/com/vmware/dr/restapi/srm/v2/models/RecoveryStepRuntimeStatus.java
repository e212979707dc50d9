/*
 * Enumerates the runtime states of a recovery step and pairs each with the camel-case string used
 * on the wire. fromValue maps such a string back to its constant.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * The runtime status of the recovery step.
 *
 * <ul>
 *  <li>INACTIVE - This item is not running now.
 *  <li>RUNNING - This item is running now.
 *  <li>CANCELLED - This item was canceled.
 *  <li>SKIPPED - This item was intentionally skipped, and will not be run.
 *  <li>ALREADY_DONE - This item was finished in a previous run.
 *  <li>SUCCESS - This item is now finished and all went well.
 *  <li>WARNING - This item is now finished. It was successful, but there were warnings.
 *  <li>ERROR - This item is now finished and there was an error.
 * </ul>
 */
@Schema(
    description = "The runtime status of the recovery step."
        + "<ul>"
        + "<li>INACTIVE - This item is not running now."
        + "<li>RUNNING - This item is running now."
        + "<li>CANCELLED - This item was canceled."
        + "<li>SKIPPED - This item was intentionally skipped, and will not be run."
        + "<li>ALREADY_DONE - This item was finished in a previous run."
        + "<li>SUCCESS - This item is now finished and all went well."
        + "<li>WARNING - This item is now finished. It was successful, but there were warnings."
        + "<li>ERROR - This item is now finished and there was an error."
        + "</ul>")
public enum RecoveryStepRuntimeStatus {
  INACTIVE("inactive"),
  RUNNING("running"),
  CANCELLED("cancelled"),
  SKIPPED("skipped"),
  ALREADY_DONE("alreadyDone"),
  SUCCESS("success"),
  WARNING("warning"),
  ERROR("error");

  /**
   * The external string form, which differs from name() in case and underscores; for example,
   * ALREADY_DONE has the value "alreadyDone".
   */
  private final String value;

  RecoveryStepRuntimeStatus(String value) {
    this.value = value;
  }

  /**
   * Scans values() in declaration order and compares exactly and case-sensitively, so "Success" or
   * "SUCCESS" finds nothing, unlike the case-insensitive RecoveryViewMode.fromValue.
   */
  public static RecoveryStepRuntimeStatus fromValue(String text) {
    for (RecoveryStepRuntimeStatus b : values()) {
      // equals with a null text is false, so null input never matches and falls through to the
      // end.
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    // Unknown or null text yields null rather than an exception, so callers must check the result
    // before using it.
    return null;
  }
}
