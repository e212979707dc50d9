/*
 * The response form of a list of models: the items under "list" and, when there are errors or
 * paging data, a MetadataList under "_meta". DrResponseFactory fills it from a DrDataList; the
 * generated XxxDrResponseList classes only fix the item type for the OpenAPI description.
 */
package com.vmware.dr.restapi.infrastructure.protocol.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetadataList;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

public class DrResponseList<T extends DrModel> implements DrData {

   private List<T> data = new ArrayList<>();
   private MetadataList meta;

   @JsonProperty("list")
   @Valid
   @Schema(name = "list", description = "The entities of this page.")
   public List<T> getData() {
      return this.data;
   }

   /**
    * A null list is stored as an empty one, so "list" is always an array.
    */
   public void setData(List<T> data) {
      this.data = data != null ? data : new ArrayList<>();
   }

   public DrResponseList<T> data(List<T> data) {
      setData(data);
      return this;
   }

   @JsonProperty("_meta")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   @Valid
   @Schema(name = "_meta", description = "List metadata: errors and paging.")
   public MetadataList getMeta() {
      return this.meta;
   }

   public void setMeta(MetadataList meta) {
      this.meta = meta;
   }

   public DrResponseList<T> meta(MetadataList meta) {
      setMeta(meta);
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
      DrResponseList<?> other = (DrResponseList<?>) o;
      return Objects.equals(data, other.data) && Objects.equals(meta, other.meta);
   }

   @Override
   public int hashCode() {
      return Objects.hash(data, meta);
   }

   @Override
   public String toString() {
      return "DrResponseList {"
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("data = ", this.data), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("meta = ", this.meta), false)
             + "\n}";
   }
}
