/*
 * Model of an appliance configuration request and its returned state: site and host naming,
 * extension key, connection and credential details, organization text, a clock tolerance and the
 * local server UUID. The schema lists ConfigurationInfoDrResponseEntity as its subtype, which adds
 * the inherited metadata under _meta when the model is sent back. Each property has a setter plus
 * a fluent variant that calls it and returns this. Constraints sit on the getters, with connection
 * and credentials required and cascaded. equals, hashCode and toString cover the same ten fields
 * in the same order.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Information about the current appliance " + "configuration.",
      subTypes =
      {
         ConfigurationInfoDrResponseEntity.class
      },
      extensions = @Extension(
            name = "x-dr-deployment",
            properties = @ExtensionProperty(name = "type",
                  value = "HMS, SRM")))
public class ConfigurationInfo extends AbstractDrModel
{
   // No initializer, so null until set; reading the name from an existing configuration, as the
   // getter describes, is not done in this class.
   private String siteName;

   // Null until set; the Email constraint on its getter passes null, so only a present but
   // malformed address fails validation.
   private String adminEmail;

   // Null is stored and returned as is; the DNS-name fallback named in the description is not
   // applied here.
   private String hostName;

   // Null until set, so getExtensionKey can return null; the default key named in the description
   // is not substituted in this class.
   private String extensionKey;

   // Required, as its getter is NotNull; a missing connection fails validation.
   private ConnectionSpecData connection;

   // Required like connection; the getter is NotNull and cascades into the nested object.
   private Credentials credentials;

   private String organization;

   private String description;

   // Boxed Long with default 3, so a new instance reports 3 rather than null; null or a negative
   // number passed to the setter is stored, as no range check is made here.
   private Long clockToleranceSeconds = 3L;

   // Null until set; per its description it is filled on the side returning the object.
   private UUID localServerUuid;

   /**
    * Setter fluent method for the {@link #siteName} property.
    *
    * @param siteName the new {@link #siteName} value.
    * @return this object.
    */
   public ConfigurationInfo siteName(String siteName)
   {
      // Chaining variant: delegates to the setter, then returns this, e.g. new
      // ConfigurationInfo().siteName(s).hostName(h).connection(c).
      setSiteName(siteName);
      return this;
   }

   /**
    * Returns the DR site name.
    *
    * If not set, the site name will be read from the current DR configuration if it exists.
    *
    * @return the {@link #siteName} value.
    */
   @Schema(description = "The DR site name. If not set, the site name "
         + "will be read from the current DR configuration if it " + "exists.",
         nullable = true)
   public String getSiteName()
   {
      return siteName;
   }

   /**
    * Sets the DR site name.
    *
    * If not set, the site name will be read from the current DR configuration if it exists.
    *
    * @param siteName the new {@link #siteName} value.
    */
   public void setSiteName(String siteName)
   {
      this.siteName = siteName;
   }


   /**
    * Setter fluent method for the {@link #adminEmail} property.
    *
    * @param adminEmail the new {@link #adminEmail} value.
    * @return this object.
    */
   public ConfigurationInfo adminEmail(String adminEmail)
   {
      setAdminEmail(adminEmail);
      return this;
   }

   /**
    * Returns the administrator email.
    *
    * @return the {@link #adminEmail} value.
    */
   @Schema(description = "Administrator email.", nullable = true)
   @Email
   public String getAdminEmail()
   {
      return adminEmail;
   }

   /**
    * Sets the administrator email.
    *
    * @param adminEmail the new {@link #adminEmail} value.
    */
   public void setAdminEmail(String adminEmail)
   {
      this.adminEmail = adminEmail;
   }


   /**
    * Setter fluent method for the {@link #hostName} property.
    *
    * @param hostName the new {@link #hostName} value.
    * @return this object.
    */
   public ConfigurationInfo hostName(String hostName)
   {
      setHostName(hostName);
      return this;
   }

   /**
    * Returns the appliance FQDN.
    *
    * Used when registering with the infrastructure and management nodes. If not set, the DNS name will be used.
    *
    * @return the {@link #hostName} value.
    */
   @Schema(description = "The appliance FQDN. Used when registering "
         + "with the infrastructure and management nodes. If not "
         + "set, the DNS name will be used.", nullable = true)
   public String getHostName()
   {
      return hostName;
   }

   /**
    * Sets the appliance FQDN.
    *
    * Used when registering with the infrastructure and management nodes. If not set, the DNS name will be used.
    *
    * @param hostName the new {@link #hostName} value.
    */
   public void setHostName(String hostName)
   {
      this.hostName = hostName;
   }


   /**
    * Setter fluent method for the {@link #extensionKey} property.
    *
    * @param extensionKey the new {@link #extensionKey} value.
    * @return this object.
    */
   public ConfigurationInfo extensionKey(String extensionKey)
   {
      setExtensionKey(extensionKey);
      return this;
   }

   /**
    * Returns the solution extension key.
    *
    * For vSphere Replication "com.vmware.vcHms" must be used. If not set, the default extension key value of
    * "com.vmware.vcDr" will be used.
    *
    * @return the {@link #extensionKey} value.
    */
   @Schema(example = "com.vmware.vcHms",
         description = "The solution extension key. For vSphere Replication "
               + "\"com.vmware.vcHms\" must be used. If not set, the "
               + "default extension key value of \"com.vmware.vcDr\" will " + "be used.",
         nullable = true)
   public String getExtensionKey()
   {
      return extensionKey;
   }

   /**
    * Sets the solution extension key.
    *
    * For vSphere Replication "com.vmware.vcHms" must be used. If not set, the default extension key value of
    * "com.vmware.vcDr" will be used.
    *
    * @param extensionKey the new {@link #extensionKey} value.
    */
   public void setExtensionKey(String extensionKey)
   {
      this.extensionKey = extensionKey;
   }

   /**
    * Setter fluent method for the {@link #connection} property.
    *
    * @param connection the new {@link #connection} value.
    * @return this object.
    */
   public ConfigurationInfo connection(ConnectionSpecData connection)
   {
      setConnection(connection);
      return this;
   }

   // NotNull makes the connection mandatory, and Valid makes the validator descend into the
   // constraints of ConnectionSpecData; without Valid, an invalid nested object would pass.
   @Valid
   @NotNull
   public ConnectionSpecData getConnection()
   {
      return connection;
   }

   public void setConnection(ConnectionSpecData connection)
   {
      this.connection = connection;
   }

   /**
    * Setter fluent method for the {@link #credentials} property.
    *
    * @param credentials the new {@link #credentials} value.
    * @return this object.
    */
   public ConfigurationInfo credentials(Credentials credentials)
   {
      setCredentials(credentials);
      return this;
   }

   // Same requirement as getConnection, applied to the nested Credentials object.
   @Valid
   @NotNull
   public Credentials getCredentials()
   {
      return credentials;
   }

   public void setCredentials(Credentials credentials)
   {
      this.credentials = credentials;
   }


   /**
    * Setter fluent method for the {@link #organization} property.
    *
    * @param organization the new {@link #organization} value.
    * @return this object.
    */
   public ConfigurationInfo organization(String organization)
   {
      setOrganization(organization);
      return this;
   }

   /**
    * Returns the organization name.
    *
    * @return the {@link #organization} value.
    */
   @Schema(description = "Organization name.", nullable = true)
   public String getOrganization()
   {
      return organization;
   }

   /**
    * Sets the organization name.
    *
    * @param organization the new {@link #organization} value.
    */
   public void setOrganization(String organization)
   {
      this.organization = organization;
   }


   /**
    * Setter fluent method for the {@link #description} property.
    *
    * @param description the new {@link #description} value.
    * @return this object.
    */
   public ConfigurationInfo description(String description)
   {
      setDescription(description);
      return this;
   }

   /**
    * Returns the plugin description.
    *
    * @return the {@link #description} value.
    */
   @Schema(description = "Plugin description.", nullable = true)
   public String getDescription()
   {
      return description;
   }

   /**
    * Sets the plugin description.
    *
    * @param description the new {@link #description} value.
    */
   public void setDescription(String description)
   {
      this.description = description;
   }


   /**
    * Setter fluent method for the {@link #clockToleranceSeconds} property.
    *
    * @param clockToleranceSeconds the new {@link #clockToleranceSeconds} value.
    * @return this object.
    */
   public ConfigurationInfo clockToleranceSeconds(Long clockToleranceSeconds)
   {
      // Fluent setter for the tolerance; passing null overrides the default 3 and leaves the
      // property null.
      setClockToleranceSeconds(clockToleranceSeconds);
      return this;
   }

   /**
    * Returns the allowed server clock tolerance in seconds.
    *
    * If not set, the default value of 3 seconds will be used. This parameter will be used only when validating the VC
    * server where DR solution will be registered. Clock difference between the DR virtual appliance and vCenter Server
    * should not exceed this value, otherwise validation (or configuration) will fail.
    *
    * @return the {@link #clockToleranceSeconds} value.
    */
   @Schema(description = "The allowed server clock tolerance in seconds. "
         + "If not set, the default value of 3 seconds will be used. "
         + "This parameter will be used only when validating the VC "
         + "server where DR solution will be registered. Clock "
         + "difference between the DR virtual appliance and vCenter " + "Server should not exceed this value, otherwise "
         + "validation (or configuration) will fail.", nullable = true)
   @Valid
   public Long getClockToleranceSeconds()
   {
      return clockToleranceSeconds;
   }

   /**
    * Sets the allowed server clock tolerance in seconds.
    *
    * If not set, the default value of 3 seconds will be used. This parameter will be used only when validating the VC
    * server where DR solution will be registered. Clock difference between the DR virtual appliance and vCenter Server
    * should not exceed this value, otherwise validation (or configuration) will fail.
    *
    * @param clockToleranceSeconds the new {@link #clockToleranceSeconds} value.
    */
   public void setClockToleranceSeconds(Long clockToleranceSeconds)
   {
      // Overwrites the default; the unit is seconds, so 3 allows a clock difference of up to three
      // seconds, per the getter's description.
      this.clockToleranceSeconds = clockToleranceSeconds;
   }


   /**
    * Setter fluent method for the {@link #localServerUuid} property.
    *
    * @param localServerUuid the new {@link #localServerUuid} value.
    * @return this object.
    */
   public ConfigurationInfo localServerUuid(UUID localServerUuid)
   {
      setLocalServerUuid(localServerUuid);
      return this;
   }

   /**
    * Returns the UUID of the local DR server.
    *
    * Filled when the server is returning this data object.
    *
    * @return the {@link #localServerUuid} value.
    */
   @Schema(description = "UUID of the local DR server. Filled when the "
         + "server is returning this data object.", nullable = true)
   @Valid
   public UUID getLocalServerUuid()
   {
      return localServerUuid;
   }

   /**
    * Sets the UUID of the local DR server.
    *
    * Filled when the server is returning this data object.
    *
    * @param localServerUuid the new {@link #localServerUuid} value.
    */
   public void setLocalServerUuid(UUID localServerUuid)
   {
      this.localServerUuid = localServerUuid;
   }

   // Identity, then exact class, then all ten fields declared here.
   @Override
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }

      // With getClass, a ConfigurationInfoDrResponseEntity never equals a plain ConfigurationInfo,
      // even when every field matches.
      if (o == null || getClass() != o.getClass())
      {
         return false;
      }
      ConfigurationInfo configurationInfo = (ConfigurationInfo) o;
      // Only fields declared in this class are compared and super.equals is not called, so
      // inherited state such as the metadata the response entity exposes is ignored: two entities
      // of the same class differing only there are equal.
      return Objects.equals(siteName, configurationInfo.siteName)
            && Objects.equals(adminEmail, configurationInfo.adminEmail)
            && Objects.equals(hostName, configurationInfo.hostName)
            && Objects.equals(extensionKey, configurationInfo.extensionKey)
            && Objects.equals(connection, configurationInfo.connection)
            && Objects.equals(credentials, configurationInfo.credentials)
            && Objects.equals(organization, configurationInfo.organization)
            && Objects.equals(description, configurationInfo.description)
            && Objects.equals(clockToleranceSeconds, configurationInfo.clockToleranceSeconds)
            && Objects.equals(localServerUuid, configurationInfo.localServerUuid);
   }

   @Override
   public int hashCode()
   {
      // Same ten fields as equals, so equal instances hash equally; mutating any of them changes
      // the hash.
      return Objects.hash(siteName, adminEmail, hostName, extensionKey, connection, credentials, organization,
            description, clockToleranceSeconds, localServerUuid);
   }

   @Override
   public String toString()
   {
      // Multi-line dump built through StringUtils, one labelled field per line with commas
      // between; connection and credentials go through the same helper as the strings.
      StringBuilder sb = new StringBuilder();
      sb.append("ConfigurationInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "siteName = ", siteName), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "adminEmail = ", adminEmail), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "hostName = ", hostName), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "extensionKey = ", extensionKey), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "connection = ", connection), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "credentials = ", credentials), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "organization = ", organization), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "description = ", description), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "clockToleranceSeconds = ", clockToleranceSeconds), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "localServerUuid = ", localServerUuid), false));
      // Closing brace on its own line after the last field.
      sb.append("\n}");
      return sb.toString();
   }

}
