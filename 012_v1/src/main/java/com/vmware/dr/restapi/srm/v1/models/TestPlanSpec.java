/*
 * Carries the options for a test recovery operation: a single flag that says whether outstanding
 * data is synchronized before the operation runs.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Spec specifying test recovery operation settings
 */
@Schema(
  description = "Spec specifying test recovery operation settings"
)
public class TestPlanSpec implements DrData {

  /**
   * Primitive, so an unset flag reads as false rather than null.
   */
  private boolean syncData;

  public TestPlanSpec syncData(boolean syncData) {
    this.syncData = syncData;
    return this;
  }

  @Schema(description = "Whether to call the replication providers to synchronize the outstanding " +
    "data before the operation")
  public boolean isSyncData() {
    return syncData;
  }

  public void setSyncData(boolean syncData) {
    this.syncData = syncData;
  }


  /**
   * Objects.equals boxes both primitives and compares the Boolean values, which gives the same
   * outcome as comparing them with ==.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TestPlanSpec testPlanSpec = (TestPlanSpec) o;
    return
        Objects.equals(this.syncData, testPlanSpec.syncData);
  }

  /**
   * Objects.hash wraps the boxed flag in a one-element array, giving 31 plus Boolean.hashCode: 31
   * + 1231 = 1262 for true and 31 + 1237 = 1268 for false.
   */
  @Override
  public int hashCode() {
    return Objects.hash(syncData);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("TestPlanSpec {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("syncData = ", syncData), false));
    sb.append("\n}");
    return sb.toString();
  }
}
