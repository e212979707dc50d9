/*
 * Holds a single numeric count returned by the API, built on the shared AbstractDrModel base and
 * naming CountDataDrResponseEntity as its response subtype in the schema.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Represents the data count", subTypes = {
        CountDataDrResponseEntity.class })
public class CountData extends AbstractDrModel {

    // Starts at Integer 0 through autoboxing, so a fresh instance reports zero rather than null;
    // any Number subtype, or null, may be set later.
    private Number count = 0;

    /**
     * set Count
     * @param count Count value
     * @return CountData
     */
    public CountData count(Number count) {
        this.count = count;
        return this;
    }

    @Schema(description = "Get data count")
    public Number getCount() {
        return count;
    }

    public void setCount(Number count) {
        this.count = count;
    }
    // Equality is delegated to the boxed Number type, so an Integer 5 and a Long 5 are not equal
    // here, while two null counts are.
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
        return Objects.hash(count);
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("CountData {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("count = ", count), false));
        sb.append("\n}");
        return sb.toString();
    }

}
