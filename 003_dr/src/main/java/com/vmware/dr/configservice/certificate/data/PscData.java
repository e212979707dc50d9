/*
 * Groups a PSC endpoint's URI, host, port and thumbprint in a mutable DrData bean filled through
 * setters. Nothing here derives one field from another or checks them against each other, so
 * callers must keep the URI, host and port consistent themselves.
 */
package com.vmware.dr.configservice.certificate.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class PscData implements DrData {

    private String _uri;

    private String _pscHost;

    /**
     * This is an Integer rather than an int, so an unset port stays null instead of defaulting to
     * 0. Callers that unbox it must check for null first.
     */
    private Integer _pscPort;

    private String _thumbprint;

    public String getUri() {
        return _uri;
    }

    public void setUri(String uri) {
        this._uri = uri;
    }

    public String getPscHost() {
        return _pscHost;
    }

    public void setPscHost(String pscHost) {
        this._pscHost = pscHost;
    }

    public Integer getPscPort() {
        return _pscPort;
    }

    public void setPscPort(Integer pscPort) {
        this._pscPort = pscPort;
    }

    public String getThumbprint() {
        return _thumbprint;
    }

    public void setThumbprint(String thumbprint) {
        this._thumbprint = thumbprint;
    }

    @Override
    public String toString() {
        return "PscData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_uri = ", _uri), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pscHost = ", _pscHost),
                false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pscPort = ", _pscPort), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
                "_thumbprint = ", _thumbprint), false) + "\n}";
    }
}
