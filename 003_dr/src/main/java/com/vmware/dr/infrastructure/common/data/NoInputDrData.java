package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;

/**
 * Singleton that indicates no input is needed for particular data request.
 */
public class NoInputDrData implements DrData {

   public static final NoInputDrData INSTANCE = new NoInputDrData();

   /**
    * Private, so INSTANCE is the only instance created in code.
    */
   private NoInputDrData() {
      // Do nothing.
   }
}
