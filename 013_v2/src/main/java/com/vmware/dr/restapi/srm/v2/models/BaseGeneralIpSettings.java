/*
 * Holds the basic IP settings shared by subclasses: an address, its IpType and two gateways, with
 * no topology data. Every field has a public setter and a fluent method that calls it and returns
 * this; the fluent methods are typed to this base class, so chaining into a subclass method
 * afterwards needs a cast. Only type carries validation (@NotNull) and has a public getter, while
 * the address and gateway getters are protected, so only subclasses and same-package code can read
 * them.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Represents details about basic network settings (no topology information).
 *
 */
public abstract class BaseGeneralIpSettings extends AbstractDrModel {

   /**
    * Protected and null by default, so subclasses can read and write these directly without going
    * through the accessors.
    */
   protected String ipAddress = null;
   protected IpType type = null;
   protected String defaultGateway = null;
   protected String alternateGateway = null;


   public BaseGeneralIpSettings ipAddress(String ipAddress) {
      setIpAddress(ipAddress);
      return this;
   }

   /**
    * IP address.
    *
    */
   protected String getIpAddress() {
      return ipAddress;
   }

   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }


   public BaseGeneralIpSettings type(IpType type) {
      setType(type);
      return this;
   }

   /**
    * IpType of address.
    *
    */
   @NotNull
   @Schema(required = true)
   public IpType getType() {
      return type;
   }

   public void setType(IpType type) {
      this.type = type;
   }


   public BaseGeneralIpSettings defaultGateway(String defaultGateway) {
      setDefaultGateway(defaultGateway);
      return this;
   }

   /**
    * Default gateway.
    *
    */
   protected String getDefaultGateway() {
      return defaultGateway;
   }

   public void setDefaultGateway(String defaultGateway) {
      this.defaultGateway = defaultGateway;
   }


   public BaseGeneralIpSettings alternateGateway(String alternateGateway) {
      setAlternateGateway(alternateGateway);
      return this;
   }

   /**
    * Alternate gateway.
    *
    */
   protected String getAlternateGateway() {
      return alternateGateway;
   }

   public void setAlternateGateway(String alternateGateway) {
      this.alternateGateway = alternateGateway;
   }

   /**
    * The getClass check means an instance only equals an object of the exact same subclass, even
    * when all four fields match.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      BaseGeneralIpSettings that = (BaseGeneralIpSettings) o;
      return Objects.equals(ipAddress, that.ipAddress)
            && Objects.equals(type, that.type)
            && Objects.equals(defaultGateway, that.defaultGateway)
            && Objects.equals(alternateGateway, that.alternateGateway);
   }

   /**
    * Hashes the same four fields that equals compares, so equal objects always get equal hash
    * codes.
    */
   @Override
   public int hashCode() {
      return Objects.hash(ipAddress, type, defaultGateway, alternateGateway);
   }

   @Override
   public String toString() {

      // The label is a fixed string, so the output names this base class even when called on a
      // subclass instance.
      StringBuilder sb = new StringBuilder();
      sb.append("BaseGeneralIpSettings {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipAddress = ", ipAddress), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultGateway = ", defaultGateway), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("alternateGateway = ", alternateGateway), false));
      sb.append("\n}");
      return sb.toString();
   }
}
