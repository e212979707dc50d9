/*
 * Reports time settings: the current time, the time zone, and a nested synchronization settings
 * object. It is a model for the API schema and its response entity subtype. Fields start null and
 * are set either by fluent methods that return this or by bean setters. Equality, hashing and the
 * text form cover all three fields.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

@DrModel
@Schema(
   description = "Information about time settings",
   subTypes = { TimeSettingsDrResponseEntity.class })
public class TimeSettings extends AbstractDrModel {
  // Stored by reference without copying, so a caller that later changes the Date also changes this
  // model and its hash code.
  private Date currentTime = null;
  private String zone = null;
  // Compared and hashed through TimeSynchronization's own equals and hashCode, so its fields
  // decide whether two settings objects are equal.
  private TimeSynchronization synchronization = null;


  /**
   * Current time
   **/
  public TimeSettings currentTime(Date currentTime) {
    this.currentTime = currentTime;
    return this;
  }

  public Date getCurrentTime() {
    return currentTime;
  }

  public void setCurrentTime(Date currentTime) {
    this.currentTime = currentTime;
  }

  /**
   * Current time zone
   **/
  public TimeSettings zone(String zone) {
    this.zone = zone;
    return this;
  }

  @Schema(description = "Current time zone")
  public String getZone() {
    return zone;
  }

  public void setZone(String zone) {
    this.zone = zone;
  }

  /**
   * Time synchronization settings
   **/
  public TimeSettings synchronization(TimeSynchronization synchronization) {
    this.synchronization = synchronization;
    return this;
  }

  public TimeSynchronization getSynchronization() {
    return synchronization;
  }

  public void setSynchronization(TimeSynchronization synchronization) {
    this.synchronization = synchronization;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Because getClass was compared above, a TimeSettingsDrResponseEntity never equals a plain
    // TimeSettings with the same fields.
    TimeSettings timeSettings = (TimeSettings) o;
    return Objects.equals(this.currentTime, timeSettings.currentTime)
        &&
        Objects.equals(this.zone, timeSettings.zone)
        &&
        Objects.equals(this.synchronization, timeSettings.synchronization);
  }

  @Override
  public int hashCode() {
    return Objects.hash(currentTime, zone, synchronization);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("TimeSettings {");

    // One field per line inside the braces, with a comma after each except synchronization, the
    // last one.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("currentTime = ", currentTime), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("zone = ", zone), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("synchronization = ", synchronization), false));
    sb.append("\n}");
    return sb.toString();
  }
}
