/*
 * Holds a DNS configuration (mode, hostname, server list and search path) as a DrData value and
 * converts it to and from the DnsInfo binding type. fromVmodl and toVmodl copy the four fields one
 * to one, so a round trip gives back the same field values. The two arrays are passed along by
 * reference in both directions, so changing an array after a conversion changes it on both sides.
 */
package com.vmware.dr.configservice.networking.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.DnsInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DnsInfoData implements DrData {

    private String _dnsMode;

    private String _hostname;

    private String[] _servers;

    private String[] _searchPath;

    /**
     * Fills a new instance through the setters; a null info throws NullPointerException, and null
     * fields in info stay null here.
     */
    public static DnsInfoData fromVmodl(DnsInfo info) {
        DnsInfoData res = new DnsInfoData();
        res.setDnsMode(info.dnsMode);
        res.setHostname(info.hostname);
        res.setServers(info.servers);
        res.setSearchPath(info.searchPath);
        return res;
    }

    public String getDnsMode() {
        return _dnsMode;
    }

    public void setDnsMode(String dnsMode) {
        _dnsMode = dnsMode;
    }

    public String getHostname() {
        return _hostname;
    }

    public void setHostname(String hostname) {
        _hostname = hostname;
    }

    public String[] getServers() {
        return _servers;
    }

    public void setServers(String[] servers) {
        _servers = servers;
    }

    public String[] getSearchPath() {
        return _searchPath;
    }

    public void setSearchPath(String[] searchPath) {
        _searchPath = searchPath;
    }

    /**
     * Every call returns a new DnsInfo, but its servers and searchPath point to this object's own
     * arrays.
     */
    public DnsInfo toVmodl() {
        DnsInfo res = new DnsInfo();
        res.dnsMode = _dnsMode;
        res.hostname = _hostname;
        res.servers = _servers;
        res.searchPath = _searchPath;
        return res;
    }

    @Override
    public String toString() {
        return "DnsInfoData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_dnsMode = ", _dnsMode), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_hostname = ", _hostname), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_servers = ", _servers), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_searchPath = ", _searchPath), false) +
            "\n}";
    }
}
