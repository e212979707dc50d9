/*
 * Describes one generated support bundle file by its key, creation time, size in bytes and MD5
 * checksum, as a mutable model whose fluent methods chain through the setters. It extends
 * AbstractDrModel and is marked @DrModel. Its schema names SupportBundleInfoDrResponseEntity as a
 * subtype, the form that adds the _meta field to responses. The constraints sit on the getters and
 * take effect only when a validator checks an instance.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Model for system support bundle information
 */
@DrModel
@Schema(description = "Support bundle, containing logs, dumps and configuration files.", subTypes = {SupportBundleInfoDrResponseEntity.class})
public class SupportBundleInfo extends AbstractDrModel {

    private String key;
    // Boxed, so an unset time stays null, which @NotNull on the getter then reports; the schema
    // counts it in milliseconds.
    private Long   timeCreated;
    // Primitive, so an unset size reads as 0 rather than null, and it has no validation
    // constraint.
    private long   size;
    private String md5;

    public SupportBundleInfo key(String key) {
        setKey(key);
        return this;
    }

    /**
     * The unique key identifier of this bundle.
     *
     * @return key
     **/
    @Schema(description = "The unique key identifier of this bundle.", required = true)
    @NotBlank
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public SupportBundleInfo timeCreated(Long timeCreated) {
        setTimeCreated(timeCreated);
        return this;
    }

    /**
     * The time when the bundle was generated, in milliseconds. This is the local server time in UTC.
     *
     * @return timeCreated
     **/
    @Schema(description = "The time when the bundle was generated, in milliseconds. This is the local server time in UTC.", required = true)
    @NotNull
    public Long getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(Long timeCreated) {
        this.timeCreated = timeCreated;
    }

    // Takes a primitive long, so passing a null Long here throws NullPointerException on unboxing.
    public SupportBundleInfo size(long size) {
        setSize(size);
        return this;
    }

    /**
     * The size in bytes of the diagnostic bundle file.
     *
     * @return size
     **/
    @Schema(description = "The size in bytes of the diagnostic bundle file.")
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public SupportBundleInfo md5(String md5) {
        setMd5(md5);
        return this;
    }

    /**
     * The MD5 checksum for the bundle file.
     *
     * @return md5
     **/
    @Schema(description = "The MD5 checksum for the bundle file.", required = true)
    @NotEmpty
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only the four fields declared here are compared and super.equals is not called, so state
        // inherited from AbstractDrModel does not affect equality.
        SupportBundleInfo supportBundleInfo = (SupportBundleInfo) o;
        // size is autoboxed for Objects.equals, so 1024L and 1024L compare as equal Long values.
        return Objects.equals(key, supportBundleInfo.key) &&
                Objects.equals(timeCreated, supportBundleInfo.timeCreated) &&
                Objects.equals(size, supportBundleInfo.size) &&
                Objects.equals(md5, supportBundleInfo.md5);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals uses, with size boxed to Long.
        return Objects.hash(key, timeCreated, size, md5);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Builds the text field by field in declaration order, each on a new line through
        // StringUtils.indent; a comma follows every field, md5 included, before the closing brace.
        sb.append("SupportBundleInfo {")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", key), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("timeCreated = ", timeCreated), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("size = ", size), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("md5 = ", md5), false))
          .append(",")
          .append("\n}");
        return sb.toString();
    }
}
