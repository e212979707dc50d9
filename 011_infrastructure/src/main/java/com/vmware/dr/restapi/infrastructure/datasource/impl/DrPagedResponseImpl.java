/*
 * Holds one page of a filtered and sorted result list together with the paging numbers that
 * produced it. The constructor stores the page's items, the total count before paging, the offset
 * and the limit. It also builds a PageLinks object from the base and request URIs and those same
 * numbers, so the links are fixed when the object is created. The getters only return stored
 * values, and toString prints each field on its own indented line.
 */
package com.vmware.dr.restapi.infrastructure.datasource.impl;

import com.vmware.dr.restapi.infrastructure.datasource.DrPagedResponse;
import com.vmware.dr.restapi.infrastructure.datasource.PageLinks;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.net.URI;

public class DrPagedResponseImpl<T extends DrData> implements DrPagedResponse<T> {
   private final DrDataList<T> _dataList;
   /**
    * Count of all matching records before the page was cut, not the size of _dataList; for
    * example, 25 matches with limit 10 give 25 here and at most 10 items in the list.
    */
   private final long _totalRecords;
   private final long _offset;
   private final long _limit;
   private final PageLinks _pageLinks;

   public DrPagedResponseImpl(
         DrDataList<T> dataList,
         long totalRecords,
         long offset,
         long limit,
         URI baseUri,
         URI requestUri) {
      _dataList = dataList;
      _totalRecords = totalRecords;
      _offset = offset;
      _limit = limit;
      // PageLinks takes limit before offset, which is the reverse of this constructor's parameter
      // order.
      _pageLinks = new PageLinks(baseUri, requestUri, limit, offset, totalRecords);
   }

   @Override
   public DrDataList<T> getDataList() {
      return _dataList;
   }

   @Override
   public long getTotalRecords() {
      return _totalRecords;
   }

   @Override
   public long getOffset() {
      return _offset;
   }

   @Override
   public long getLimit() {
      return _limit;
   }

   @Override
   public PageLinks getPageLinks() {
      return _pageLinks;
   }

   @Override
   public String toString() {
      return "DrPagedResponseImpl {" +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("_dataList = ", _dataList), false) + "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("_totalRecords = ", _totalRecords), false) + "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("_offset = ", _offset), false) + "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("_limit = ", _limit), false) + "," +
             StringUtils.indent("\n" + StringUtils.toStringMemberObject("_pageLinks = ", _pageLinks), false) + "\n" +
             "}";
   }
}
