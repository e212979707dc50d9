/*
 * Records how complete a data fetch from an endpoint was, as a completeness flag plus a map of
 * error texts keyed by string. Both start null. The map can be replaced as a whole or grown one
 * entry at a time, and equality, hashing and toString all cover just these two fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Partial information about an endpoint.
 */
@Schema(description = "Partial information about an endpoint.")

public class PartialResponse implements DrData {

   /**
    * Get data retrieval completeness.
    */
   public enum DataRetrievalCompletenessEnum {
      /**
       * FULL and PARTIAL are the only values; an unset flag stays null rather than defaulting to
       * either one.
       */
      FULL,
      PARTIAL
   }

   private DataRetrievalCompletenessEnum dataRetrievalCompleteness = null;
   /**
    * Stays null until a map is set or the first error is put. Equality treats a null map and an
    * empty map as different, so a fresh object does not equal one that was given new HashMap<>().
    */
   private Map<String, String> retrievalErrors = null;

   public PartialResponse dataRetrievalCompleteness(DataRetrievalCompletenessEnum dataRetrievalCompleteness) {
      this.dataRetrievalCompleteness = dataRetrievalCompleteness;
      return this;
   }

   /**
    * Mark data as coming from only some of the known sources
    *
    * @return dataRetrievalCompleteness
    **/
   @Schema(description = "Get data retrieval completeness.")
   public DataRetrievalCompletenessEnum getDataRetrievalCompleteness() {
      return dataRetrievalCompleteness;
   }

   public void setDataRetrievalCompleteness(DataRetrievalCompletenessEnum dataRetrievalCompleteness) {
      this.dataRetrievalCompleteness = dataRetrievalCompleteness;
   }

   public PartialResponse retrievalErrors(Map<String, String> retrievalErrors) {
      this.retrievalErrors = retrievalErrors;
      return this;
   }

   /**
    * Creates a HashMap on first use and then puts the entry. A repeated key replaces the earlier
    * text: putting "a"->"x" and then "a"->"y" leaves one entry, "y". A map passed in through the
    * setter is written to directly, so it must accept put.
    */
   public PartialResponse putRetrievalErrorsItem(String key, String retrievalErrorsItem) {
      if (this.retrievalErrors == null) {
         this.retrievalErrors = new HashMap<>();
      }
      this.retrievalErrors.put(key, retrievalErrorsItem);
      return this;
   }

   public Map<String, String> getRetrievalErrors() {
      return retrievalErrors;
   }

   public void setRetrievalErrors(Map<String, String> retrievalErrors) {
      this.retrievalErrors = retrievalErrors;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      PartialResponse partialResponse = (PartialResponse) o;
      return Objects.equals(this.dataRetrievalCompleteness, partialResponse.dataRetrievalCompleteness)
            && Objects.equals(this.retrievalErrors, partialResponse.retrievalErrors);
   }

   @Override
   public int hashCode() {
      return Objects.hash(dataRetrievalCompleteness, retrievalErrors);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("PartialResponse {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("dataRetrievalCompleteness = ", dataRetrievalCompleteness),
            false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("retrievalErrors = ", retrievalErrors), false));
      sb.append("\n}");
      return sb.toString();
   }
}
