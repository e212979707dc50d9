/*
 * Request payload for installing a PKCS12 certificate: the certificate text, which the schema
 * requires and @NotEmpty enforces during validation, and an optional password. Like
 * ListVcServicesSpec it implements DrData directly, and it pairs fluent methods returning this
 * with plain setters.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

@Schema(description = "Data to be used to install PKCS12 certificate" )
public class Pkcs12CertificateData implements DrData {
	
	/**
	 * Expected as Base64 text per the schema; this class does no decoding or format check itself.
	 */
	private String certificate = null;
	
	/**
	 * Optional; null when no password is given.
	 */
	private String password = null;
	
	public Pkcs12CertificateData certificate(String certificate) {
		this.certificate = certificate;
		return this;
	}
	
	@Schema(required = true, description = "The certificate as string. Base64 encoded." )
	@NotEmpty
	public String getCertificate() {
		return certificate;
	}
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	
	
	public Pkcs12CertificateData password(String password) {
		this.password = password;
		return this;
	}
    
	@Schema(description = "The password for the certificate." )
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Pkcs12CertificateData pkcs12CertificateData = (Pkcs12CertificateData) o;
        // Both fields take part, so two payloads with the same certificate but different passwords
        // are not equal.
        return Objects.equals(this.certificate, pkcs12CertificateData.certificate) &&
            Objects.equals(this.password, pkcs12CertificateData.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(certificate, password);
    }

    @Override
    public java.lang.String toString() {
        // Follows the package's layout: the class name, each field on its own indented line, then
        // a closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("Pkcs12CertificateData {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", password), false));
        sb.append("\n}");
        return sb.toString();
    }

}
