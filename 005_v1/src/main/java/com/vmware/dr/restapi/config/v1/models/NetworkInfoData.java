/*
 * Groups a DNS settings object with a list of network interface descriptions. It is the type that
 * NetworkInfoDataDrResponseEntity extends to add response metadata, as the schema subTypes entry
 * records. The interfaces list follows the rule used by other lists in this package: an empty list
 * is stored as null and returned as an empty read-only list. @Valid on both getters makes bean
 * validation descend into the DNS object and into each interface.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;

@DrModel
@Schema(description = "Network settings",
        subTypes = NetworkInfoDataDrResponseEntity.class)
public class NetworkInfoData extends AbstractDrModel {

	private DnsInfo dns = null;
	
	/**
	 * Null whenever no interfaces are set; never an empty list.
	 */
	private List<NetworkInterfaceInfo> interfaces = null;
	
	public NetworkInfoData dns(DnsInfo dns) {
		this.dns = dns;
		return this;
	}

	@Valid
	public DnsInfo getDns() {
		return dns;
	}
	public void setDns(DnsInfo dns) {
		this.dns = dns;
	}
	
	
	public NetworkInfoData interfaces(List<NetworkInterfaceInfo> interfaces) {
		// Goes through setInterfaces so the fluent form also stores an empty list as null.
		setInterfaces(interfaces);
		return this;
	}
	
	@Valid
	public List<NetworkInterfaceInfo> getInterfaces() {
		// Returns an empty list for null, else an unmodifiable view of the stored list rather than
		// a copy.
		return CollectionUtils.isEmpty(this.interfaces) ? Collections.emptyList() : Collections.unmodifiableList(this.interfaces);
	}
	public void setInterfaces(List<NetworkInterfaceInfo> interfaces) {
		if (CollectionUtils.isEmpty(interfaces)) {
			this.interfaces = null;
		} else {
			this.interfaces = interfaces;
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
        NetworkInfoData networkInfoData = (NetworkInfoData) o;
        // Empty and never-set interface lists compare equal, because both are stored as null.
        return Objects.equals(this.dns, networkInfoData.dns) &&
            Objects.equals(this.interfaces, networkInfoData.interfaces);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dns, interfaces);
    }

    @Override
    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkInfoData {");
        
        sb.append(StringUtils.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("dns = ", dns), false)).append(",");
        sb.append(StringUtils.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("interfaces = ", interfaces), false));
        sb.append("\n}");
        return sb.toString();
    }

}
