/*
 * Describes one network interface: its up/down status, MAC address, name, and IPv4 and IPv6
 * settings held as nested Ipv4Info and Ipv6Info objects. Every field is nullable, with a fluent
 * method returning this plus a plain setter, and equals, hashCode and toString cover all five. The
 * nested StatusEnum maps wire strings to constants. NetworkInterfaceInfoDrResponseEntity extends
 * this class to carry response metadata.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

@DrModel
@Schema(description = "Information about network interface",
        subTypes = NetworkInterfaceInfoDrResponseEntity.class)
public class NetworkInterfaceInfo extends AbstractDrModel {

	/**
	 * Each constant keeps its wire string in value, here identical to the constant's name.
	 */
	public enum StatusEnum {
		DOWN("DOWN"), UP("UP");

		private final String value;

		StatusEnum(String v) {
			this.value = v;
		}

		/**
		 * Exact, case-sensitive match against each constant's string: "UP" gives UP, while "up",
		 * an unknown string or null gives null rather than an exception, so callers must check the
		 * result.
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

	/**
	 * Null when the status was not set.
	 */
	private StatusEnum status = null;
	
	private String mac = null;
	
	private String name = null;
	
	private Ipv4Info ipv4 = null;
	
	private Ipv6Info ipv6 = null;
	
	public NetworkInterfaceInfo status(StatusEnum status) {
		this.status = status;
		return this;
	}

	@Schema(description = "Status of the interface")
	public StatusEnum getStatus() {
		return status;
	}
	public void setStatus(StatusEnum status) {
		this.status = status;
	}
	
	
	public NetworkInterfaceInfo mac(String mac) {
		this.mac = mac;
		return this;
	}

	@Schema(example = "00:0C:29:94:BB:5A", description = "MAC address of the interface")
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	
	public NetworkInterfaceInfo name(String name) {
		this.name = name;
		return this;
	}

	@Schema(example = "nic0", description = "The name of the interface")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	public NetworkInterfaceInfo ipv4(Ipv4Info ipv4) {
		this.ipv4 = ipv4;
		return this;
	}

	@Valid
	public Ipv4Info getIpv4() {
		return ipv4;
	}
	public void setIpv4(Ipv4Info ipv4) {
		this.ipv4 = ipv4;
	}
	
	
	public NetworkInterfaceInfo ipv6(Ipv6Info ipv6) {
		this.ipv6 = ipv6;
		return this;
	}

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
        // The nested Ipv4Info and Ipv6Info are compared with their own equals methods, so the
        // address settings take part in equality, not just the identity fields.
        return Objects.equals(this.status, networkInterfaceInfo.status) &&
            Objects.equals(this.mac, networkInterfaceInfo.mac) &&
            Objects.equals(this.name, networkInterfaceInfo.name) &&
            Objects.equals(this.ipv4, networkInterfaceInfo.ipv4) &&
            Objects.equals(this.ipv6, networkInterfaceInfo.ipv6);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, mac, name, ipv4, ipv6);
    }

    @Override
    public java.lang.String toString() {
        // Nested objects are rendered through the same StringUtils helpers, one field per indented
        // line, commas between, closing brace last.
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkInterfaceInfo {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mac = ", mac), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv4 = ", ipv4), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("ipv6 = ", ipv6), false));
        sb.append("\n}");
        return sb.toString();
    }

}
