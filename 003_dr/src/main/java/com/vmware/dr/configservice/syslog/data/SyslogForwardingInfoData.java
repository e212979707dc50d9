/*
 * Carries one syslog forwarding target (host, port, protocol) for display, plus a reachability
 * state and a localized status label kept in step with it. Conversion to and from
 * SyslogForwardInfo covers only host, port and protocol; reachability and label are display-side
 * state that starts as UNCHECKED with the unknown label and is changed through setReachablility.
 */
package com.vmware.dr.configservice.syslog.data;

import com.vmware.dr.configservice.utils.ConfigServiceL10N;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.SyslogForwardInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Represents SyslogForwardInfo object, together with the reachability
 * status of its host.
 */
public class SyslogForwardingInfoData implements DrData {

    private String _host;

    private int _port;

    private String _protocol;

    public static SyslogForwardingInfoData fromVmodl(final SyslogForwardInfo info) {
        final SyslogForwardingInfoData result = new SyslogForwardingInfoData();
        result.setHost(info.host);
        result.setPort(info.port);
        // The protocol is held in upper case and toVmodl lowers it again, so "udp" becomes "UDP"
        // here and "udp" on the way back; a null protocol throws NullPointerException in either
        // direction.
        result.setProtocol(info.protocol.toUpperCase());
        return result;
    }

    private HostReachability _reachablility = HostReachability.UNCHECKED;

    /**
     * Starts as the unknown label so it matches the UNCHECKED state above before any setter runs.
     */
    private String _statusLabel = ConfigServiceL10N.localize("logserver.status.unknown");

    public String getHost() {
        return _host;
    }

    public void setHost(final String host) {
        this._host = host;
    }

    public int getPort() {
        return _port;
    }

    public void setPort(final int port) {
        this._port = port;
    }

    public String getProtocol() {
        return _protocol;
    }

    public void setProtocol(final String protocol) {
        this._protocol = protocol;
    }

    public HostReachability getReachablility() {
        return _reachablility;
    }

    /**
     * Picks the label for the new state before storing both, so state and label change together; a
     * constant without its own case keeps the current label, and a null argument throws
     * NullPointerException from the switch.
     */
    public void setReachablility(final HostReachability reachablility) {
        String statusLabel;
        switch (reachablility) {
            case UNCHECKED:
                statusLabel = ConfigServiceL10N.localize("logserver.status.unknown");
                break;
            case REACHABLE:
                statusLabel = ConfigServiceL10N.localize("logserver.status.reachable");
                break;
            case UNREACHABLE:
                statusLabel = ConfigServiceL10N.localize("logserver.status.unreachable");
                break;
            case ERROR:
                statusLabel = ConfigServiceL10N.localize("logserver.status.error");
                break;
            default:
                statusLabel = this._statusLabel;
        }
        this._reachablility = reachablility;
        this._statusLabel = statusLabel;
    }

    public String getStatusLabel() {
        return _statusLabel;
    }

    /**
     * Sets the label alone, so afterwards it may no longer match the stored reachability until
     * setReachablility is called again.
     */
    public void setStatusLabel(String statusLabel) {
        this._statusLabel = statusLabel;
    }

    public SyslogForwardInfo toVmodl() {
        final SyslogForwardInfo result = new SyslogForwardInfo();
        result.host = this._host;
        result.port = this._port;
        result.protocol = this._protocol.toLowerCase();
        return result;
    }

    @Override
    public String toString() {
        return "SyslogForwardingInfoData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_host = ", _host), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_port = ", _port), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_protocol = ", _protocol), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_reachablility = ", _reachablility), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_statusLabel = ", _statusLabel), false) +
            "\n}";
    }
}
