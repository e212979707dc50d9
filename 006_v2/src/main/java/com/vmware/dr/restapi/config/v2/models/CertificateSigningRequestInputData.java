/*
 * Mutable request body holding the subject and SAN inputs for generating a certificate signing
 * request. Each property has a plain setter plus a fluent variant that calls the setter and
 * returns this, so calls can be chained. The getters carry the schema and validation annotations,
 * so constraints are checked against the getter values. Five subject fields start with a fixed
 * non-null default, while the common name, FQDN, IP and email fields start null. equals, hashCode
 * and toString all walk the same nine fields in the same order, so a new field must be added to
 * all three.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Email;

/**
 * Data to be used for generating the signing request.
 */
@Schema(
      description = "Data to be used for generating the signing request.", nullable = true
)
public class CertificateSigningRequestInputData implements DrData
{

   /**
    * Starts null and is returned as null; the fallback to FQDN data described on the getter is not
    * applied anywhere in this class.
    */
   private String commonName = null;

   /**
    * Starts with a non-null default string, so an untouched instance already carries a value;
    * passing null to the setter clears it rather than restoring the default.
    */
   private String organization = "VMware";

   /**
    * Same non-null default as organization, so a freshly constructed instance is never null here
    * until a caller sets null.
    */
   private String organizationUnit = "VMware";

   /**
    * One raw comma-separated string, for example "a.example, b.example"; this class never splits,
    * trims or checks the entries.
    */
   private String fqdn = null;

   /**
    * Like fqdn, a single unparsed comma-separated string such as the schema example; no address
    * format check is made here.
    */
   private String ip = null;

   /**
    * Default-initialized like the other subject fields; nothing in this class checks what the
    * value names.
    */
   private String locality = "VMware";

   /**
    * Default-initialized; full names are asked for in the description, but no length or
    * abbreviation check is made here.
    */
   private String state = "VMware";

   /**
    * Starts with the documented two-letter default code; no length or code check is
    * made in this class.
    */
   private String country = "US";

   /**
    * Starts null; the Email constraint on the getter treats null as valid, so an unset address
    * passes validation and only a present, malformed value fails.
    */
   private String email = null;

   /**
    * Setter fluent method for the {@link #commonName} property.
    *
    * @param commonName the new {@link #commonName} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData commonName(String commonName)
   {
      // Goes through the setter rather than the field, so any logic later added to setCommonName
      // also applies to chained calls; the other fluent methods follow the same pattern.
      setCommonName(commonName);
      // Returning this lets a request be built in one expression, e.g. new
      // CertificateSigningRequestInputData().commonName(c).fqdn(f).ip(i).
      return this;
   }

   /**
    * Returns the common name to be set in CSR.
    *
    * Usually, it is the fully qualified domain name for the server. If not set, data provided in FQDN (OS hostname)
    * will be used.
    *
    * @return the {@link #commonName} value.
    */
   @Schema(description =
         "Common name to be set in CSR. Usually, it is the "
         + "fully qualified domain name for the server. If not "
         + "set, data provided in FQDN (OS hostname) will be used.", nullable = true)
   public String getCommonName()
   {
      return commonName;
   }

   /**
    * Sets the common name to be set in CSR. Usually, it is the fully qualified domain name for the server. If not set,
    * data provided in FQDN (OS hostname) will be used.
    *
    * @param commonName the new {@link #commonName} value.
    */
   public void setCommonName(String commonName)
   {
      // Stores the reference without trimming or checks; an empty string is kept as is and is not
      // equal to null in equals.
      this.commonName = commonName;
   }


   /**
    * Setter fluent method for the {@link #organization} property.
    *
    * @param organization the new {@link #organization} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData organization(String organization)
   {
      setOrganization(organization);
      return this;
   }

   /**
    * Returns the organizations legal name.
    *
    * Do not use an abbreviation. If not set, VMware default data is used.
    *
    * @return the {@link #organization} value.
    */
   @Schema(example = "VMware",
         description =
         "The exact legal name of your organization. Do not use "
         + "an abbreviation. If not set, VMware default is used.",
         nullable = true)
   public String getOrganization()
   {
      return organization;
   }

   /**
    * Sets the organization legal name.
    *
    * Do not use an abbreviation. If not set, VMware default is used.
    *
    * @param organization the new {@link #organization} value.
    */
   public void setOrganization(String organization)
   {
      // Null is accepted and overwrites the default; nothing brings the default back afterwards.
      this.organization = organization;
   }


   /**
    * Setter fluent method for the {@link #organizationUnit} property.
    *
    * @param organizationUnit the new {@link #organizationUnit} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData organizationUnit(String organizationUnit)
   {
      setOrganizationUnit(organizationUnit);
      return this;
   }

   /**
    * Returns the section of the organization.
    *
    * If not set, VMware default is used.
    *
    * @return the {@link #organizationUnit} value.
    */
   @Schema(example = "VMware organization unit",
         description =
         "Section of the organization. If not set, VMware default "
         + "is used.",
         nullable = true)
   public String getOrganizationUnit()
   {
      return organizationUnit;
   }

   /**
    * Sets the section of the organization.
    *
    * If not set, VMware default is used.
    *
    * @param organizationUnit the new {@link #organizationUnit} value.
    */
   public void setOrganizationUnit(String organizationUnit)
   {
      this.organizationUnit = organizationUnit;
   }


   /**
    * Setter fluent method for the {@link #fqdn} property.
    *
    * @param fqdn the new {@link #fqdn} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData fqdn(String fqdn)
   {
      setFqdn(fqdn);
      return this;
   }

   /**
    * Returns a comma-separated list of FQDNs, which are used to generate SAN extensions.
    *
    * If not set, OS hostname is used.
    *
    * @return the {@link #fqdn} value.
    */
   @Schema(
         description =
         "A list of comma-separated FQDN strings to be used "
         + "for SAN extensions. If not set, OS hostname is "
         + "used.",
         nullable = true)
   public String getFqdn()
   {
      return fqdn;
   }

   /**
    * Sets the comma-separated list of FQDNs, which are used to generate SAN extensions.
    *
    * If not set, OS hostname is used.
    *
    * @param fqdn the new {@link #fqdn} value.
    */
   public void setFqdn(String fqdn)
   {
      // Replaces the whole list; there is no append, so adding one FQDN means passing the full
      // comma-separated string again.
      this.fqdn = fqdn;
   }


   /**
    * Setter fluent method for the {@link #ip} property.
    *
    * @param ip the new {@link #ip} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData ip(String ip)
   {
      setIp(ip);
      return this;
   }

   /**
    * Returns a comma-separated list of IPs, which are used to generate SAN extensions.
    *
    * Will be empty, if not set.
    *
    * @return the {@link #ip} value.
    */
   @Schema(example = "10.20.11.15, 10.20.11.26",
         description =
         "A list of comma-separated IP strings to be used for "
         + "SAN extensions. Will be empty, if not set.",
         nullable = true)
   public String getIp()
   {
      return ip;
   }

   /**
    * Set the comma-separated list of IPs, which are used to generate SAN extensions.
    *
    * Will be empty, if not set.
    *
    * @param ip the new {@link #ip} value.
    */
   public void setIp(String ip)
   {
      // Same whole-string replacement as setFqdn; an empty string and null are both stored
      // unchanged.
      this.ip = ip;
   }


   /**
    * Setter fluent method for the {@link #locality} property.
    *
    * @param locality the new {@link #locality} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData locality(String locality)
   {
      setLocality(locality);
      return this;
   }

   /**
    * Returns the city where the organization is legally located.
    *
    * If not set, VMware default will be used.
    *
    * @return the {@link #locality} value.
    */
   @Schema(example = "Palo Alto",
         description =
         "The city where organization is legally located. If not "
         + "set, VMware default will be used.",
         nullable = true)
   public String getLocality()
   {
      return locality;
   }

   /**
    * Sets the city where the organization is legally located.
    *
    * If not set, VMware default will be used.
    *
    * @param locality the new {@link #locality} value.
    */
   public void setLocality(String locality)
   {
      this.locality = locality;
   }


   /**
    * Setter fluent method for the {@link #state} property.
    *
    * @param state the new {@link #state} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData state(String state)
   {
      setState(state);
      return this;
   }

   /**
    * Returns the state or province where the organization is legally located.
    *
    * Do not use an abbreviation. If not set, VMware default will be used.
    *
    * @return the {@link #state} value.
    */
   @Schema(example = "California",
         description =
         "The state or province where organization is legally located. "
         + "Do not use an abbreviation. If not set, VMware default is "
         + "used.",
         nullable = true)
   public String getState()
   {
      return state;
   }

   /**
    * Sets the state or province where the organization is legally located.
    *
    * Do not use an abbreviation. If not set, VMware default will be used.
    *
    * @param state the new {@link #state} value.
    */
   public void setState(String state)
   {
      this.state = state;
   }


   /**
    * Setter fluent method for the {@link #country} property.
    *
    * @param country the new {@link #country} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData country(String country)
   {
      setCountry(country);
      return this;
   }

   /**
    * Returns the two letter ISO code for the country where your organization is located
    *
    * If not set, 'US' default will be used.
    *
    * @return the {@link #country} value.
    */
   @Schema(example = "US",
         description =
         "The two-letter ISO abbreviation for organization country. If not "
         + "set, 'US' default is used.",
         nullable = true)
   public String getCountry()
   {
      return country;
   }

   /**
    * Sets the country to be ISO code for the country where your organization is located.
    *
    * If not set, 'US' default will be used.
    *
    * @param country the new {@link #country} value.
    */
   public void setCountry(String country)
   {
      this.country = country;
   }


   /**
    * Setter fluent method for the {@link #email} property.
    *
    * @param email the new {@link #email} value.
    * @return this object.
    */
   public CertificateSigningRequestInputData email(String email)
   {
      setEmail(email);
      return this;
   }

   /**
    * Returns an email address to contact the organization.
    *
    * Will be empty, if not set.
    *
    * @return the {@link #email} value.
    */
   @Schema(example = "admin@company.example",
         description =
         "An email address to contact the organization. Will be "
         + "empty, if not set.",
         nullable = true
   )
   @Email
   public String getEmail()
   {
      // The Email constraint sits on this getter, so the validator reads the property through it;
      // changing what the getter returns changes what is validated.
      return email;
   }

   /**
    * Sets the email address to contact the organization.
    *
    * Will be empty, if not set.
    *
    * @param email the new {@link #email} value.
    */
   public void setEmail(String email)
   {
      this.email = email;
   }


   /**
    * Identity short cut first, then an exact class match, then a field-by-field comparison.
    */
   @Override
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }

      // getClass rather than instanceof, so an instance of a subclass never equals a plain
      // instance even with identical fields, which keeps equals symmetric.
      if (o == null || getClass() != o.getClass())
      {
         return false;
      }
      CertificateSigningRequestInputData certificateSigningRequestInputData =
            (CertificateSigningRequestInputData) o;
      // Objects.equals treats two nulls as equal, so two freshly constructed instances compare
      // equal: the null fields match and the defaulted fields hold the same strings.
      return Objects.equals(commonName, certificateSigningRequestInputData.commonName)
            && Objects.equals(organization, certificateSigningRequestInputData.organization)
            && Objects.equals(organizationUnit, certificateSigningRequestInputData.organizationUnit)
            && Objects.equals(fqdn, certificateSigningRequestInputData.fqdn)
            && Objects.equals(ip, certificateSigningRequestInputData.ip)
            && Objects.equals(locality, certificateSigningRequestInputData.locality)
            && Objects.equals(state, certificateSigningRequestInputData.state)
            && Objects.equals(country, certificateSigningRequestInputData.country)
            && Objects.equals(email, certificateSigningRequestInputData.email);
   }

   @Override
   public int hashCode()
   {
      // Hashes exactly the fields equals compares, so equal objects get equal hashes; an instance
      // used as a hash key must not be mutated while stored, since every setter changes the hash.
      return Objects.hash(commonName, organization, organizationUnit, fqdn, ip, locality, state,
            country, email);
   }

   @Override
   public String toString()
   {
      // Builds a multi-line dump: the class name and opening brace, then one labelled field per
      // line, commas between them, and a closing brace.
      StringBuilder sb = new StringBuilder();
      sb.append("CertificateSigningRequestInputData {");
      // Each entry is a newline plus the label and value from toStringMemberObject, passed to
      // StringUtils.indent with false; the comma appended next ends that entry's line.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "commonName = ", commonName), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "organization = ", organization), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "organizationUnit = ", organizationUnit), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "fqdn = ", fqdn), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "ip = ", ip), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "locality = ", locality), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "state = ", state), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "country = ", country), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "email = ", email), false));
      // The leading newline puts the closing brace on its own line after the last field, which has
      // no trailing comma.
      sb.append("\n}");
      return sb.toString();
   }

}
