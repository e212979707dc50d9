/*
 * Abstract base holding the IP address, address type and two gateways that concrete IP settings
 * classes share. The fields are protected so subclasses read and write them directly. The getters
 * for the address and gateways are also protected, while getType is public and marked required.
 * The fluent methods are declared to return BaseGeneralIpSettings, so any call chained after them
 * is typed as the base class.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * No constructor is declared, so subclasses get the implicit no-argument one, and all four fields
 * start null.
 */
public abstract class BaseGeneralIpSettings extends AbstractDrModel {
   protected String ipAddress = null;
   protected IpType type = null;
   protected String defaultGateway = null;
   protected String alternateGateway = null;


   public BaseGeneralIpSettings ipAddress(String ipAddress) {
      this.ipAddress = ipAddress;
      return this;
   }

   /**
    * IP address.
    *
    * @return ipAddress
    **/
   protected String getIpAddress() {
      return ipAddress;
   }


   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }


   public BaseGeneralIpSettings type(IpType type) {
      this.type = type;
      return this;
   }


   /**
    * Type of the IP address.
    *
    * @return type
    **/
   @NotNull
   @Schema(required = true)
   public IpType getType() {
      // A null type fails the @NotNull on this getter when a validator runs, because the field
      // starts null.
      return type;
   }


   public void setType(IpType type) {
      this.type = type;
   }


   public BaseGeneralIpSettings defaultGateway(String defaultGateway) {
      this.defaultGateway = defaultGateway;
      return this;
   }


   /**
    * Default gateway.
    *
    * @return defaultGateway
    **/
   protected String getDefaultGateway() {
      return defaultGateway;
   }


   public void setDefaultGateway(String defaultGateway) {
      this.defaultGateway = defaultGateway;
   }


   public BaseGeneralIpSettings alternateGateway(String alternateGateway) {
      this.alternateGateway = alternateGateway;
      return this;
   }


   /**
    * Alternate gateway.
    *
    * @return alternateGateway
    **/
   protected String getAlternateGateway() {
      return alternateGateway;
   }


   public void setAlternateGateway(String alternateGateway) {
      this.alternateGateway = alternateGateway;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Compares exact classes, so two different subclasses with identical fields are never equal.
      // Only these four fields are compared unless a subclass overrides equals.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      BaseGeneralIpSettings baseGeneralIpSettings = (BaseGeneralIpSettings)o;
      return Objects.equals(this.ipAddress, baseGeneralIpSettings.ipAddress) &&
             Objects.equals(this.type, baseGeneralIpSettings.type) &&
             Objects.equals(this.defaultGateway, baseGeneralIpSettings.defaultGateway) &&
             Objects.equals(this.alternateGateway, baseGeneralIpSettings.alternateGateway);
   }


   @Override
   public int hashCode() {
      // Hashes the same four fields that equals compares, so equal objects keep equal hash codes.
      return Objects.hash(ipAddress, type, defaultGateway, alternateGateway);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // The label is fixed to BaseGeneralIpSettings, so a subclass that does not override toString
      // prints this name rather than its own.
      sb.append("BaseGeneralIpSettings {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipAddress = ", ipAddress), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultGateway = ", defaultGateway), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("alternateGateway = ", alternateGateway), false));
      sb.append("\n}");
      return sb.toString();
   }
}
