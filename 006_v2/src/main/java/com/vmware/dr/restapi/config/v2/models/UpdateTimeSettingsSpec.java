/*
 * Request body for changing time settings, holding a time zone string and a TimeSynchronization
 * object. Both are optional and stay null until set through the fluent methods or the setters. The
 * Valid annotation on getSynchronization makes Bean Validation check the nested object's own
 * constraints when one is present. Equality, hashing and toString all cover both fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * Time settings update spec
 */
@Schema(description = "Time settings update spec.")
public class UpdateTimeSettingsSpec implements DrData {

  /**
   * No format check is made here; the zone string is stored exactly as given.
   */
  private String zone = null;

  private TimeSynchronization synchronization = null;


  public UpdateTimeSettingsSpec zone(String zone) {
    this.setZone(zone);
    return this;
  }

  /**
   * Current time zone
   * @return zone
   **/
  @Schema(description = "Current time zone")
  public String getZone() {
    return this.zone;
  }

  public void setZone(String zone) {
    this.zone = zone;
  }

  /**
   * Returns this so zone and synchronization can be set in one chained expression.
   */
  public UpdateTimeSettingsSpec synchronization(TimeSynchronization synchronization) {
    this.setSynchronization(synchronization);
    return this;
  }

  /**
   * Get synchronization
   * @return synchronization
   **/
  @Valid
  public TimeSynchronization getSynchronization() {
    return this.synchronization;
  }

  public void setSynchronization(TimeSynchronization synchronization) {
    this.synchronization = synchronization;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdateTimeSettingsSpec updateTimeSettingsSpec = (UpdateTimeSettingsSpec) o;
    // Compares the nested object with TimeSynchronization's own equals. Two specs with both fields
    // null are equal.
    return Objects.equals(this.zone, updateTimeSettingsSpec.zone) &&
           Objects.equals(this.synchronization, updateTimeSettingsSpec.synchronization);
  }

  @Override
  public int hashCode() {
    return Objects.hash(zone, synchronization);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("UpdateTimeSettingsSpec {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("zone = ", zone), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("synchronization = ", synchronization), false));
    sb.append("\n}");
    return sb.toString();
  }
}
