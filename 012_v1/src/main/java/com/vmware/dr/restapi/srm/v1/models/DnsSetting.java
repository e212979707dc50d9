/*
 * Holds DNS settings: how the address is assigned, a preferred and an alternate server, and an
 * ordered list of suffixes. Fluent methods go through the setters, so the empty-suffix rule
 * applies on both paths. validate first runs the annotation checks and then requires a preferred
 * server when assignment is static, failing with a bad request error otherwise.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DNS settings
 */
@Schema(description = "DNS settings")
public class DnsSetting
      extends AbstractDrModel {

   /**
    * Assignment type; the getter's NotNull annotation marks it as required, and validate uses it
    * to decide whether a preferred server is needed.
    */
   private IpType type = null;

   /**
    * Marked with IpAddress on its getter, as is the alternate server, for the annotation checks
    * that validate runs first.
    */
   private String preferredServer = null;

   private String alternateServer = null;

   private List<String> suffixes = null;

   public DnsSetting type(IpType type) {
      setType(type);
      return this;
   }

   /**
    * IP address assignment type
    *
    * @return IP assignment type
    */
   @NotNull
   @Schema(required = true, description = "The type of the IP address assignment.")
   public IpType getType() {
      return type;
   }

   public void setType(IpType type) {
      this.type = type;
   }

   public DnsSetting preferredServer(String preferredServer) {
      setPreferredServer(preferredServer);
      return this;
   }

   /**
    * Preferred DNS server address
    *
    * @return Preferred DNS server address
    */
   @IpAddress
   @Schema(description = "The address for the preferred DNS server.")
   public String getPreferredServer() {
      return preferredServer;
   }

   public void setPreferredServer(String preferredServer) {
      this.preferredServer = preferredServer;
   }

   public DnsSetting alternateServer(String alternateServer) {
      setAlternateServer(alternateServer);
      return this;
   }

   /**
    * Alternate DNS server address.
    *
    * @return Alternate DNS server address.
    */
   @IpAddress
   @Schema(description = "The address of the alternate DNS server.")
   public String getAlternateServer() {
      return alternateServer;
   }

   public void setAlternateServer(String alternateServer) {
      this.alternateServer = alternateServer;
   }

   /**
    * DNS Suffixes for this DNS setting. The suffixes should be listed in
    * order of preference.
    *
    * @return DNS Suffixes for this DNS setting.
    */

   @Schema(description = "DNS Suffixes for this DNS setting. "
                         + "The suffixes should be listed in order of preference.")
   public List<String> getSuffixes() {
      return suffixes;
   }

   public void setSuffixes(List<String> suffixes) {
      // A null or empty list is stored as null, so a setting given no suffixes equals one given an
      // empty list; for example, setSuffixes(new ArrayList<>()) leaves suffixes null.
      if (CollectionUtils.isEmpty(suffixes)) {
         this.suffixes = null;
      } else {
         // A non-empty list is kept by reference, not copied.
         this.suffixes = suffixes;
      }
   }

   public DnsSetting suffixes(List<String> suffixes) {
      setSuffixes(suffixes);
      return this;
   }

   /**
    * Annotation checks run before the static-server rule, so that rule only runs once the
    * annotation checks have returned.
    */
   @Override
   public void validate() {
      // Perform annotation validation
      super.validate();

      // Perform extended validation
      validate(preferredServer, type);
   }

   /**
    * Checks that a preferred DNS server is given for static IP assignment.
    */
   private void validate(String preferredServer, IpType type) {
      // Fails only for STATIC with a null, empty or whitespace-only preferred server, such as "
      // "; any other type, including a null type, passes with no server.
      if (type == IpType.STATIC && StringUtils.isBlank(preferredServer)) {
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UPDATE_VM_RECOVERY_SETTINGS_INVALID_DNS_PREFERRED_SERVER,
               new Object[0]);
      }
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DnsSetting dnsSetting = (DnsSetting) o;
      // All four fields are compared null-safely, with suffixes compared in order.
      return Objects.equals(type, dnsSetting.type) && Objects
            .equals(preferredServer, dnsSetting.preferredServer) && Objects
            .equals(alternateServer, dnsSetting.alternateServer) && Objects
            .equals(suffixes, dnsSetting.suffixes);
   }

   @Override
   public int hashCode() {
      // Hashes the same four fields that equals compares.
      return Objects.hash(type, preferredServer, alternateServer, suffixes);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DnsSetting {");
      // The project StringUtils is named in full because the simple name StringUtils refers to the
      // imported commons-lang3 class in this file.
      sb.append(
            com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils
                  .toStringMemberObject("type = ", type), false))
            .append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils
            .toStringMemberObject("preferredServer = ", preferredServer), false)).append(",");
      sb.append(com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils
            .toStringMemberObject("alternateServer = ", alternateServer), false)).append(",");
      sb.append(
            com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils
                  .toStringMemberObject("suffixes = ", suffixes), false));
      sb.append("\n}");
      return sb.toString();
   }
}
