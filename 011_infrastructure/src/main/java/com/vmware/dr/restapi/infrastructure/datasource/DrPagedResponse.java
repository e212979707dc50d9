/*
 * Shape of one page of a list response. It holds the page's items, the total record count, the
 * offset and limit used, and navigation links, serialized as list, total, offset, limit and
 * _links.
 */
package com.vmware.dr.restapi.infrastructure.datasource;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;

public interface DrPagedResponse<T extends DrData> extends DrData {
   @JsonProperty("list")
   DrDataList<T> getDataList();

   @JsonProperty("total")
   long getTotalRecords();

   @JsonProperty("offset")
   long getOffset();

   @JsonProperty("limit")
   long getLimit();

   @JsonProperty("_links")
   PageLinks getPageLinks();
}
