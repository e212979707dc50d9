/*
 * Describes one network interface: up or down status, MAC address, name, and nested IPv4 and IPv6
 * settings. It is a @DrModel, and its schema names NetworkInterfaceInfoDrResponseEntity as the
 * subtype used for responses that carry _meta. Each property has a getter, a setter and a chaining
 * method. equals, hashCode and toString cover the same five fields, and the nested Ipv4Info and
 * Ipv6Info compare through their own equals.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

@DrModel
@Schema(description = "Information about network interface.", subTypes = NetworkInterfaceInfoDrResponseEntity.class)
public class NetworkInterfaceInfo extends AbstractDrModel {

   /**
    * Status of the interface.
    */
   public enum StatusEnum {

      /**
       * Stored values equal the constant names here, so name() and the stored value agree.
       */
      DOWN("DOWN"), UP("UP");

      private final String value;

      StatusEnum(String v) {
         value = v;
      }

      /**
       * Exact, case-sensitive match on the stored value. Unknown text such as "up", or null,
       * returns null, unlike AssignmentModeEnum, which falls back to UNCONFIGURED, so callers must
       * handle null.
       */
      public static StatusEnum fromValue(String text) {
         for (StatusEnum b : StatusEnum.values()) {
            if (String.valueOf(b.value).equals(text)) {
               return b;
            }
         }
         return null;
      }
   }

   private StatusEnum status = null;

   /**
    * A plain string with no format constraint on its getter.
    */
   private String mac = null;

   private String name = null;

   private Ipv4Info ipv4 = null;

   private Ipv6Info ipv6 = null;

   public NetworkInterfaceInfo status(StatusEnum status) {
      setStatus(status);
      return this;
   }

   /**
    * Status of the interface.
    * @return status
    **/
   @Schema(description = "Status of the interface.")
   public StatusEnum  getStatus() {
      return status;
   }

   public void setStatus(StatusEnum status) {
      this.status = status;
   }

   public NetworkInterfaceInfo mac(String mac) {
      setMac(mac);
      return this;
   }

   /**
    * MAC address of the interface.
    * @return mac
    **/
   @Schema(example = "00:0C:29:94:BB:5A", description = "MAC address of the interface.")
   public String  getMac() {
      return mac;
   }

   public void setMac(String mac) {
      this.mac = mac;
   }

   public NetworkInterfaceInfo name(String name) {
      setName(name);
      return this;
   }

   /**
    * The name of the interface.
    * @return name
    **/
   @Schema(example = "nic0", description = "The name of the interface.")
   public String  getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public NetworkInterfaceInfo ipv4(Ipv4Info ipv4) {
      setIpv4(ipv4);
      return this;
   }

   /**
    * Get ipv4
    * @return ipv4
    **/
   @Valid
   public Ipv4Info getIpv4() {
      // @Valid makes validation of an interface descend into Ipv4Info, which checks the mandatory
      // mode, the address formats and the prefix range of 8 to 31. A null ipv4 is skipped.
      return ipv4;
   }

   public void setIpv4(Ipv4Info ipv4) {
      this.ipv4 = ipv4;
   }

   public NetworkInterfaceInfo ipv6(Ipv6Info ipv6) {
      setIpv6(ipv6);
      return this;
   }

   /**
    * Get ipv6
    * @return ipv6
    **/
   public Ipv6Info getIpv6() {
      return ipv6;
   }

   public void setIpv6(Ipv6Info ipv6) {
      this.ipv6 = ipv6;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      NetworkInterfaceInfo networkInterfaceInfo = (NetworkInterfaceInfo) o;
      // Null-safe comparison of all five fields, including a deep comparison of the nested IPv4
      // and IPv6 objects.
      return Objects.equals(this.status, networkInterfaceInfo.status) &&
             Objects.equals(this.mac, networkInterfaceInfo.mac) &&
             Objects.equals(this.name, networkInterfaceInfo.name) &&
             Objects.equals(this.ipv4, networkInterfaceInfo.ipv4) &&
             Objects.equals(this.ipv6, networkInterfaceInfo.ipv6);
   }

   @Override
   public int hashCode() {
      // Includes the hashes of the nested ipv4 and ipv6 objects, so changing a nested object after
      // this instance is put into a hash set changes its hash.
      return Objects.hash(status, mac, name, ipv4, ipv6);
   }


   @Override
   public String toString() {
      return "NetworkInterfaceInfo {" +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("mac = ", mac), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv4 = ", ipv4), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv6 = ", ipv6), false) +
            "\n}";
   }
}
