/*
 * Carries the subject and alternative-name fields for a certificate signing request as a mutable
 * bean that implements DrData. Each field has a fluent method that assigns the value and returns
 * the same instance, so calls can be chained, plus a plain getter and setter. The getters carry
 * the Schema text and the Email constraint. equals, hashCode and toString all walk the same nine
 * fields in declaration order, so a new field must be added to all three. No call order is
 * required, and any field may be set or reset at any time.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Email;

/**
 * Data to be used for generating the signing request.
 */
@Schema(
        description = "Data to be used for generating the signing request."
)
public class CertificateSigningRequestInputData implements DrData {

    /**
     * Starts null, and this class applies no fallback of its own, so a null here reaches the
     * caller unchanged.
     */
    private String commonName = null;
    /**
     * organization, organizationUnit, locality and state start with the same fixed non-null
     * string, and country with the documented two-letter code "US", so a freshly built object
     * already has values for them. Passing null through
     * a setter or fluent method replaces that default, and the object then keeps null.
     */
    private String organization = "VMware";
    private String organizationUnit = "VMware";
    /**
     * fqdn and ip each hold one string that is documented as a comma-separated list. No splitting
     * or trimming happens here, so "a, b" is stored exactly as given and differs from "a,b" under
     * equals.
     */
    private String fqdn = null;
    private String ip = null;
    private String locality = "VMware";
    private String state = "VMware";
    private String country = "US";
    /**
     * Starts null. Under Bean Validation the Email constraint on the getter treats null as valid,
     * so only a non-null value is checked for address form.
     */
    private String email = null;

    /**
     * Fluent counterpart of setCommonName: it makes the same assignment but returns this, so calls
     * chain, e.g. new CertificateSigningRequestInputData().commonName(a).fqdn(b).
     */
    public CertificateSigningRequestInputData commonName(String commonName) {
        this.commonName = commonName;
        return this;
    }

    /**
     * Common name to be set in CSR. Usually, it is the fully qualified domain name for the server. If not set, data provided in FQDN
     * (OS hostname) will be used
     * @return commonName
     */
    @Schema(
            description = "Common name to be set in CSR. Usually, it is the fully qualified domain name for the server. If not set, data provided in FQDN (OS hostname) will be used."
    )
    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public CertificateSigningRequestInputData organization(String organization) {
        this.organization = organization;
        return this;
    }

    /**
     * The exact legal name of your organization. Do not use an abbreviation. If not set, VMware default is used
     * @return organization
     */
    @Schema(
            example = "VMware",
            description = "The exact legal name of your organization. Do not use an abbreviation. If not set, VMware default is used."
    )
    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public CertificateSigningRequestInputData organizationUnit(String organizationUnit) {
        this.organizationUnit = organizationUnit;
        return this;
    }

    /**
     * Section of the organization. If not set, VMware default is used.
     * @return organizationUnit
    **/
    @Schema(
            example = "VMware organization unit",
            description = "Section of the organization. If not set, VMware default is used."
    )
    public String getOrganizationUnit() {
        return organizationUnit;
    }

    public void setOrganizationUnit(String organizationUnit) {
        this.organizationUnit = organizationUnit;
    }

    public CertificateSigningRequestInputData fqdn(String fqdn) {
        this.fqdn = fqdn;
        return this;
    }

    /**
     * A list of comma-separated FQDN strings to be used for SAN extensions. If not set, OS hostname is used
     * @return fqdn
    **/
    @Schema(
            description = "A list of comma-separated FQDN strings to be used for SAN extensions. If not set, OS hostname is used."
    )
    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public CertificateSigningRequestInputData ip(String ip) {
        this.ip = ip;
        return this;
    }

    /**
     * A list of comma-separated IP strings to be used for SAN extensions. Will be empty, if not set
     * @return ip
    **/
    @Schema(
            example = "10.20.11.15, 10.20.11.26",
            description = "A list of comma-separated IP strings to be used for SAN extensions. Will be empty, if not set."
    )
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public CertificateSigningRequestInputData locality(String locality) {
        this.locality = locality;
        return this;
    }

    /**
     * The city where organization is legally located. If not set, VMware default will be used.
     * @return locality
    **/
    @Schema(
            example = "Palo Alto",
            description = "The city where organization is legally located. If not set, VMware default will be used."
    )
    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public CertificateSigningRequestInputData state(String state) {
        this.state = state;
        return this;
    }

    /**
     * The state or province where organization is legally located. Do not use an abbreviation. If not set, VMware default is used.
     * @return state
    **/
    @Schema(
            example = "California",
            description = "The state or province where organization is legally located. Do not use an abbreviation. If not set, VMware default is used."
    )
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public CertificateSigningRequestInputData country(String country) {
        this.country = country;
        return this;
    }

    /**
     * The two-letter ISO abbreviation for organization country. If not set, 'US' default is used.
     * @return country
    **/
    @Schema(
            example = "US",
            description = "The two-letter ISO abbreviation for organization country. If not set, 'US' default is used."
    )
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public CertificateSigningRequestInputData email(String email) {
        this.email = email;
        return this;
    }

    /**
     * An email address to contact the organization. Will be empty, if not set.
     * @return email
    **/
    @Schema(
            example = "admin@company.example",
            description = "An email address to contact the organization. Will be empty, if not set."
    )
    @Email
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    /**
     * Two objects are equal only when both are exactly this class and all nine fields match. The
     * getClass comparison means a subclass instance never matches. Objects.equals treats two nulls
     * as equal, so two fresh instances compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CertificateSigningRequestInputData certificateSigningRequestInputData = (CertificateSigningRequestInputData)other;
        return Objects.equals(this.commonName, certificateSigningRequestInputData.commonName)
         && Objects.equals(this.organization, certificateSigningRequestInputData.organization)
         && Objects.equals(this.organizationUnit, certificateSigningRequestInputData.organizationUnit)
         && Objects.equals(this.fqdn, certificateSigningRequestInputData.fqdn)
         && Objects.equals(this.ip, certificateSigningRequestInputData.ip)
         && Objects.equals(this.locality, certificateSigningRequestInputData.locality)
         && Objects.equals(this.state, certificateSigningRequestInputData.state)
         && Objects.equals(this.country, certificateSigningRequestInputData.country)
         && Objects.equals(this.email, certificateSigningRequestInputData.email)
         ;
    }

    /**
     * Hashes the same nine fields that equals compares, so equal objects always share a hash.
     * Every field is mutable, so changing one after the object is placed in a HashSet or used as a
     * HashMap key leaves it under its old hash, where lookups no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
            commonName,
            organization,
            organizationUnit,
            fqdn,
            ip,
            locality,
            state,
            country,
            email
        );
    }


    /**
     * Builds a multi-line text: the class name and an opening brace, then each field rendered by
     * toStringMemberObject with a leading newline and passed through indent. The entries are
     * joined by commas in declaration order and closed by a newline and a brace.
     */
    @Override
    public String toString() {
        return "CertificateSigningRequestInputData {"
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("commonName = ", commonName), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("organization = ", organization), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("organizationUnit = ", organizationUnit), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("fqdn = ", fqdn), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("ip = ", ip), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("locality = ", locality), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("state = ", state), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("country = ", country), false)
                + ","
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("email = ", email), false)
        + "\n}";
    }

}
