/*
 * Describes DNS settings: a DHCP or STATIC mode, an optional host name and a list of server
 * addresses. Servers are normalized so that an empty list is stored as null, while readers always
 * get a non-null, read-only list. DnsInfoDrResponseEntity extends this class to add response
 * metadata, and DnsInfoDrResponseFactory builds the response wrappers for it.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.IpAddress;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;

@DrModel
@Schema(description = "DNS settings", subTypes = DnsInfoDrResponseEntity.class)
public class DnsInfo extends AbstractDrModel {

    public enum ModeEnum {
        DHCP("DHCP"),

        STATIC("STATIC");

        private final String value;

        ModeEnum(String value) {
            this.value = value;
        }

        /**
         * Matches text exactly and case-sensitively against each constant's value. "STATIC" gives
         * STATIC, while "static", an unknown string or null gives null rather than an exception.
         */
        public static ModeEnum fromValue(String text) {
            for (ModeEnum b : ModeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    private ModeEnum mode = null;

    private String hostname = null;

    private List<String> servers = null;

    public DnsInfo mode(ModeEnum mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Get mode
     * @return mode
     */
    @NotNull
    public ModeEnum getMode() {
        return mode;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public DnsInfo hostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    /**
     * Get hostname
     * @return hostname
     */
    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Delegates to setServers, so the fluent path applies the same empty-to-null rule as the bean
     * setter.
     */
    public DnsInfo servers(List<String> servers) {
        setServers(servers);
        return this;
    }

    @Schema(description = "Servers to be used for STATIC mode. Value ignored when DHCP mode.")
    @Valid
    public List<@IpAddress String> getServers() {
        // Returns Collections.emptyList() when nothing is stored, otherwise a read-only view of
        // the stored list. The view is not a copy, so later changes to the list handed to
        // setServers show through it.
        return CollectionUtils.isEmpty(this.servers) ? Collections.emptyList() : Collections.unmodifiableList(
                this.servers);
    }

    public void setServers(List<String> servers) {
        // An empty list is stored as null, so a DnsInfo given [] equals one never given servers,
        // and both print servers as null in toString.
        if(CollectionUtils.isEmpty(servers)) {
            this.servers = null;
        }
        else {
            this.servers = servers;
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
        // Because getClass() must match, a DnsInfoDrResponseEntity never equals a DnsInfo, even
        // with identical fields.
        DnsInfo dnsInfo = (DnsInfo) o;
        return Objects.equals(this.mode, dnsInfo.mode) && Objects.equals(this.hostname, dnsInfo.hostname) && Objects.equals(
                this.servers, dnsInfo.servers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, hostname, servers);
    }

    @Override
    public String toString() {

        var sb = new StringBuilder();
        sb.append("DnsInfo {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mode = ", mode), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("hostname = ", hostname), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("servers = ", servers), false));

        sb.append("\n}");
        return sb.toString();
    }
}
