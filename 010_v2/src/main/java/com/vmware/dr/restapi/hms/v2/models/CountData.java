/*
 * Holds a single count value used as a response model. Its response-entity subtype adds metadata,
 * and the response factory creates it or a list of it.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Represents the data count.
 */
@DrModel
@Schema(description = "Represents the data count."
    , subTypes = {
        CountDataDrResponseEntity.class
    }
)
public class CountData extends AbstractDrModel {

    /**
     * The data count.
     */
    private long count;

    public CountData count(
        long count
    ) {
        this.count = count;
        return this;
    }

    /**
     * The data count.
     * @return count
     **/
    @Schema(description = "The data count.", required = true)
    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    // getClass rather than instanceof means a CountDataDrResponseEntity never equals a plain
    // CountData, even when both hold the same count.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CountData countData = (CountData) o;
        return Objects.equals(this.count, countData.count);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes count and applies the 31-based array hash, so a count of 5 gives 31 *
        // 1 + 5 = 36.
        return Objects.hash(count);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CountData {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "count = ", count), false));
        sb.append("\n}");
        return sb.toString();
    }
}
