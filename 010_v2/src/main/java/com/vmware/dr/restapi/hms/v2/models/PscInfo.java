/*
 * Connection details for a Platform Services Controller: URL, port, thumbprint and the credentials
 * to sign in. Fields are filled by fluent methods that return this for chaining or by plain
 * setters, and neither checks its input. equals and hashCode compare all five fields, including
 * the password, while toString prints every field but replaces the password with a fixed mask.
 * PairingSpecPairPscInfo extends it without adding fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Information about the Platform Services Controller.
 */
@Schema(description = "Information about the Platform Services Controller.")

public class PscInfo implements DrData {
    
    /**
     * The URL of the remote Platform Services Controller.
     */
    private String url;
    
    /**
     * The port that is configured for the Platform Services Controller. The default port is 443.
     */
    private int port;
    
    /**
     * The thumbprint of the remote Platform Services Controller.
     */
    private String thumbprint;
    
    /**
     * The user name for the Platform Services Controller.
     */
    private String username;
    
    /**
     * The password for the Platform Services Controller.
     */
    private String password;
    
    public PscInfo() {
    }
    
    /**
     * The fluent setters here return PscInfo, so on a PairingSpecPairPscInfo the static type of
     * the chain drops to PscInfo after the first call.
     */
    public PscInfo url(String url) {
        this.url = url;
        return this;
    }
    
    /**
     * The URL of the remote Platform Services Controller.
     * @return url
     */
    @Schema(description = "The URL of the remote Platform Services Controller.")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * The port is a primitive int, so it reads 0 until set and is never null; any int, including a
     * negative one, is stored as given.
     */
    public PscInfo port(int port) {
        this.port = port;
        return this;
    }
    
    /**
     * The port that is configured for the Platform Services Controller. The default port is 443.
     * @return port
     */
    @Schema(description = "The port that is configured for the Platform Services Controller. The default port is 443.")
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
    
    /**
     * The schema marks the thumbprint nullable, and a null value is stored and compared like any
     * other value.
     */
    public PscInfo thumbprint(String thumbprint) {
        this.thumbprint = thumbprint;
        return this;
    }
    
    /**
     * The thumbprint of the remote Platform Services Controller.
     * @return thumbprint
     */
    @Schema(description = "The thumbprint of the remote Platform Services Controller.", nullable = true)
    public String getThumbprint() {
        return thumbprint;
    }

    public void setThumbprint(String thumbprint) {
        this.thumbprint = thumbprint;
    }
    
    public PscInfo username(String username) {
        this.username = username;
        return this;
    }
    
    /**
     * The user name for the Platform Services Controller.
     * @return username
     */
    @Schema(description = "The user name for the Platform Services Controller.")
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    
    /**
     * Keeps the password as plain text in the object. It takes part in equals and hashCode, so two
     * infos that differ only by password are not equal.
     */
    public PscInfo password(String password) {
        this.password = password;
        return this;
    }
    
    /**
     * The password for the Platform Services Controller.
     * @return password
     */
    @Schema(description = "The password for the Platform Services Controller.")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PscInfo pscInfo = (PscInfo) o;
        // Objects.equals treats two null fields as equal, and the int port is boxed before the
        // comparison, which still compares by value.
        return Objects.equals(this.url, pscInfo.url) &&
                Objects.equals(this.port, pscInfo.port) &&
                Objects.equals(this.thumbprint, pscInfo.thumbprint) &&
                Objects.equals(this.username, pscInfo.username) &&
                Objects.equals(this.password, pscInfo.password);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals uses, so equal objects share a hash code.
        return Objects.hash(url, port, thumbprint, username, password);
    }
    
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("PscInfo {");
        sb.append(StringUtils.indent("\n" +
                StringUtils.toStringMemberObject("url = ", url), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("port = ", port), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("thumbprint = ", thumbprint), false)).append(",");
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("username = ", username), false)).append(",");
        // The literal mask is printed in place of the field, so the real password never appears in
        // the text, even when it is null.
        sb.append(StringUtils.indent("\n" + 
                StringUtils.toStringMemberObject("password = ", "****"), false));
        sb.append("\n}");
        
        return sb.toString();
    }
}
