/*
 * Mutable bean describing one server entry: _guid, _extKey, _name and a ServerType, plus
 * _pairServerGuid and _pairServerName for a counterpart. Each field has a plain getter and setter
 * with no validation. toString prints all six fields in declaration order in the shared labelled,
 * indented layout.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ExtensionServerInfo implements DrData {
    private String _guid;

    private String _extKey;

    private String _name;

    /**
     * Stays null until setType is called; no default ServerType is assigned.
     */
    private ServerType _type;

    // could be null.
    private String _pairServerGuid;

    // could be null.
    private String _pairServerName;

    /**
     * All accessors read or write the field directly, so a setter given null simply stores null.
     */
    public String getGuid() { return _guid; }
    public void setGuid(String guid) { this._guid = guid; }

    public String getExtKey() { return _extKey; }
    public void setExtKey(String extKey) { this._extKey = extKey; }

    public String getName() { return _name; }
    public void setName(String name) { this._name = name; }

    public ServerType getType() { return _type; }
    public void setType(ServerType type) { this._type = type; }

    public String getPairServerGuid() { return _pairServerGuid; }
    public void setPairServerGuid(String pairServerGuid) { this._pairServerGuid = pairServerGuid; }

    public String getPairServerName() { return _pairServerName; }
    public void setPairServerName(String pairServerName) { this._pairServerName = pairServerName; }

    /**
     * Null values, such as the two pair fields when unset, are handed straight to
     * StringUtils.toStringMemberObject, so how they print depends on that helper.
     */
    @Override
    public String toString() {
        return "ExtensionServerInfo {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_guid = ", _guid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_extKey = ", _extKey)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_name = ", _name)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_type = ", _type)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairServerGuid = ", _pairServerGuid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairServerName = ", _pairServerName)), false) +
                        "\n}";
    }
}
