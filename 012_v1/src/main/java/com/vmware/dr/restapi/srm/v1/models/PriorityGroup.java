/*
 * Maps the five recovery priorities to integer values and back, from P1 at 25 up to P5 at 75.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Recovery priority group. Used to translate server priority values to client priorities.\n"
                    + "The recovery priority for this VM. P1 is the highest and P5 is the lowest priority.")
public enum PriorityGroup implements DrData {
  P1(25),
  P2(40),
  P3(50),
  P4(60),
  P5(75);

  private final int _value;

  PriorityGroup(int value) {
    this._value = value;
  }

  /**
   * Reads the stored value directly, so getIntValue(P2) is 40 and a null argument throws
   * NullPointerException.
   */
  static public int getIntValue(PriorityGroup priority) {
    return priority._value;
  }

  /**
   * Scans values() for an exact match: getPriorityGroup(50) returns P3, while 30 or 0 matches
   * nothing and throws IllegalStateException rather than returning null.
   */
  static public PriorityGroup getPriorityGroup(int priority) {
    PriorityGroup result = null;

    for (PriorityGroup p : values()) {
      if (p._value == priority) {
        result = p;
        break;
      }
    }

    if (result == null) {
      throw new IllegalStateException("Unexpected priority value: " + priority);
    }

    return result;
  }
}
