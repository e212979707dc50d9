/*
 * Holds one statically assigned IPv6 address together with its CIDR prefix. It is the element type
 * of Ipv6Info's address list, where @Valid cascades validation into each entry. Both properties
 * are mandatory under validation, and equals and hashCode compare them together.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV6Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@Schema(description = "IPv6 address.")
public class Ipv6Address extends AbstractDrModel {

   private String address = null;

   private Integer prefix;

   public Ipv6Address address(String address) {
      setAddress(address);
      return this;
   }

   @IpV6Address
   @NotNull
   @Schema(example = "fc00:10:20:83:20c:29ff:fe94:bb5a", description = "")
   public String  getAddress() {
      // The @NotNull above makes the address mandatory whenever an Ipv6Address is validated, for
      // example as an entry of Ipv6Info.getAddresses.
      return address;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public Ipv6Address prefix(Integer prefix) {
      setPrefix(prefix);
      return this;
   }

   /**
    * IPv6 CIDR prefix, for example, 64
    * minimum: 0
    * maximum: 128
    * @return prefix
    **/
   @Min(0)
   @Max(128)
   @NotNull
   @Schema(example = "64", description = "IPv6 CIDR prefix, for example, 64")
   public Integer  getPrefix() {
      // Accepted range is 0 to 128 inclusive: 64 passes, while -1 or 129 fails. Null also fails,
      // through @NotNull.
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
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      Ipv6Address ipv6Address = (Ipv6Address) o;
      // Both fields must match. hashCode uses the same two fields, so equal instances hash alike.
      return Objects.equals(this.address, ipv6Address.address) &&
             Objects.equals(this.prefix, ipv6Address.prefix);
   }

   @Override
   public int hashCode() {
      return Objects.hash(address, prefix);
   }


   @Override
   public String toString() {
      return "Ipv6Address {" +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("address = ", address), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("prefix = ", prefix), false) +
            "\n}";
   }
}
