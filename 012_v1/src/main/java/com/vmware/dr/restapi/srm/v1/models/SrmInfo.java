/*
 * Extends ServerInfo with the UUID and name of the VC plus an extension key, and marks the result
 * as DrData. The new fields follow the parent's pattern of public field, setter and fluent method.
 * The fluent methods here return SrmInfo, but after an inherited one such as name(...) the chain
 * is typed ServerInfo, and these methods need a cast to be reached. equals, hashCode and toString
 * combine the three new fields with the parent's results.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.Objects;
import java.util.UUID;

/**
 * Detailed information about Site Recovery Manager server
 **/
@io.swagger.v3.oas.annotations.media.Schema(description = "Detailed information about Site Recovery Manager server", subTypes = SrmInfoDrResponseEntity.class)
@com.vmware.dr.restapi.emitter.annotations.DrModel
public class SrmInfo extends ServerInfo implements DrData {

    /**
     * UUID of the VC
     **/
    public UUID vcGuid = null;
    /**
     * Name of the VC
     **/
    public String vcName = null;
    /**
     * Extension key
     **/
    public String extensionKey = null;

    public SrmInfo vcGuid(UUID vcGuid) {
        this.vcGuid = vcGuid;
        return this;
    }

    /**
     * UUID of the VC
     * @return vcGuid
     **/
    public UUID getVcGuid() {
        return vcGuid;
    }
    public void setVcGuid(UUID vcGuid) {
        this.vcGuid = vcGuid;
    }


    public SrmInfo vcName(String vcName) {
        this.vcName = vcName;
        return this;
    }

    /**
     * Name of the VC
     * @return vcName
     **/
    public String getVcName() {
        return vcName;
    }
    public void setVcName(String vcName) {
        this.vcName = vcName;
    }


    public SrmInfo extensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
        return this;
    }

    /**
     * Extension key
     * @return extensionKey
     **/
    public String getExtensionKey() {
        return extensionKey;
    }
    public void setExtensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
    }


    /**
     * Checks the exact class, compares the three own fields, then lets ServerInfo.equals compare
     * the inherited seven; that call repeats its own class test.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SrmInfo hmsInfo = (SrmInfo)o;
        return
                Objects.equals(vcGuid, hmsInfo.vcGuid) &&
                Objects.equals(vcName, hmsInfo.vcName) &&
                Objects.equals(extensionKey, hmsInfo.extensionKey)&&
                super.equals(o);
    }

    /**
     * Passes super.hashCode() as one more input, so the inherited fields affect the hash just as
     * they affect equals.
     */
    @java.lang.Override
    public int hashCode() {
        return Objects.hash(vcGuid, vcName, extensionKey, super.hashCode());
    }

    /**
     * Own fields come first, then the whole ServerInfo string nested under a super line.
     */
    @java.lang.Override
    public java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SrmInfo {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcGuid = ", vcGuid), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcName = ", vcName), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("extensionKey = ", extensionKey), false));
        sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));

        sb.append("\n}");
        return sb.toString();
    }
}
