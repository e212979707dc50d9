/*
 * Extends response metadata with paging data for list responses: total, offset and limit counts
 * plus a MetaLinks block, alongside the inherited errors. All four values are nullable and are
 * left out of JSON when null. The counts carry a minimum of zero as a validation constraint.
 * Nothing here checks that offset and limit agree with total; callers set each value through plain
 * or chainable setters.
 */
package com.vmware.dr.restapi.infrastructure.protocol.meta;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Min;

@Schema(description = "List metadata")
public class MetadataList extends Metadata {
    /**
     * A boxed Long, so an unset count is null and can be omitted from JSON rather than written as
     * 0.
     */
    private Long total;
    private Long offset;
    private Long limit;
    private MetaLinks links;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(0)
    @Schema(description = "Total number of entities", minimum = "0")
    public Long getTotal() {
        return this.total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public MetadataList total(Long total) {
        setTotal(total);
        return this;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(0)
    @Schema(description = "Offset number of entities", minimum = "0")
    public Long getOffset() {
        return this.offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public MetadataList offset(Long offset) {
        setOffset(offset);
        return this;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Min(0)
    @Schema(description = "Limit number of entities", minimum = "0")
    public Long getLimit() {
        return this.limit;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public MetadataList limit(Long limit) {
        setLimit(limit);
        return this;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Valid
    @Schema(description = "Meta links")
    public MetaLinks getLinks() {
        return this.links;
    }

    public void setLinks(MetaLinks links) {
        this.links = links;
    }

    public MetadataList links(MetaLinks links) {
        setLinks(links);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Compares the inherited errors first, then the paging fields and the links.
        if (!super.equals(o)) {
            return false;
        }
        MetadataList that = (MetadataList) o;
        return Objects.equals(total, that.total)
               && Objects.equals(offset, that.offset)
               && Objects.equals(limit, that.limit)
               && Objects.equals(links, that.links);
    }

    @Override
    public int hashCode() {
        // Folds the inherited errors hash in as one element, matching equals, which also compares
        // the errors.
        return Objects.hash(super.hashCode(), total, offset, limit, links);
    }

    @Override
    public String toString() {
        // Lists the paging fields first, then nests the Metadata rendering, with its errors, at
        // the end under the label super.
        return "MetadataList {"
               + StringUtils.indent("\n" + StringUtils.toStringMemberObject("total = ", this.total), false) + ","
               + StringUtils.indent("\n" + StringUtils.toStringMemberObject("offset = ", this.offset), false) + ","
               + StringUtils.indent("\n" + StringUtils.toStringMemberObject("limit = ", this.limit), false) + ","
               + StringUtils.indent("\n" + StringUtils.toStringMemberObject("links = ", this.links), false)
               + StringUtils.indent("\nsuper = " + super.toString(), false)
               + "\n}";
    }
}
