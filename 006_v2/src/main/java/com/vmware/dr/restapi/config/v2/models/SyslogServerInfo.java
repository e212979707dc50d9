/*
 * Describes a remote syslog target by host, port and transport protocol, as a mutable model whose
 * fluent methods chain through the setters. ProtocolEnum pairs each constant with a lowercase
 * string and turns such a string back into a constant through fromValue. Only the port has
 * constraints, placed on its getter, so they apply only when a validator checks an instance.
 * equals, hashCode and toString cover the same three fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * Information about syslog server.
 */
@DrModel
@Schema(description = "Information about syslog server.", subTypes = {SyslogServerInfoDrResponseEntity.class})
public class SyslogServerInfo extends AbstractDrModel {

    /**
     * The protocol used to log management traffic
     */
    public enum ProtocolEnum {
        TCP("tcp"),
        UDP("udp"),
        RELP("relp");

        /**
         * Lowercase text for the constant; getValue returns it and fromValue matches against it.
         */
        private final String value;

        ProtocolEnum(String value) {
            this.value = value;
        }

        /**
         * Scans every constant and compares its value with text exactly, case included. So "udp"
         * gives UDP, while "UDP", an unknown name or null gives null rather than throwing, and
         * callers must handle that null.
         */
        public static ProtocolEnum fromValue(String text) {
            for (ProtocolEnum b : ProtocolEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }
    }

    // All three fields start null, so a fresh instance has no host, port or protocol and equals
    // any other fresh instance.
    private String          host = null;
    private Integer         port = null;
    private ProtocolEnum  protocol = null;

    public SyslogServerInfo host(String host) {
        setHost(host);
        return this;
    }

    /**
     * The server that stores the logging data for the device.
     *
     * @return host
     **/
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public SyslogServerInfo port(Integer port) {
        setPort(port);
        return this;
    }

    /**
     * The port at which the server is listening for log data.
     *
     * @return port
     **/
    @Min(1)
    @Max(65535)
    public Integer getPort() {
        return port;
    }

    // Stores any value, null or out of range included. The Min and Max on the getter are checked
    // only by a validator, so an instance that has not been validated may hold, for example, 0 or
    // -1.
    public void setPort(Integer port) {
        this.port = port;
    }

    public SyslogServerInfo protocol(ProtocolEnum protocol) {
        setProtocol(protocol);
        return this;
    }

    /**
     * The protocol used to communicate with the remote logging server.
     *
     * @return the protocol
     **/
    public ProtocolEnum getProtocol() {
        return protocol;
    }

    public void setProtocol(ProtocolEnum protocol) {
        this.protocol = protocol;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass keeps a SyslogServerInfoDrResponseEntity from ever equalling a plain
        // SyslogServerInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SyslogServerInfo syslogServerInfo = (SyslogServerInfo) o;
        // Only host, port and protocol decide equality, and protocol compares by enum constant.
        return Objects.equals(this.host, syslogServerInfo.host)
               && Objects.equals(this.port, syslogServerInfo.port)
               && Objects.equals(this.protocol, syslogServerInfo.protocol);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port, protocol);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SyslogServerInfo {")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("host = ", host), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("port = ", port), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("protocol = ", protocol), false))
          .append("\n}");
        return sb.toString();
    }
}
