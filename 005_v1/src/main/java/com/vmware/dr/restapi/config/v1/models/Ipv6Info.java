/*
 * Holds an interface's IPv6 settings: two flags for automatic assignment, an optional default
 * gateway and a list of static addresses. Each field has a fluent method that returns this, for
 * chaining, plus a plain setter. The address list is normalized so an empty list is stored as null
 * and read back as an empty list, which keeps equals, hashCode and toString consistent however the
 * list was set. Schema and validation annotations sit on the getters, so serializers and
 * validators read the class through them.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.IpV6Address;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;

@Schema(description = "IPv6 settings")
public class Ipv6Info extends AbstractDrModel {
	
	/**
	 * Primitive flag, so it reads false until set; it and dhcp may both be true alongside static
	 * addresses.
	 */
	private boolean autoconfigure;
	
	private boolean dhcp;
	
	/**
	 * Null means no gateway was given.
	 */
	private String defaultGateway = null;
	
	/**
	 * Never holds an empty list, because setAddresses turns an empty list into null, so null is
	 * the only state for having no addresses.
	 */
	private java.util.List<Ipv6Address> addresses = null;
	
	public Ipv6Info autoconfigure(boolean autoconfigure) {
		this.autoconfigure = autoconfigure;
		return this;
	}

	@Schema(required = true, description = "Address is assigned by Stateless Address Autoconfiguration (SLAAC). This option can be set to true in parallel with dhcp and static IPv6 addresses.")
	public boolean isAutoconfigure() {
		return autoconfigure;
	}
	public void setAutoconfigure(boolean autoconfigure) {
		this.autoconfigure = autoconfigure;
	}
	
	public Ipv6Info dhcp(boolean dhcp) {
		this.dhcp = dhcp;
		return this;
	}

	@Schema(required = true, description = "Address assigned by a DHCP server. This option can be set to true in parallel with autoconf and static IPv6 addresses.")
	public boolean isDhcp() {
		return dhcp;
	}
	public void setDhcp(boolean dhcp) {
		this.dhcp = dhcp;
	}
	
	
	public Ipv6Info defaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
		return this;
	}

	@IpV6Address
	@Schema(description = "Default gateway for static IP address assignment. This configures the global IPv6 default " + 
	"gateway on the appliance with the specified gateway address and interface. This gateway replaces the " + 
	"existing default gateway configured on the appliance. However, if the gateway address is link-local, then " + 
	"it is added for that interface. This does not support configuration of multiple global default gateways " + 
	"through different interfaces.")
	public String getDefaultGateway() {
		return defaultGateway;
	}
	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}
	
	public Ipv6Info addresses(java.util.List<Ipv6Address> addresses) {
		// Goes through setAddresses rather than assigning the field, so the fluent path gets the
		// same empty-to-null rule.
		setAddresses(addresses);
		return this;
	}
	
	@Schema(description = "A list of addresses to be statically assigned. Values can be available in parallel with set dhcp and autoconf." )
	@Valid
	public java.util.List<Ipv6Address> getAddresses() {
		// Callers never get null or the stored list itself: null yields an empty list, otherwise a
		// read-only view, so writes through the result throw, but later changes to the list the
		// caller passed in still show through.
		return CollectionUtils.isEmpty(addresses) ? Collections.emptyList() : Collections.unmodifiableList(addresses);
	}
	public void setAddresses(java.util.List<Ipv6Address> addresses) {
		// Both null and an empty list become null; a non-empty list is kept by reference, not
		// copied.
		if (CollectionUtils.isEmpty(addresses)) {
			this.addresses = null;
		} else {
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
        // Since the setter folds an empty list into null, an object given an empty list equals one
        // never given addresses. The exact getClass check means a subclass instance never equals a
        // plain Ipv6Info with the same values.
        return Objects.equals(this.autoconfigure, ipv6Info.autoconfigure) &&
            Objects.equals(this.dhcp, ipv6Info.dhcp) &&
            Objects.equals(this.defaultGateway, ipv6Info.defaultGateway) &&
            Objects.equals(this.addresses, ipv6Info.addresses);
    }

    @Override
    public int hashCode() {
        return Objects.hash(autoconfigure, dhcp, defaultGateway, addresses);
    }

    @Override
    public java.lang.String toString() {
        // Output is "Ipv6Info {" followed by one indented line per field with commas between, then
        // a closing brace on its own line; addresses prints the stored field, null when unset, not
        // the getter's empty list.
        StringBuilder sb = new StringBuilder();
        sb.append("Ipv6Info {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("autoconfigure = ", autoconfigure), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("dhcp = ", dhcp), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("defaultGateway = ", defaultGateway), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("addresses = ", addresses), false));
        sb.append("\n}");
        return sb.toString();
    }

}
