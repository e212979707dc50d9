/*
 * Describes one available update: version, type, release date, whether a reboot is needed,
 * severity, summary and a list of EULA strings. Every field has a fluent setter returning this for
 * chaining, a plain setter and a getter, and eula also has an add method that creates the list on
 * demand. equals, hashCode and toString cover all seven fields in the same order, and both enums
 * map strings to constants regardless of case.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Information about an update
 */
@Schema(description = "Information about an update")
public class UpdateInfo implements DrData {

    public UpdateInfo() {
        super();
    }

    /**
     * Free-form version string; nothing here checks its format, and it stays null until set.
     */
    private String version = null;

    /**
     * Set version
     * @param version Version
     * @return UpdateInfo
     */
    public UpdateInfo version(String version) {
        this.version = version;
        return this;
    }

    /**
     * Get version
     * @return String
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Type of an update
     */
    public enum UpdateTypeEnum {

        FEATURE("FEATURE"),
        SECURITY("SECURITY"),
        FIX("FIX"),
        MULTIPLE("MULTIPLE");

        private final String value;

        UpdateTypeEnum(String value) {
            this.value = value;
        }

        /**
         * Compares with equalsIgnoreCase, so "security" and "SECURITY" both give SECURITY, unlike
         * the case-sensitive lookup in TimeSynchronization.ModeEnum; any other string, or null,
         * yields null.
         */
        public static UpdateTypeEnum fromValue(String value) {
            for (UpdateTypeEnum b : UpdateTypeEnum.values()) {
                if (String.valueOf(b.value).equalsIgnoreCase(value)) {
                    return b;
                }
            }
            return null;
        }

    }

    /**
     * Null means no type was given; MULTIPLE is just another constant, and nothing in this class
     * derives it from other fields.
     */
    private UpdateTypeEnum updateType = null;

    /**
     * Set updateType
     * @param updateType UpdateType
     * @return UpdateInfo
     */
    public UpdateInfo updateType(UpdateTypeEnum updateType) {
        this.updateType = updateType;
        return this;
    }

    /**
     * Get updateType
     * @return UpdateTypeEnum
     */
    public UpdateTypeEnum getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateTypeEnum updateType) {
        this.updateType = updateType;
    }

    /**
     * Stored by reference, so a caller that later mutates the Date it passed in also changes this
     * object and its hashCode.
     */
    private Date releaseDate = null;

    /**
     * Set releaseDate
     * @param releaseDate ReleaseDate
     * @return UpdateInfo
     */
    public UpdateInfo releaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
        return this;
    }

    /**
     * Get releaseDate
     * @return Date
     */
    @Valid
    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * A primitive, so it defaults to false and can never be absent; an object built without
     * calling rebootRequired or setRebootRequired reports false.
     */
    private boolean rebootRequired;

    /**
     * Set rebootRequired
     * @param rebootRequired RebootRequired
     * @return UpdateInfo
     */
    public UpdateInfo rebootRequired(boolean rebootRequired) {
        this.rebootRequired = rebootRequired;
        return this;
    }

    /**
     * Get rebootRequired
     * @return boolean
     */
    public boolean isRebootRequired() {
        return rebootRequired;
    }

    public void setRebootRequired(boolean rebootRequired) {
        this.rebootRequired = rebootRequired;
    }

    /**
     * Severity level of an update
     */
    public enum SeverityEnum {

        MODERATE("MODERATE"),
        IMPORTANT("IMPORTANT"),
        CRITICAL("CRITICAL");

        private final String value;

        SeverityEnum(String value) {
            this.value = value;
        }

        /**
         * Same case-insensitive scan as UpdateTypeEnum.fromValue: "critical" gives CRITICAL, while
         * unknown text or null gives null.
         */
        public static SeverityEnum fromValue(String value) {
            for (SeverityEnum b : SeverityEnum.values()) {
                if (String.valueOf(b.value).equalsIgnoreCase(value)) {
                    return b;
                }
            }
            return null;
        }

    }

    private SeverityEnum severity = null;

    /**
     * Set severity
     * @param severity Severity
     * @return UpdateInfo
     */
    public UpdateInfo severity(SeverityEnum severity) {
        this.severity = severity;
        return this;
    }

    /**
     * Get severity
     * @return SeverityEnum
     */
    public SeverityEnum getSeverity() {
        return severity;
    }

    public void setSeverity(SeverityEnum severity) {
        this.severity = severity;
    }

    private String summary = null;

    /**
     * Set summary
     * @param summary Summary
     * @return UpdateInfo
     */
    public UpdateInfo summary(String summary) {
        this.summary = summary;
        return this;
    }

    /**
     * Get summary
     * @return String
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Null until set or until the first addEulaItem call; a list given to eula or setEula is kept
     * as the caller's own object.
     */
    private List<String> eula = null;

    /**
     * Set eula
     * @param eula Eula
     * @return UpdateInfo
     */
    public UpdateInfo eula(List<String> eula) {
        this.eula = eula;
        return this;
    }

    /**
     * Add a eula
     * @param eulaItem EULAItem
     * @return UpdateInfo
     */
    public UpdateInfo addEulaItem(String eulaItem) {
        // Allocates an ArrayList only when no list exists yet, then appends; duplicates are kept,
        // so adding the same string twice stores it twice.
        if (this.eula == null) {
            this.eula = new ArrayList<String>();
        }
        this.eula.add(eulaItem);
        return this;
    }

    /**
     * Get eula
     * @return List
     */
    public List<String> getEula() {
        return eula;
    }

    public void setEula(List<String> eula) {
        this.eula = eula;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) o;
        // Objects.equals on the primitive rebootRequired autoboxes both sides to Boolean, which
        // still compares by value; a null eula and an empty eula list count as different.
        return Objects.equals(this.version, updateInfo.version)
                && Objects.equals(this.updateType, updateInfo.updateType)
                && Objects.equals(this.releaseDate, updateInfo.releaseDate)
                && Objects.equals(this.rebootRequired, updateInfo.rebootRequired)
                && Objects.equals(this.severity, updateInfo.severity)
                && Objects.equals(this.summary, updateInfo.summary)
                && Objects.equals(this.eula, updateInfo.eula);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects always get equal
        // hash codes; rebootRequired is boxed into the varargs array.
        return Objects.hash(version, updateType, releaseDate, rebootRequired, severity, summary, eula);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateInfo {");
        // Builds one indented line per field in declaration order, each followed by a comma except
        // eula, and ends with the closing brace on its own line.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("updateType = ", updateType), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("releaseDate = ", releaseDate), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("rebootRequired = ", rebootRequired), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("severity = ", severity), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("summary = ", summary), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("eula = ", eula), false));
        sb.append("\n").append('}');
        return sb.toString();
    }
}
