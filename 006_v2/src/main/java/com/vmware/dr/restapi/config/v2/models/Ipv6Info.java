/*
 * Describes the IPv6 configuration of an interface. SLAAC autoconfiguration, DHCP and a list of
 * static addresses can all be enabled at once, and there is an optional default gateway. The two
 * flags are primitives, so they default to false and are never absent. The address list is
 * normalised in both directions: the setter stores null for an empty list, and the getter turns
 * null back into an empty list and otherwise wraps the stored list read-only. As a result, callers
 * never get null and cannot change the list through the getter.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV6Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;

@Schema(description = "IPv6 settings.", nullable = true)
public class Ipv6Info extends AbstractDrModel {

   /**
    * A primitive boolean, so an absent value reads as false and "not set" cannot be told apart
    * from "off".
    */
   private boolean autoconfigure;

   private boolean dhcp;

   private String defaultGateway = null;

   /**
    * Null stands for both "never set" and "empty". setAddresses keeps this invariant, so equals
    * and hashCode treat the two cases the same.
    */
   private List<Ipv6Address> addresses = null;

   public Ipv6Info autoconfigure(boolean autoconfigure) {
      setAutoconfigure(autoconfigure);
      return this;
   }

   /**
    * Address is assigned by Stateless Address Autoconfiguration (SLAAC). This option can be
    * set to true in parallel with dhcp and static IPv6 addresses.
    * @return autoconfigure
    **/
   @Schema(required = true, description = "Address is assigned by Stateless Address Autoconfiguration (SLAAC). "
         + "This option can be set to true in parallel with dhcp and static IPv6 addresses.")
   public boolean isAutoconfigure() {
      return autoconfigure;
   }

   public void setAutoconfigure(boolean autoconfigure) {
      this.autoconfigure = autoconfigure;
   }

   public Ipv6Info dhcp(boolean dhcp) {
      setDhcp(dhcp);
      return this;
   }

   /**
    * Address assigned by a DHCP server. This option can be set to true in parallel with
    * autoconf and static IPv6 addresses.
    * @return dhcp
    **/
   @Schema(required = true, description = "Address assigned by a DHCP server. This option can be "
         + "set to true in parallel with autoconf and static IPv6 addresses.")
   public boolean isDhcp() {
      return dhcp;
   }

   public void setDhcp(boolean dhcp) {
      this.dhcp = dhcp;
   }

   public Ipv6Info defaultGateway(String defaultGateway) {
      setDefaultGateway(defaultGateway);
      return this;
   }

   /**
    * Default gateway for static IP address assignment. This configures the global IPv6 default gateway
    * on the appliance with the specified gateway address and interface. This gateway replaces the
    * existing default gateway configured on the appliance. However, if the gateway address is link-local,
    * then it is added for that interface. This does not support configuration of multiple global default
    * gateways through different interfaces.
    * @return defaultGateway
    **/
   @IpV6Address
   @Schema(description = "Default gateway for static IP address assignment. This configures the global IPv6 "
         + "default gateway on the appliance with the specified gateway address and interface. This gateway "
         + "replaces the existing default gateway configured on the appliance. However, if the gateway address "
         + "is link-local, then it is added for that interface. This does not support configuration of multiple "
         + "global default gateways through different interfaces.", nullable = true)
   public String  getDefaultGateway() {
      return defaultGateway;
   }

   public void setDefaultGateway(String defaultGateway) {
      this.defaultGateway = defaultGateway;
   }

   public Ipv6Info addresses(List<Ipv6Address> addresses) {
      setAddresses(addresses);
      return this;
   }

   /**
    * A list of addresses to be statically assigned. Values can be available in parallel with set dhcp and autoconf.
    * @return addresses
    **/
   @Schema(description = "A list of addresses to be statically assigned. Values can be available "
         + "in parallel with set dhcp and autoconf.", nullable = true)
   @Valid
   public List<Ipv6Address>  getAddresses() {
      // Returns the shared empty list for null, so callers can iterate without a null check.
      // @Valid makes validation descend into each Ipv6Address.
      if (CollectionUtils.isEmpty(this.addresses)) {
         return Collections.emptyList();
      }
      // This is a read-only view, not a copy. add or remove through it throws
      // UnsupportedOperationException, yet changes the caller makes to the list it passed to
      // setAddresses still show here.
      return Collections.unmodifiableList(this.addresses);
   }

   public void setAddresses(List<Ipv6Address> addresses) {
      // An empty list is stored as null. For example, after setAddresses(new ArrayList<>()),
      // getAddresses() returns the empty list and equals matches an instance that never set
      // addresses.
      if (CollectionUtils.isEmpty(addresses)) {
         this.addresses = null;
      } else {
         // Keeps the caller's list reference itself, so later edits by the caller change this
         // object's state and its hash code.
         this.addresses = addresses;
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
      Ipv6Info ipv6Info = (Ipv6Info) o;
      // The booleans are boxed for Objects.equals. The address lists compare element by element in
      // order, so the same addresses in a different order are not equal.
      return Objects.equals(this.autoconfigure, ipv6Info.autoconfigure) &&
             Objects.equals(this.dhcp, ipv6Info.dhcp) &&
             Objects.equals(this.defaultGateway, ipv6Info.defaultGateway) &&
             Objects.equals(this.addresses, ipv6Info.addresses);
   }

   @Override
   public int hashCode() {
      // Uses the same four fields as equals. Because an empty list is stored as null, "empty" and
      // "unset" also hash alike.
      return Objects.hash(autoconfigure, dhcp, defaultGateway, addresses);
   }


   @Override
   public String toString() {
      // Passes the raw addresses field, so an empty or unset list reaches toStringMemberObject as
      // null.
      return "Ipv6Info {" +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("autoconfigure = ", autoconfigure), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("dhcp = ", dhcp), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultGateway = ", defaultGateway), false) +
             "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("addresses = ", addresses), false) +
            "\n}";
   }
}
