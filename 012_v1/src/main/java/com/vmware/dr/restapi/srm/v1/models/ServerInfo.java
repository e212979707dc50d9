/*
 * Holds the description of one server (its UUID, URL, name, status, certificates, certificate
 * warnings and product version) as a mutable model with public fields. Each field can be written
 * directly, through a setter, or through a fluent method that returns this so calls chain. All
 * three forms store the given reference as is, without copying. equals, hashCode and toString
 * cover these seven fields only. The exact-class test in equals keeps subclass instances, such as
 * ServerInfoDrResponseEntity or SrmInfo, from equalling a plain ServerInfo.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Information about a given server
 **/
@io.swagger.v3.oas.annotations.media.Schema(description = "Information about a given server", subTypes = ServerInfoDrResponseEntity.class)
@com.vmware.dr.restapi.emitter.annotations.DrModel
public class ServerInfo extends AbstractDrModel {
    
    /**
     * UUID of the server
     **/
    public UUID id = null;
    /**
     * URL of the server
     **/
    public String url = null;
    /**
     * Name of the server
     **/
    public String name = null;
    
    /**
     * Status of the server
     **/
    public enum ServerStatusEnum {
        OK,        
        WARNING,        
        ERROR
    };
    /**
     * Stays null until set; equals, hashCode and toString all accept a null status.
     */
    public ServerStatusEnum serverStatus = null;
    /**
     * Certificates of Server
     **/
    public List<X509Certificate> certificates = null;
    /**
     * Certificate warnings related to the Server
     **/
    public List<CertificateWarning> certificateWarnings = null;
    /**
     * Product version of the server
     **/
    public String version = null;
    
    /**
     * Fluent form of setId: it assigns the same field and returns this, so new
     * ServerInfo().id(u).name("a") leaves both fields set on one object.
     */
    public ServerInfo id(UUID id) {
        this.id = id;
        return this;
    }
    
    /**
     * UUID of the server
     * @return id
     **/
    public UUID getId() {
        return id;
    }
    public void setId(UUID id) {
        this.id = id;
    }

    
    public ServerInfo url(String url) {
        this.url = url;
        return this;
    }
    
    /**
     * URL of the server
     * @return url
     **/
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    
    public ServerInfo name(String name) {
        this.name = name;
        return this;
    }
    
    /**
     * Name of the server
     * @return name
     **/
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    
    public ServerInfo serverStatus(ServerStatusEnum serverStatus) {
        this.serverStatus = serverStatus;
        return this;
    }
    
    /**
     * Status of the server
     * @return serverStatus
     **/
    public ServerStatusEnum getServerStatus() {
        return serverStatus;
    }
    public void setServerStatus(ServerStatusEnum serverStatus) {
        this.serverStatus = serverStatus;
    }

    
    /**
     * Named in the singular but assigns the certificates list, so certificate(list) and
     * setCertificates(list) have the same effect; the caller's list itself is kept.
     */
    public ServerInfo certificate(List<X509Certificate> certificate) {
        this.certificates = certificate;
        return this;
    }
    
    /**
     * Certificates of Server
     * @return certificates
     **/
    public List<X509Certificate> getCertificates() {
        return certificates;
    }
    public void setCertificates(List<X509Certificate> certificates) {
        this.certificates = certificates;
    }

    
    public ServerInfo certificateWarnings(List<CertificateWarning> certificateWarnings) {
        this.certificateWarnings = certificateWarnings;
        return this;
    }

    /**
     * Creates an ArrayList on first use so items can be added to a model that started with null.
     * If a list was set earlier, the item goes into that very list, and an unmodifiable list makes
     * add throw UnsupportedOperationException.
     */
    public ServerInfo addCertificateWarningsItem(CertificateWarning certificateWarningsItem) {
        if (this.certificateWarnings == null) {
            this.certificateWarnings = new ArrayList<>();
        }
        this.certificateWarnings.add(certificateWarningsItem);
        return this;
    }
    
    /**
     * Certificate warnings related to the Server
     * @return certificateWarnings
     **/
    public List<CertificateWarning> getCertificateWarnings() {
        return certificateWarnings;
    }
    public void setCertificateWarnings(List<CertificateWarning> certificateWarnings) {
        this.certificateWarnings = certificateWarnings;
    }

    
    public ServerInfo version(String version) {
        this.version = version;
        return this;
    }
    
    /**
     * Product version of the server
     * @return version
     **/
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Compares field by field with Objects.equals, so two nulls match and lists match when their
     * elements match in order.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ServerInfo serverInfo = (ServerInfo)o;
		return
				Objects.equals(id, serverInfo.id) &&
				Objects.equals(url, serverInfo.url) &&
				Objects.equals(name, serverInfo.name) &&
				Objects.equals(serverStatus, serverInfo.serverStatus) &&
				Objects.equals(certificates, serverInfo.certificates) &&
				Objects.equals(certificateWarnings, serverInfo.certificateWarnings) &&
				Objects.equals(version, serverInfo.version);	
			}

    /**
     * Uses the same seven fields as equals, so equal objects hash alike. Because the lists take
     * part, adding a warning after the object is stored as a HashSet element or HashMap key
     * changes its hash.
     */
    @java.lang.Override
	public int hashCode() {
		return Objects.hash(id, url, name, serverStatus, certificates, certificateWarnings, version);
	}
    
    /**
     * Writes each field on its own indented line through StringUtils; every line but the last is
     * followed by a comma.
     */
    @java.lang.Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ServerInfo {");
		
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serverStatus = ", serverStatus), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificates = ", certificates), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificateWarnings = ", certificateWarnings), false)).append(",");
		sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false));
        
		sb.append("\n}");
		return sb.toString();
    }
}
