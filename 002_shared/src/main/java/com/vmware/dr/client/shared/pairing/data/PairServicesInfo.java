package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Mutable bean describing one service and its counterpart: a ServerType, a separate
 * _serviceTypeName string, a name and GUID for the service, a name and GUID for the pair service,
 * and an _extKey. Getters and setters are plain field access with no checks. toString prints all
 * seven fields in declaration order, not in the order the accessors are written.
 */
public class PairServicesInfo implements DrData {
    /**
     * Unset until setServiceType is called, so it reads as null by default.
     */
    private ServerType _serviceType;

    /**
     * Stored independently of _serviceType, and nothing here keeps the two consistent, so setting
     * one does not change the other.
     */
    private String _serviceTypeName;

    private String _serviceName;

    private String _pairServiceName;

    /**
     * The GUID fields are plain strings; no format or uniqueness is checked when they are set.
     */
    private String _serviceGuid;

    private String _pairServiceGuid;

    private String _extKey;

    public ServerType getServiceType() { return _serviceType; }
    public void setServiceType(ServerType serviceType) { this._serviceType = serviceType; }

    public String getServiceName() { return _serviceName; }
    public void setServiceName(String serviceName) { this._serviceName = serviceName; }

    public String getPairServiceName() { return _pairServiceName; }
    public void setPairServiceName(String pairServiceName) { this._pairServiceName = pairServiceName; }

    public String getServiceGuid() { return _serviceGuid; }
    public void setServiceGuid(String serviceGuid) { this._serviceGuid = serviceGuid; }

    public String getPairServiceGuid() { return _pairServiceGuid; }
    public void setPairServiceGuid(String pairServiceGuid) { this._pairServiceGuid = pairServiceGuid; }

    public String getServiceTypeName() { return _serviceTypeName; }
    public void setServiceTypeName(String serviceTypeName) { this._serviceTypeName = serviceTypeName; }

    public String getExtKey() { return _extKey; }
    public void setExtKey(String extKey) { this._extKey = extKey; }

    /**
     * Each of the seven fields becomes a labelled, newline-prefixed line passed through
     * StringUtil.indent with false, joined by commas and closed with "\n}".
     */
    @Override
    public String toString() {
        return "PairServicesInfo {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_serviceType = ", _serviceType)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_serviceTypeName = ", _serviceTypeName)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_serviceName = ", _serviceName)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairServiceName = ", _pairServiceName)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_serviceGuid = ", _serviceGuid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairServiceGuid = ", _pairServiceGuid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_extKey = ", _extKey)), false) +
                        "\n}";
    }
}
