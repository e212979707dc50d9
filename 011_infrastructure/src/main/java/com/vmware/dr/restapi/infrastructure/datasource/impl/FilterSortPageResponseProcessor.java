/*
 * Applies a FilterSortPageSpec to an in-memory DrDataList in the order filter, sort, page.
 * Properties are read reflectively by converting the snake_case request name to a camelCase bean
 * property, so filter_property=display_name reads displayName. init must be called with the
 * request's UriInfo before handle, because the stored base and request URIs are passed into the
 * paged response to build page links. Because of those two fields, an instance holds per-request
 * state.
 */
package com.vmware.dr.restapi.infrastructure.datasource.impl;

import com.google.common.base.CaseFormat;
import com.vmware.dr.restapi.infrastructure.datasource.FilterSortPageHandlerException;
import com.vmware.dr.restapi.infrastructure.datasource.FilterSpec;
import com.vmware.dr.restapi.infrastructure.datasource.PageSpec;
import com.vmware.dr.restapi.infrastructure.datasource.SortOrder;
import com.vmware.dr.restapi.infrastructure.datasource.SortSpec;
import com.vmware.dr.restapi.infrastructure.datasource.impl.FilterSortPageRequestProcessor.FilterSortPageSpec;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.core.UriInfo;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ArrayUtils;

public class FilterSortPageResponseProcessor {
   private URI _baseUri;
   private URI _fullUri;

   /**
    * Inspects the data object and returns a response object that has applied filtering/sorting/paging
    * logic based upon the passed FilterSortPageSpec
    */
   public DrData handle(DrDataList<? extends DrData> inputObject, FilterSortPageSpec fspData) {
      // A null spec means no relevant parameters were given, so the input list is returned as is.
      if (fspData == null) {
         return inputObject;
      } else {
         return apply(inputObject, fspData);
      }
   }

   private DrData apply(DrDataList<?> data, FilterSortPageSpec fspData) {
      // Filter and sort run first and are collected into a list so that its size gives the total
      // match count before paging removes items.
      List<? extends DrData> transformedData = applySort(applyFilter(data.stream(), fspData), fspData)
            .collect(Collectors.toList());
      DrDataList<DrData> dataList = new DrDataList<>();

      applyPaging(transformedData.stream(), fspData).forEach(dataList::add);

      // With a page spec, the result carries totals and links; otherwise it is a plain list. For
      // example, 25 matches with offset 20 and limit 10 give 5 items and a total of 25.
      if (fspData.pageSpec != null) {
         return new DrPagedResponseImpl<>(
               dataList,
               transformedData.size(),
               fspData.pageSpec.getStartIndex(),
               fspData.pageSpec.getPageSize(),
               _baseUri,
               _fullUri
         );
      } else {
         return dataList;
      }
   }

   private Stream<? extends DrData> applySort(Stream<? extends DrData> data, FilterSortPageSpec fspData) {
      SortSpec sortRequestData = fspData.sortSpec;
      if (sortRequestData == null) {
         return data;
      }

      String prop = sortRequestData.getSortProperty();
      SortOrder order = sortRequestData.getSortOrder();
      // The lambda compares in ascending order with nulls first; the requested SortOrder builds
      // the final comparator from it.
      Comparator<DrData> cmp = order.apply((obj1, obj2) -> {
         Comparable prop1 = getObjectProperty(obj1, prop);
         Comparable prop2 = getObjectProperty(obj2, prop);
         if (prop1 == null) {
            return prop2 == null ? 0 : -1;
         }
         if (prop2 == null) {
            return 1;
         }
         // Both property values are read reflectively again for every comparison the sort makes.
         return prop1.compareTo(prop2);
      });

      return data.sorted(cmp);
   }

   private Stream<? extends DrData> applyFilter(Stream<? extends DrData> data, FilterSortPageSpec fspData) {
      FilterSpec filterSpec = fspData.filterSpec;
      // An empty value list, such as DEFAULT_FILTER, turns filtering off rather than matching
      // nothing.
      if (filterSpec == null || ArrayUtils.isEmpty(filterSpec.getFilterValues())) {
         return data;
      } else {
         // Matching is a case-insensitive substring test. Values are lowercased once here and each
         // item's property text is lowercased in turn, so filter=Prod matches "production". An
         // item is kept if it contains any of the values.
         List<String> filterValues = Arrays.stream(filterSpec.getFilterValues())
               .map(String::toLowerCase)
               .collect(Collectors.toList());
         return data.filter(obj -> {
            Object propValue = getObjectProperty(obj, filterSpec.getFilterProperty());
            // A filter always drops items whose property is null.
            if (propValue == null) {
               return false;
            }
            String lowerCasePropValue = propValue.toString().toLowerCase();
            return filterValues.stream().anyMatch(lowerCasePropValue::contains);
         });
      }
   }

   private Stream<? extends DrData> applyPaging(Stream<? extends DrData> data, FilterSortPageSpec fspData) {
      PageSpec pageRequestData = fspData.pageSpec;

      if (pageRequestData == null) {
         return data;
      }
      // skip takes the long offset directly; an offset past the end yields an empty page rather
      // than an error.
      return data.skip(pageRequestData.getStartIndex()).limit(pageRequestData.getPageSize());
   }

   /**
    * Returns the property as a Comparable or null; a non-Comparable value, a missing getter or a
    * failing getter all raise FilterSortPageHandlerException naming the property as requested.
    */
   private Comparable<?> getObjectProperty(DrData object, String property) {
      try {
         // For example, "protection_group" becomes "protectionGroup" before the bean lookup.
         String convertedProperty = CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, property);
         Object propertyObject = PropertyUtils.getProperty(object, convertedProperty);
         // A null value is passed on so callers can order or skip it
         if (propertyObject != null && !(propertyObject instanceof Comparable)) {
            throw new FilterSortPageHandlerException("Invalid sort or filter property " + property);
         }

         return (Comparable) propertyObject;
      } catch (NoSuchMethodException e) {
         throw new FilterSortPageHandlerException("No property found: " + property, e);
      } catch (IllegalAccessException | InvocationTargetException e) {
         throw new FilterSortPageHandlerException("Cannot read property: " + property, e);
      }
   }

   /**
    * Must run before handle when a page spec is present, otherwise the paged response receives
    * null URIs.
    */
   public void init(UriInfo uriInfo) {
      _baseUri = uriInfo.getBaseUri();
      _fullUri = uriInfo.getRequestUri();
   }
}
