/*
 * Carries no state, so every instance is interchangeable and toString always returns the same
 * fixed text.
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

/**
 * When the service doesn't return any data but rather return only the status
 * code.
 *
 */
public class VoidDrData implements DrData {

   public VoidDrData() {}

   @Override
   public String toString() {
      return "VoidDrData {}";
   }
}
