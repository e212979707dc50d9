/*
 * Carries descriptive facts about the appliance, all as plain strings: its hostname, the product
 * name and build number, the appliance version and build number, and system information. Each
 * property has a chaining method that returns this, a getter annotated for the API schema, and a
 * plain setter. equals, hashCode and toString cover the same six fields in the same order, so
 * adding a field means updating all three. ApplianceInfoDrResponseEntity is declared as its schema
 * subtype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Information about the appliance.
 */
@DrModel
@Schema(description = "Detailed information about the appliance.", subTypes = ApplianceInfoDrResponseEntity.class)
public class ApplianceInfo extends AbstractDrModel {

   /**
    * Every field defaults to null. Nothing here validates or parses the fields, so version and
    * build numbers stay text even when they look numeric.
    */
   private String hostname = null;

   private String productBuildNumber = null;

   private String productName = null;

   /**
    * applianceVersion is set independently of both build numbers, and this class never checks any
    * of them against one another.
    */
   private String applianceVersion = null;

   private String applianceBuildNumber = null;

   private String systemInformation = null;

   /**
    * Appliance hostname.
    * @return hostname
   **/
   public ApplianceInfo hostname(String hostname) {
      // Chaining form of setHostname: it assigns the value and returns this, so several properties
      // can be filled in one expression.
      this.hostname = hostname;
      return this;
   }

   public String getHostname() {
      return hostname;
   }

   public void setHostname(String hostname) {
      this.hostname = hostname;
   }

   /**
    * Product build number.
    * @return productBuildNumber.
   **/
   public ApplianceInfo productBuildNumber(String productBuildNumber) {
      this.productBuildNumber = productBuildNumber;
      return this;
   }

   /**
    * The example only feeds the API schema and sets no default, so the field stays null until it
    * is assigned.
    */
   @Schema(example = "12345", description = "")
   public String getProductBuildNumber() {
      return productBuildNumber;
   }

   public void setProductBuildNumber(String productBuildNumber) {
      this.productBuildNumber = productBuildNumber;
   }

   /**
    * The name of the product.
    * @return productName.
   **/
   public ApplianceInfo productName(String productName) {
      this.productName = productName;
      return this;
   }

   @Schema(example = "vSphere Replication", description = "")
   public String getProductName() {
      return productName;
   }

   public void setProductName(String productName) {
      this.productName = productName;
   }

   /**
    * The version of the appliance.
    * @return applianceVersion.
   **/
   public ApplianceInfo applianceVersion(String applianceVersion) {
      this.applianceVersion = applianceVersion;
      return this;
   }

   @Schema(example = "9.0.0-10010", description = "")
   public String getApplianceVersion() {
      return applianceVersion;
   }

   public void setApplianceVersion(String applianceVersion) {
      this.applianceVersion = applianceVersion;
   }

   /**
    * The appliance build number.
    * @return applianceBuildNumber.
   **/
   public ApplianceInfo applianceBuildNumber(String applianceBuildNumber) {
      this.applianceBuildNumber = applianceBuildNumber;
      return this;
   }

   @Schema(example = "10010", description = "")
   public String getApplianceBuildNumber() {
      return applianceBuildNumber;
   }

   public void setApplianceBuildNumber(String applianceBuildNumber) {
      this.applianceBuildNumber = applianceBuildNumber;
   }

   /**
    * Information about the system on which the appliance is deployed.
    * @return systemInformation.
   **/
   public ApplianceInfo systemInformation(String systemInformation) {
      this.systemInformation = systemInformation;
      return this;
   }

   public String getSystemInformation() {
      return systemInformation;
   }

   public void setSystemInformation(String systemInformation) {
      this.systemInformation = systemInformation;
   }


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Because getClass must match, an ApplianceInfo and an ApplianceInfoDrResponseEntity are
      // unequal even with identical fields, which keeps equals symmetric between the two types.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ApplianceInfo applianceInfo = (ApplianceInfo) o;
      // Objects.equals treats null on both sides as a match, so two instances with every field
      // unset compare equal.
      return Objects.equals(hostname, applianceInfo.hostname) &&
            Objects.equals(productBuildNumber, applianceInfo.productBuildNumber) &&
            Objects.equals(productName, applianceInfo.productName) &&
            Objects.equals(applianceVersion, applianceInfo.applianceVersion) &&
            Objects.equals(applianceBuildNumber, applianceInfo.applianceBuildNumber) &&
            Objects.equals(systemInformation, applianceInfo.systemInformation);
   }

   @Override
   public int hashCode() {
      // Uses the six fields that equals compares, so equal instances hash alike. All-null fields
      // still produce a fixed hash instead of failing.
      return Objects
            .hash(hostname, productBuildNumber, productName, applianceVersion, applianceBuildNumber,
                  systemInformation);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ApplianceInfo {");
      // Fields are printed in declaration order, each on its own line through StringUtils, with a
      // comma after every field except systemInformation.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("hostname = ", hostname), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productBuildNumber = ", productBuildNumber), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("productName = ", productName), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("applianceVersion = ", applianceVersion), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("applianceBuildNumber = ", applianceBuildNumber), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("systemInformation = ", systemInformation), false));
      sb.append("\n}");
      return sb.toString();
   }
}
