/*
 * Carries one test recovery setting, syncData, a primitive boolean that is false until it is set.
 * The fluent syncData method and the setter both write it, and equality, hashing and text output
 * depend on it alone.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
* Spec specifying test recovery operation settings.
 */
@Schema(
   description = "Spec specifying test recovery operation settings."
)

public class TestPlanSpec implements DrData {

   public TestPlanSpec syncData(boolean syncData) {
      this.setSyncData(syncData);
      return this;
   }

  /**
   * Whether to call the replication providers to synchronize the outstanding data before the operation
    * @return syncData
  */
  
   @Schema(description = "Whether to call the replication providers to synchronize the outstanding "
         + "data before the operation")
  public boolean isSyncData() {
    return syncData;
  }

  public void setSyncData(boolean syncData) {
    this.syncData = syncData;
  }


   /**
    * Being primitive it can never be null, so an object that never sets it reports false.
    */
   private boolean syncData;

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      TestPlanSpec testPlanSpec = (TestPlanSpec) o;
      // Objects.equals boxes both booleans, which gives the same result as comparing them with ==.
      return Objects.equals(syncData, testPlanSpec.syncData);
   }

   @Override
   public int hashCode() {
      // Objects.hash(true) is 31 + 1231 = 1262 and Objects.hash(false) is 31 + 1237 = 1268, so the
      // two possible states always hash differently.
      return Objects.hash(syncData);
   }

   @Override
   public String toString() {
      return "TestPlanSpec {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("syncData = ", syncData), false) + "\n}";
   }

}
