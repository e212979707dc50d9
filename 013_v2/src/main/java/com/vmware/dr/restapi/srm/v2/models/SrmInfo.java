/*
 * Extends ServerInfo with the vCenter id, the vCenter name and the extension key of a Site
 * Recovery Manager server. Each field has a fluent method that calls its setter and returns this,
 * plus an ordinary getter and setter. equals, hashCode and toString first handle these three
 * fields and then defer to ServerInfo for the inherited ones.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

@DrModel
@Schema(description = "Detailed information about Site Recovery Manager server.",
        subTypes = {SrmInfoDrResponseEntity.class} )
public class SrmInfo extends ServerInfo implements DrData  {

    // The three fields are public and start as null, so they can be read or written directly as
    // well as through the accessors, and an unset field stays null.
    public UUID vcGuid = null;

    public String vcName = null;

    public String extensionKey = null;
    /**
     * VMware vCenter Server Id.
     *
     **/
    public SrmInfo vcGuid(UUID vcGuid) {
        setVcGuid(vcGuid);
        return this;
    }

    public UUID getVcGuid() {
        return vcGuid;
    }

    public void setVcGuid(UUID vcGuid) {
        this.vcGuid = vcGuid;
    }

    /**
     * VMware vCenter Server name.
     *
     **/
    public SrmInfo vcName(String vcName) {
        setVcName(vcName);
        return this;
    }

    public String getVcName() {
        return vcName;
    }

    public void setVcName(String vcName) {
        this.vcName = vcName;
    }

    /**
     * VMware vCenter extension key.
     *
     **/
    public SrmInfo extensionKey(String extensionKey) {
        setExtensionKey(extensionKey);
        return this;
    }

    public String getExtensionKey() {
        return extensionKey;
    }

    public void setExtensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means an SrmInfoDrResponseEntity never equals a plain SrmInfo. The
        // own fields are compared before super.equals, so a mismatch there skips the ServerInfo
        // comparison.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SrmInfo srmInfo = (SrmInfo) o;
        return Objects.equals(this.vcGuid, srmInfo.vcGuid) &&
                Objects.equals(this.vcName, srmInfo.vcName) &&
                Objects.equals(this.extensionKey, srmInfo.extensionKey) &&
                super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds super.hashCode() in as a fourth value, matching the super.equals call, so objects
        // that are equal under equals hash alike.
        return Objects.hash(vcGuid, vcName, extensionKey, super.hashCode());
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("SrmInfo {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcGuid = ", vcGuid), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcName = ", vcName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("extensionKey = ", extensionKey), false));
        // The ServerInfo text is nested under a super = label after the three own fields, and then
        // the outer brace closes.
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false)).append("\n}");
        return sb.toString();
    }

}
