/*
 * Describes one service: its id, name, description, startup type and whether it is running. It is
 * a model for the API schema and its response entity subtype. Fluent methods set a field and
 * return this for chaining, and plain setters serve bean binding. Validation annotations on the
 * getters require a non-empty id and name and a non-null startup type. The startup type is a
 * nested enum whose display strings are resolved by fromValue, and equality, hashing and the text
 * form cover all five fields.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(
   description = "Detailed information about a service",
   subTypes = { ServiceInfoDrResponseEntity.class })
public class ServiceInfo extends AbstractDrModel {
  private String id = null;
  private String name = null;
  private String description = null;

  /**
   * Startup type
   */
  public enum StartupTypeEnum {
    AUTOMATIC("Automatic"),

    MANUAL("Manual")
;
    /**
     * Display string carried by each constant, for example "Automatic" for AUTOMATIC; it differs
     * from the constant name in case.
     */
    private final String value;

    private StartupTypeEnum(String val) {
      this.value = val;
    }

    /**
     * Scans the constants in order for one whose display string exactly equals text, case
     * included. "Manual" gives MANUAL, but "manual", "MANUAL", an unknown string or null all fall
     * through to null, so callers must check the result.
     */
    public static StartupTypeEnum fromValue(String text) {
      for (StartupTypeEnum b : StartupTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public String getValue() {
      return value;
    }
  }

  // Null until set, even though getStartupType carries @NotNull, so a model built without a
  // startup type fails when it is validated.
  private StartupTypeEnum startupType = null;
  // A primitive, so it reads false until set even though the schema marks it required. equals and
  // hashCode box it for comparison.
  private boolean isRunning;



  /**
   * Id of the service. Sometimes might be the same as its name.
   **/
  public ServiceInfo id(String id) {
    this.id = id;
    return this;
  }

  // @NotEmpty rejects both null and the empty string when the model is validated; the name getter
  // has the same rule.
  @Schema(example = "ui-service", description = "Id of the service. Sometimes might be the same as its name.", required = true)
  @NotEmpty
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Name of the service. Sometimes might be the same as its id.
   **/
  public ServiceInfo name(String name) {
    this.name = name;
    return this;
  }

  @Schema(example = "ui-service", description = "Name of the service. Sometimes might be the same as its id.", required = true)
  @NotEmpty
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Service description
   **/
  public ServiceInfo description(String description) {
    this.description = description;
    return this;
  }

  @Schema(description = "Service description.")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Startup type
   **/
  public ServiceInfo startupType(StartupTypeEnum startupType) {
    this.startupType = startupType;
    return this;
  }

  @Schema(description = "Startup type. Value must be one of the "
      + "StartupTypeEnum. Example: \"Automatic\".", required = true)
  @NotNull
  public StartupTypeEnum getStartupType() {
    return startupType;
  }

  public void setStartupType(StartupTypeEnum startupType) {
    this.startupType = startupType;
  }

  public ServiceInfo isRunning(boolean isRunning) {
    this.isRunning = isRunning;
    return this;
  }

  @Schema(description = "Boolean value indicating if the service is running.", required = true)
  public boolean isIsRunning() {
    return isRunning;
  }

  public void setIsRunning(boolean isRunning) {
    this.isRunning = isRunning;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Because getClass was compared above, a ServiceInfoDrResponseEntity never equals a plain
    // ServiceInfo with the same fields.
    ServiceInfo serviceInfo = (ServiceInfo) o;
    return Objects.equals(this.id, serviceInfo.id)
        &&
        Objects.equals(this.name, serviceInfo.name)
        &&
        Objects.equals(this.description, serviceInfo.description)
        &&
        Objects.equals(this.startupType, serviceInfo.startupType)
        &&
        Objects.equals(this.isRunning, serviceInfo.isRunning);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, name, description, startupType, isRunning);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("ServiceInfo {");

    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",");
    // This line chains the isRunning entry onto the same append, so isRunning comes last and gets
    // no trailing comma.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startupType = ", startupType), false)).append(",")
        .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isRunning = ", isRunning), false));
    sb.append("\n}");
    return sb.toString();
  }
}
