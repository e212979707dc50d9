/*
 * Describes one available update: its version, type, release time in milliseconds, reboot flag,
 * severity, summary and EULA text lines. Unlike the other models here, the fluent methods assign
 * fields directly instead of calling the setters, so overriding a setter does not change the
 * fluent path. Both enums parse text case-insensitively and return null for unknown input.
 * Equality, hashing and text output span all seven fields, so adding a field means updating each
 * of them.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

@Schema(description = "Information about an update."
)
public class UpdateInfo implements DrData  {
   /** Update type. **/
   @Schema(description = "Update type."  , nullable = true
   )
   public enum UpdateTypeEnum {
       FEATURE("FEATURE"),
      SECURITY("SECURITY"),
      FIX("FIX"),
      MULTIPLE("MULTIPLE");
      
      /**
       * Wire text; for every constant it equals the constant name.
       */
      private final String value;
      
      UpdateTypeEnum(String value) {
            this.value = value;
      }
      
      /**
       * Finds the corresponding instance of this enumeration type to the provided {@code String} value
       * @param text value whose corresponding instance is to be found
       * @return corresponding instance
       **/
      public static UpdateTypeEnum fromValue(String text) {
         // Uses equalsIgnoreCase, so "security", "Security" and "SECURITY" all give SECURITY.
         for (UpdateTypeEnum b : values()) {
               if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                  return b;
               }
         }
         // No match gives null. Null text also gives null, since equalsIgnoreCase(null) is false,
         // so this never throws.
         return null;
     }
    };

   /** Get severity. **/
   @Schema(description = "Get severity."  , nullable = true
   )
   public enum SeverityEnum {
       MODERATE("MODERATE"),
      IMPORTANT("IMPORTANT"),
      CRITICAL("CRITICAL");
      
      private final String value;
      
      SeverityEnum(String value) {
            this.value = value;
      }
      
      /**
       * Finds the corresponding instance of this enumeration type to the provided {@code String} value
       * @param text value whose corresponding instance is to be found
       * @return corresponding instance
       **/
      public static SeverityEnum fromValue(String text) {
         // Case-insensitive like UpdateTypeEnum.fromValue: "critical" maps to CRITICAL.
         for (SeverityEnum b : values()) {
               if (String.valueOf(b.value).equalsIgnoreCase(text)) {
                  return b;
               }
         }
         // Unknown or null text yields null, which callers must be ready for.
         return null;
     }
    };
    
   private String version;
   private UpdateTypeEnum updateType;
   /**
    * Boxed Long, so an unknown release date can stay null.
    */
   private Long releaseDate;
   /**
    * Primitive, so it defaults to false and is never null.
    */
   private boolean rebootRequired;
   private SeverityEnum severity;
   private String summary;
   /**
    * Null until eula, setEula or the first addEulaItem; a list passed in is kept by reference.
    */
   private List<String> eula;

   
   /**
    * Sets the {@link UpdateInfo#version} & returns this instance
    * 
    * @param version
    * @return this
    **/
   public UpdateInfo version(String version) {
      // Assigns the field directly, so an override of setVersion is not reached from here; every
      // fluent method in this class does the same.
      this.version = version;
      return this;
   }
   
   /**
    * Version.
    * @return version
   **/
   @Schema(description = "Version."
   )
   public String getVersion() {
      return version;
   }
   /**
    *Sets the {@link UpdateInfo#version}
    *
    * @param version Version.
   **/
   public void setVersion(String version) {
     this.version = version;
   }

   /**
    * Sets the {@link UpdateInfo#updateType} & returns this instance
    * 
    * @param updateType
    * @return this
    **/
   public UpdateInfo updateType(UpdateTypeEnum updateType) {
      this.updateType = updateType;
      return this;
   }
   
   /**
    * Update type.
    * @return updateType
   **/
   @Schema(description = "Update type."
      , nullable = true   )
   public UpdateTypeEnum getUpdateType() {
      return updateType;
   }
   /**
    *Sets the {@link UpdateInfo#updateType}
    *
    * @param updateType Update type.
   **/
   public void setUpdateType(UpdateTypeEnum updateType) {
     this.updateType = updateType;
   }

   /**
    * Sets the {@link UpdateInfo#releaseDate} & returns this instance
    * 
    * @param releaseDate
    * @return this
    **/
   public UpdateInfo releaseDate(Long releaseDate) {
      this.releaseDate = releaseDate;
      return this;
   }
   
   /**
    * Release date, in milliseconds.
    * @return releaseDate
   **/
   @Valid
   
   @Schema(description = "Release date, in milliseconds."
   )
   public Long getReleaseDate() {
      return releaseDate;
   }
   /**
    *Sets the {@link UpdateInfo#releaseDate}
    *
    * @param releaseDate Release date, in milliseconds.
   **/
   public void setReleaseDate(Long releaseDate) {
     this.releaseDate = releaseDate;
   }

   /**
    * Sets the {@link UpdateInfo#rebootRequired} & returns this instance
    * 
    * @param rebootRequired
    * @return this
    **/
   public UpdateInfo rebootRequired(boolean rebootRequired) {
      this.rebootRequired = rebootRequired;
      return this;
   }
   
   /**
    * Boolean to indicate whether a reboot is required.
    * @return rebootRequired
   **/
   @Schema(description = "Boolean to indicate whether a reboot is required."
   )
   public boolean isRebootRequired() {
      return rebootRequired;
   }
   /**
    *Sets the {@link UpdateInfo#rebootRequired}
    *
    * @param rebootRequired Boolean to indicate whether a reboot is required.
   **/
   public void setRebootRequired(boolean rebootRequired) {
     this.rebootRequired = rebootRequired;
   }

   /**
    * Sets the {@link UpdateInfo#severity} & returns this instance
    * 
    * @param severity
    * @return this
    **/
   public UpdateInfo severity(SeverityEnum severity) {
      this.severity = severity;
      return this;
   }
   
   /**
    * Get severity.
    * @return severity
   **/
   @Schema(description = "Get severity."
   )
   public SeverityEnum getSeverity() {
      return severity;
   }
   /**
    *Sets the {@link UpdateInfo#severity}
    *
    * @param severity Get severity.
   **/
   public void setSeverity(SeverityEnum severity) {
     this.severity = severity;
   }

   /**
    * Sets the {@link UpdateInfo#summary} & returns this instance
    * 
    * @param summary
    * @return this
    **/
   public UpdateInfo summary(String summary) {
      this.summary = summary;
      return this;
   }
   
   /**
    * Get summary.
    * @return summary
   **/
   @Schema(description = "Get summary."
      , nullable = true   )
   public String getSummary() {
      return summary;
   }
   /**
    *Sets the {@link UpdateInfo#summary}
    *
    * @param summary Get summary.
   **/
   public void setSummary(String summary) {
     this.summary = summary;
   }

   /**
    * Sets the {@link UpdateInfo#eula} & returns this instance
    * 
    * @param eula
    * @return this
    **/
   public UpdateInfo eula(List<String> eula) {
      this.eula = eula;
      return this;
   }

   /**
    * Adds a new object to the {@link UpdateInfo#eula} and returns this instance
    *
    * @param eulaItem 
    * @return this
   **/
   public UpdateInfo addEulaItem(String eulaItem) {
      // The first addEulaItem on a fresh instance creates an ArrayList; later calls append in
      // order and allow duplicates.
      if (this.eula == null) {
          this.eula = new ArrayList<String>();
      }
      this.eula.add(eulaItem);
      return this;
   }
   
   /**
    * Get EULA.
    * @return eula
   **/
   @Schema(description = "Get EULA."
   )
   public List<String> getEula() {
      // Returns the stored list itself, so a caller's changes alter this object and its equality.
      return eula;
   }
   /**
    *Sets the {@link UpdateInfo#eula}
    *
    * @param eula Get EULA.
   **/
   public void setEula(List<String> eula) {
     this.eula = eula;
   }

   /**
    * {@inheritDoc}
    **/
   @Override
   public boolean equals(Object o) {
       if (this == o) {
            return true;
       }
       if (o == null || getClass() != o.getClass()) {
            return false;
       }
       UpdateInfo updateInfo = (UpdateInfo) o;
       // rebootRequired is autoboxed to Boolean before comparison, and eula is compared element by
       // element in order.
       return
           Objects.equals(this.version, updateInfo.version) && 
           Objects.equals(this.updateType, updateInfo.updateType) && 
           Objects.equals(this.releaseDate, updateInfo.releaseDate) && 
           Objects.equals(this.rebootRequired, updateInfo.rebootRequired) && 
           Objects.equals(this.severity, updateInfo.severity) && 
           Objects.equals(this.summary, updateInfo.summary) && 
           Objects.equals(this.eula, updateInfo.eula) && true;
   }
    
   /**
    * {@inheritDoc}
    **/
   @Override
   public int hashCode() {
       // Objects.hash starts at 1 and, for each of the seven values in turn, multiplies by 31 and
       // adds that value's hash, counting null as 0.
       return Objects.hash(version, updateType, releaseDate, rebootRequired, severity, summary, eula);
   }
    
    /**
     * {@inheritDoc}
     **/
    @Override
    public String toString()  {
         // Lists all seven fields in a fixed order, separated by commas, each labelled and passed
         // through StringUtils.toStringMemberObject.
         return "UpdateInfo {"
            	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("updateType = ", updateType), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("releaseDate = ", releaseDate), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("rebootRequired = ", rebootRequired), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("severity = ", severity), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("summary = ", summary), false)+ "," 
	        	+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("eula = ", eula), false)
         + "\n}"; 
    }
}
