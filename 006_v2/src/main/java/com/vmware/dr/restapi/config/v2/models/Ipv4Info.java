/*
 * Holds the IPv4 settings of one network interface as a mutable bean: address, default gateway,
 * assignment mode and CIDR prefix. Each property has a plain setter, a chaining method that calls
 * the setter and returns this, and a getter. The getter carries the validation and schema
 * annotations, so bean validation and the generated schema read their constraints from the
 * getters. equals, hashCode and toString all cover the same four fields, which keeps equals and
 * hashCode consistent for use in sets and maps.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV4Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Schema(description = "IPv4 settings.", nullable = true)
public class Ipv4Info extends AbstractDrModel {

   private String address = null;

   private String defaultGateway = null;

   /**
    * Address assignment mode:<ul><li>DCHP - IPv4 address is
    * automatically assigned by a DHCP server.<li>STATIC - IPv4 address is
    * static.<li>UNCONFIGURED - The IPv4 protocol is not configured.</ul>
    */
   @Schema(description = "Address assignment mode:<ul><li>DCHP - IPv4 address is"
         + " automatically assigned by a DHCP server.<li>STATIC - IPv4 address is"
         + " static.<li>UNCONFIGURED - The IPv4 protocol is not configured.</ul>")
   public enum AssignmentModeEnum {

      /**
       * The stored value of a constant need not match its name: STATIC keeps "STATICMODE".
       * fromValue and getValue work with this stored string, not with name().
       */
      DHCP("DHCP"), STATIC("STATICMODE"), UNCONFIGURED("UNCONFIGURED");

      private final String value;

      AssignmentModeEnum(String v) {
         value = v;
      }

      /**
       * Scans the constants for an exact, case-sensitive match on the stored value. It falls back
       * to UNCONFIGURED rather than returning null. For example, fromValue("STATICMODE") gives
       * STATIC, while fromValue("STATIC"), fromValue("dhcp") or fromValue(null) all give
       * UNCONFIGURED.
       */
      public static AssignmentModeEnum fromValue(String text) {
         for (AssignmentModeEnum b : AssignmentModeEnum.values()) {
            // equals is called on the stored value, not on text, so a null argument compares false
            // instead of throwing.
            if (String.valueOf(b.value).equals(text)) {
               return b;
            }
         }
         return AssignmentModeEnum.UNCONFIGURED;
      }

      public String getValue() {
         return value;
      }
   }

   private AssignmentModeEnum assignmentMode = null;

   private Integer prefix = null;

   /**
    * Returns this so setters chain, e.g. new Ipv4Info().address(a).prefix(24).
    */
   public Ipv4Info address(String address) {
      setAddress(address);
      return this;
   }

   /**
    * IPv4 address, for example, \"10.20.80.191\". Value not needed when DHCP mode.
    * @return address
    **/
   @IpV4Address
   @Schema(example = "10.20.80.191", description = "IPv4 address, for example, \"10.20.80.191\". Value not needed when DHCP mode.", nullable = true)
   public String  getAddress() {
      return address;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public Ipv4Info defaultGateway(String defaultGateway) {
      setDefaultGateway(defaultGateway);
      return this;
   }

   /**
    * IPv4 address of the default gateway. Value not needed when DHCP mode.
    * @return defaultGateway
    **/
   @IpV4Address
   @Schema(description = "IPv4 address of the default gateway. Value not needed when DHCP mode.", nullable = true)
   public String  getDefaultGateway() {
      return defaultGateway;
   }

   public void setDefaultGateway(String defaultGateway) {
      this.defaultGateway = defaultGateway;
   }

   public Ipv4Info assignmentMode(AssignmentModeEnum assignmentMode) {
      setAssignmentMode(assignmentMode);
      return this;
   }

   /**
    * Address assignment mode:<ul><li>DCHP - IPv4 address is
    * automatically assigned by a DHCP server.<li>STATIC - IPv4 address is
    * static.<li>UNCONFIGURED - The IPv4 protocol is not configured.</ul>
    * @return assignmentMode
    **/
   @NotNull
   @Schema(required = true)
   public AssignmentModeEnum  getAssignmentMode() {
      return assignmentMode;
   }

   public void setAssignmentMode(AssignmentModeEnum assignmentMode) {
      this.assignmentMode = assignmentMode;
   }

   public Ipv4Info prefix(Integer prefix) {
      setPrefix(prefix);
      return this;
   }

   /**
    * IPv4 CIDR prefix, for example , 24.> See http://www.oav.net/mirrors/cidr.html for
    * netmask-to-prefix conversion. Value not needed when DHCP mode.
    * minimum: 8
    * maximum: 31
    * @return prefix
    **/
   @Schema(description = "IPv4 CIDR prefix, for example , 24.> See http://www.oav.net/mirrors/cidr.html for"
         + " netmask-to-prefix conversion. Value not needed when DHCP mode.", nullable = true)
   @Min(8)
   @Max(31)
   public Integer  getPrefix() {
      // Valid range is 8 to 31 inclusive: 24 passes, while 7 or 32 fails validation.
      return prefix;
   }

   public void setPrefix(Integer prefix) {
      this.prefix = prefix;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Requires exactly the same runtime class, so an instance of a subclass never equals a plain
      // Ipv4Info.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      Ipv4Info ipv4Info = (Ipv4Info) o;
      // Null-safe comparison of all four fields; the enum compares by identity through equals.
      return Objects.equals(this.address, ipv4Info.address) &&
             Objects.equals(this.defaultGateway, ipv4Info.defaultGateway) &&
             Objects.equals(this.assignmentMode, ipv4Info.assignmentMode) &&
             Objects.equals(this.prefix, ipv4Info.prefix);
   }

   @Override
   public int hashCode() {
      // Hashes the same four fields that equals compares, so equal instances always hash alike.
      return Objects.hash(address, defaultGateway, assignmentMode, prefix);
   }


   @Override
   public String toString() {
      // Each field goes on its own line through StringUtils.indent, with fields separated by
      // commas and closed by a newline and brace.
      return "Ipv4Info {" +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("address = ", address), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultGateway = ", defaultGateway), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("assignmentMode = ", assignmentMode), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("prefix = ", prefix), false) +
            "\n}";
   }
}
