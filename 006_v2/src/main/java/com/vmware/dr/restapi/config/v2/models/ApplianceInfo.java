/*
 * Describes an appliance as a mutable model of six text values: hostname, product build number and
 * name, appliance version and build number, and system information. Each value has a plain setter
 * and a fluent method that calls the setter and returns this, so one instance can be filled in a
 * chained expression. Equality, hashing and the string form all use these six fields and nothing
 * else.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * DrModel marks the class as a model type, and subTypes links it to ApplianceInfoDrResponseEntity,
 * which adds the _meta property for responses.
 */
@DrModel
@Schema (description = "Detailed information about the appliance.", subTypes = {ApplianceInfoDrResponseEntity.class})
public class ApplianceInfo extends AbstractDrModel {

    // All fields are Strings and start as null. Nothing here checks or parses them, so a build
    // number such as "12345" is stored as text, not as a number.
    private String hostname;
    private String productBuildNumber;
    private String productName;
    // The version and the build number are stored separately. In the schema examples, build 10010
    // appears again at the end of version 9.0.0-10010, but no code keeps the two in step.
    private String applianceVersion;
    private String applianceBuildNumber;
    private String systemInformation;

    public ApplianceInfo hostname(String hostname){
        setHostname(hostname);
        return this;
    }

    @Schema (description = "The hostname of the appliance.")
    public String getHostname(){
        return this.hostname;
    }

    public void setHostname(String hostname){
        this.hostname = hostname;
    }

    public ApplianceInfo productBuildNumber(String productBuildNumber){
        setProductBuildNumber(productBuildNumber);
        return this;
    }

    @Schema (description = "The product build number of the appliance.", example = "12345")
    public String getProductBuildNumber(){
        return this.productBuildNumber;
    }

    public void setProductBuildNumber(String productBuildNumber){
        this.productBuildNumber = productBuildNumber;
    }

    public ApplianceInfo productName(String productName){
        setProductName(productName);
        return this;
    }

    @Schema (description = "The product name of the appliance.", example = "vSphere Replication")
    public String getProductName(){
        return this.productName;
    }

    public void setProductName(String productName){
        this.productName = productName;
    }

    public ApplianceInfo applianceVersion(String applianceVersion){
        setApplianceVersion(applianceVersion);
        return this;
    }

    @Schema (description = "The version of the appliance.", example = "9.0.0-10010")
    public String getApplianceVersion(){
        return this.applianceVersion;
    }

    public void setApplianceVersion(String applianceVersion){
        this.applianceVersion = applianceVersion;
    }

    public ApplianceInfo applianceBuildNumber(String applianceBuildNumber){
        setApplianceBuildNumber(applianceBuildNumber);
        return this;
    }

    @Schema (description = "The build number of the appliance.", example = "10010")
    public String getApplianceBuildNumber(){
        return this.applianceBuildNumber;
    }

    public void setApplianceBuildNumber(String applianceBuildNumber){
        this.applianceBuildNumber = applianceBuildNumber;
    }

    public ApplianceInfo systemInformation(String systemInformation){
        setSystemInformation(systemInformation);
        return this;
    }

    @Schema (description = "The information about the system.")
    public String getSystemInformation(){
        return this.systemInformation;
    }

    public void setSystemInformation(String systemInformation){
        this.systemInformation = systemInformation;
    }

    // Uses getClass rather than instanceof, so an ApplianceInfoDrResponseEntity never equals a
    // plain ApplianceInfo holding the same values. Each field is compared with Objects.equals, so
    // two nulls count as equal.
    @Override
    public boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplianceInfo applianceInfo = (ApplianceInfo) o;
        return Objects.equals(this.hostname, applianceInfo.hostname) && Objects.equals(this.productBuildNumber, applianceInfo.productBuildNumber) && Objects
                .equals(this.productName, applianceInfo.productName) && Objects.equals(this.applianceVersion, applianceInfo.applianceVersion) && Objects
                .equals(this.applianceBuildNumber, applianceInfo.applianceBuildNumber) && Objects.equals(this.systemInformation, applianceInfo.systemInformation);
    }

    // Hashes exactly the fields that equals compares, so equal instances get equal hash codes.
    @Override
    public int hashCode(){
        return Objects.hash(hostname, productBuildNumber, productName, applianceVersion, applianceBuildNumber, systemInformation);
    }

    // Prints each field on its own indented line through StringUtils, with commas between entries
    // and the closing brace on a new line.
    @Override
    public String toString(){
        return "ApplianceInfo {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("hostname = ", hostname), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("productBuildNumber = ", productBuildNumber), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("productName = ", productName), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("applianceVersion = ", applianceVersion), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("applianceBuildNumber = ", applianceBuildNumber), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("systemInformation = ", systemInformation), false) + "\n}";
    }
}
