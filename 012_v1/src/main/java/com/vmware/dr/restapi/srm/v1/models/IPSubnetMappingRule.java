/*
 * Plain data holder for one subnet rule: a name and the local and remote subnet expressions, each
 * set through a setter or a chainable method that returns this. Nothing here parses or checks the
 * subnet strings; the NotEmpty constraints on the two subnet getters take effect only when a bean
 * validator runs on the object. Equality and hashing cover all three fields.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

/**
 * A rule describing the mapping between protection side IP parameters and recovery side ones for a single IP subnet.
 */
@Schema(description = "A rule describing the mapping between protection side IP parameters and recovery side ones for a single IP subnet.")

public class IPSubnetMappingRule implements DrData {

   /**
    * Left null when no name is given; this class itself never fills it in.
    */
   private String name = null;

   /**
    *Name of the subnet rule. Auto-generated name will be used in case of null or empty.
    */
   @Schema(description = "Name of the subnet rule. Auto-generated name will be used in case of null or empty.")
   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }
   public IPSubnetMappingRule name(String name) {
      this.name = name;
      return this;
   }

   /**
    * Stored exactly as given; a value that is not CIDR is accepted here.
    */
   private String remoteSubnet = null;

   /**
    *An expression specifying the remote site subnet. Currently, only the CIDR notation is supported.
    */
   @Schema(required = true, description = "An expression specifying the remote site subnet. Currently, only the CIDR notation is supported.")
   @NotEmpty()
   public String getRemoteSubnet() {
      return remoteSubnet;
   }
   public void setRemoteSubnet(String remoteSubnet) {
      this.remoteSubnet = remoteSubnet;
   }
   public IPSubnetMappingRule remoteSubnet(String remoteSubnet) {
      this.remoteSubnet = remoteSubnet;
      return this;
   }

   /**
    * Same rules as remoteSubnet: required by the schema, checked only by a validator.
    */
   private String localSubnet = null;

   /**
    *An expression specifying the local site subnet. Currently, only the CIDR notation is supported.
    */
   @Schema(required = true, description = "An expression specifying the local site subnet. Currently, only the CIDR notation is supported.")
   @NotEmpty()
   public String getLocalSubnet() {
      return localSubnet;
   }
   public void setLocalSubnet(String localSubnet) {
      this.localSubnet = localSubnet;
   }
   public IPSubnetMappingRule localSubnet(String localSubnet) {
      this.localSubnet = localSubnet;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // All three fields must match, null matching null, and the exact class must be the same, so
      // a subclass never equals this type.
      IPSubnetMappingRule that = (IPSubnetMappingRule) o;
      return Objects.equals(name, that.name)
         && Objects.equals(remoteSubnet, that.remoteSubnet)
         && Objects.equals(localSubnet, that.localSubnet);
   }

   @Override
   public int hashCode() {
      return Objects.hash(name, remoteSubnet, localSubnet);
   }

   @Override
   public String toString() {
      // Fields appear in declaration order, each on a new line with a comma between them.
      return "IPSubnetMappingRule {" +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", this.name), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteSubnet = ", this.remoteSubnet), false) + "," +
         StringUtils.indent("\n" + StringUtils.toStringMemberObject("localSubnet = ", this.localSubnet), false) +
         "\n}";
   }
}
