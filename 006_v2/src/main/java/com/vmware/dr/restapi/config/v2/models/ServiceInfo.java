/*
 * Describes one service: its id, its name, an optional description, its startup type and whether
 * it is running. It is a DrModel whose response form is ServiceInfoDrResponseEntity. The startup
 * type is a nested enum that maps between its constants and their display strings. The fluent
 * methods call the setters and return this, and equals, hashCode and toString all use the same
 * five fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Contains all necessary information about a service.
 *
 */
@DrModel
@Schema(description = "Detailed information about a service.", subTypes = {
      ServiceInfoDrResponseEntity.class })
public class ServiceInfo extends AbstractDrModel {

   // Null until set; getId is @NotEmpty and marked required.
   private String id = null;

   private String name = null;

   private String description = null;

   // Null until set; its getter is @NotNull, so a missing startup type fails validation.
   private StartupTypeEnum startupType = null;

   // A primitive, so it defaults to false and can never be null; an instance never given a value
   // reports false.
   private boolean isRunning;

   // Each constant carries its exact display string, such as "Automatic" for AUTOMATIC, which
   // getValue returns and fromValue matches.
   public enum StartupTypeEnum {
      AUTOMATIC("Automatic"),
      MANUAL("Manual");

      private final String value;

      StartupTypeEnum(String text) {
         this.value = text;
      }

      /**
       * Scans the constants in declaration order and returns the first whose value equals text
       * exactly. The match is case-sensitive: "Manual" gives MANUAL, while "manual" or null gives
       * null rather than an exception.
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
         return this.value;
      }
   }

   public ServiceInfo id(String id) {
      setId(id);
      return this;
   }

   /**
    * Id of the service. Sometimes might be the same as its name.
    *
    * @return id.
    */
   @NotEmpty
   @Schema(
         example = "ui-service",
         description = "Id of the service. Sometimes might be the same as its name.",
         required = true)
   public String getId() {
      return this.id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public ServiceInfo name(String name) {
      setName(name);
      return this;
   }

   /**
    * Name of the service. Sometimes might be the same as its id.
    *
    * @return name.
    */
   @NotEmpty
   @Schema(
         example = "ui-service",
         description = "Name of the service. Sometimes might be the same as its id.",
         required = true)
   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public ServiceInfo description(String description) {
      setDescription(description);
      return this;
   }

   /**
    * Service description.
    *
    * @return description.
    */
   @Schema(description = "Service description.")
   public String getDescription() {
      return this.description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   // Takes the enum itself. To convert a display string, call StartupTypeEnum.fromValue first; it
   // yields null when nothing matches, and the @NotNull on getStartupType then rejects that null.
   public ServiceInfo startupType(StartupTypeEnum startupType) {
      setStartupType(startupType);
      return this;
   }

   /**
    * Startup type. Value must be one of the StartupTypeEnum. Example: &quot;Automatic&quot;.
    *
    * @return startupType.
    */
   @NotNull
   @Schema(description = "Startup type. Value must be one of the StartupTypeEnum. " +
                         "Example: \"Automatic\".",
         required = true)
   public StartupTypeEnum getStartupType() {
      return this.startupType;
   }

   public void setStartupType(StartupTypeEnum startupType) {
      this.startupType = startupType;
   }

   // Fluent form of setIsRunning; it takes a primitive, so callers cannot pass null.
   public ServiceInfo isRunning(boolean isRunning) {
      setIsRunning(isRunning);
      return this;
   }

   /**
    * Boolean value indicating if the service is running.
    *
    * @return boolean value indicating if the service is running.
    */
   @Schema(description = "Boolean value indicating if the service is running.", required = true)
   public boolean isIsRunning() {
      return this.isRunning;
   }

   public void setIsRunning(boolean isRunning) {
      this.isRunning = isRunning;
   }

   // Null-safe comparison of all five fields, with isRunning autoboxed for Objects.equals. Because
   // it uses getClass, a ServiceInfoDrResponseEntity never equals a plain ServiceInfo, and
   // inherited metadata is not compared.
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      ServiceInfo serviceInfo = (ServiceInfo) o;
      return Objects.equals(this.id, serviceInfo.id)
            && Objects.equals(this.name, serviceInfo.name)
            && Objects.equals(this.description, serviceInfo.description)
            && Objects.equals(this.startupType, serviceInfo.startupType)
            && Objects.equals(this.isRunning, serviceInfo.isRunning);
   }

   @Override
   public int hashCode() {
      // Boxes isRunning and hashes the same five fields that equals uses.
      return Objects.hash(this.id, this.name, this.description, this.startupType, this.isRunning);
   }

   @Override
   public String toString() {
      // Writes one member per line between the braces, with commas between members; each member
      // gets a newline before it is passed to indent.
      StringBuilder sb = new StringBuilder();
      sb.append("ServiceInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", this.id), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", this.description), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startupType = ", this.startupType), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isRunning = ", this.isRunning), false));
      sb.append("\n}");
      return sb.toString();
   }
}
