/*
 * Records whether data about an endpoint was fully or only partly retrieved, plus a map from a key
 * to an error message for each part that failed. Besides the getter, setter and chaining method
 * for each field, putRetrievalErrorsItem adds one error and creates the map on first use. It
 * implements DrData but, unlike the other models here, does not extend AbstractDrModel.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@Schema(
        description = "Partial information about an endpoint."
)
public class PartialResponse implements DrData {

    public enum DataRetrievalCompletenessEnum {
        FULL,
        PARTIAL
    }

    public DataRetrievalCompletenessEnum dataRetrievalCompleteness = null;
    /**
     * Stays null rather than empty until a map is set or an item is put, so readers must handle
     * null.
     */
    public Map<String, String> retrievalErrors = null;

    
    public DataRetrievalCompletenessEnum getDataRetrievalCompleteness() {
        return dataRetrievalCompleteness;
    }
    public void setDataRetrievalCompleteness(DataRetrievalCompletenessEnum dataRetrievalCompleteness) {
        this.dataRetrievalCompleteness = dataRetrievalCompleteness;
    }
    public PartialResponse dataRetrievalCompleteness(DataRetrievalCompletenessEnum dataRetrievalCompleteness) {
        this.dataRetrievalCompleteness = dataRetrievalCompleteness;
        return this; 
    }

    public Map<String, String> getRetrievalErrors() {
        return retrievalErrors;
    }
    public void setRetrievalErrors(Map<String, String> retrievalErrors) {
        // Stores the caller's map itself, so later putRetrievalErrorsItem calls write into that
        // same map, and an unmodifiable map would make them throw.
        this.retrievalErrors = retrievalErrors;
    }
    public PartialResponse retrievalErrors(Map<String, String> retrievalErrors) {
        this.retrievalErrors = retrievalErrors;
        return this; 
    }
    
    /**
     * Creates a HashMap the first time, so the call works on a fresh object. A repeated key
     * replaces its earlier message, while two puts with distinct keys leave a map of size 2.
     */
    public PartialResponse putRetrievalErrorsItem(String key, String retrievalErrorsItem) {
        if (this.retrievalErrors == null) {
            this.retrievalErrors = new HashMap<>();
        }
        this.retrievalErrors.put(key, retrievalErrorsItem);
        return this;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PartialResponse that = (PartialResponse)o;
        // A null map and an empty map are not equal, so a response that never recorded errors
        // differs from one given an empty map.
        return Objects.equals(this.dataRetrievalCompleteness, that.dataRetrievalCompleteness)
            && Objects.equals(this.retrievalErrors, that.retrievalErrors);
    }
    @Override public int hashCode() {
        return Objects.hash(dataRetrievalCompleteness, retrievalErrors);
    }

    @Override public String toString() {
        return "PartialResponse {" +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("dataRetrievalCompleteness = ", dataRetrievalCompleteness), false) + "," +
            StringUtils.indent("\n" + StringUtils.toStringMemberObject("retrievalErrors = ", retrievalErrors), false) +
        "\n" + "}";
    }
}
