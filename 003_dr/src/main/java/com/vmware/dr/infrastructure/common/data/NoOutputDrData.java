package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;

/**
 * Singleton that indicates no output is produced by particular data request.
 */
public class NoOutputDrData implements DrData {

   public static final NoOutputDrData INSTANCE = new NoOutputDrData();

   /**
    * Private, so INSTANCE is the only instance created in code.
    */
   private NoOutputDrData() {
      // Do nothing.
   }
}
