/*
 * The result modifiers of list requests: filter (case-insensitive substring of one property),
 * sort (by a snake_case property name, either order) and page (offset and limit), applied in that
 * order, and the list response built from the page, whose metadata carries the total, offset,
 * limit and the links to the neighbouring pages.
 */
package com.vmware.dr.restapi.infrastructure.datasource.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.restapi.infrastructure.datasource.DrPagedResponse;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.protocol.meta.MetadataList;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.UriInfo;

import org.junit.jupiter.api.Test;

/**
 * Runs the real request and response processors over the fixed GROUPS list, with proxies standing
 * in for the servlet request and the JAX-RS UriInfo, so no container is started.
 */
class FilterSortPageTest {

   /**
    * Bare model whose two fields are what the tests filter and sort by, under the query names
    * display_name and vm_count.
    */
   public static class Group extends AbstractDrModel {
      private String displayName;
      private Integer vmCount;

      /**
       * The public no-argument constructor is the one GroupResponseFactory.createResponseEntity
       * uses.
       */
      public Group() {}

      Group(String displayName, Integer vmCount) {
         this.displayName = displayName;
         this.vmCount = vmCount;
      }

      public String getDisplayName() {
         return displayName;
      }

      public Integer getVmCount() {
         return vmCount;
      }
   }

   /**
    * Supplies the empty list response; the three-argument createResponseList called in the second
    * test is not declared here, so it comes from DrResponseFactory itself.
    */
   static final class GroupResponseFactory implements DrResponseFactory<Group> {
      @Override
      @SuppressWarnings("unchecked")
      public Group createResponseEntity() {
         return new Group();
      }

      @Override
      public DrResponseList<Group> createResponseList() {
         return new DrResponseList<>();
      }
   }

   /**
    * The order here matters: with no sort, paging cuts this list as given, so offset 2 with limit
    * 2 yields production-db and prod-mail. Four of the six names contain "prod" in some case,
    * "test" does not, and the last entry has a null name.
    */
   private static final DrDataList<Group> GROUPS = new DrDataList<>(List.of(
         new Group("Prod-web", 4),
         new Group("test", 9),
         new Group("production-db", 2),
         new Group("prod-mail", 7),
         new Group("Production-ldap", 1),
         new Group(null, 3)));

   @Test
   void filtersSortsAndPages() {
      // Filtering drops "test" and the null name, then offset 1 with limit 2 skips prod-mail (7)
      // and keeps the next two records, Prod-web (4) and production-db (2).
      DrPagedResponse<?> page = (DrPagedResponse<?>) apply(
            Map.of("filter_property", new String[] { "display_name" },
                   "filter", new String[] { "PROD" },
                   "sort_by", new String[] { "vm_count" },
                   "order_by", new String[] { "desc" },
                   "offset", new String[] { "1" },
                   "limit", new String[] { "2" }),
            "/srm/v2/groups?filter_property=display_name&filter=PROD&sort_by=vm_count"
                  + "&order_by=desc&offset=1&limit=2");

      // Four names contain "prod"; by VM count descending they are 7, 4, 2, 1.
      assertEquals(List.of("Prod-web", "production-db"), names(page.getDataList()));
      // The total counts the records left after filtering but before paging: 4, not the 2 returned
      // or the 6 stored.
      assertEquals(4, page.getTotalRecords());
      assertEquals(1, page.getOffset());
      assertEquals(2, page.getLimit());

      // Without offset and limit the first page of the configured size comes back; a null value
      // sorts first.
      List<?> sorted = ((DrPagedResponse<?>) apply(Map.of("sort_by", new String[] { "display_name" }),
            "/srm/v2/groups?sort_by=display_name")).getDataList();
      // Collections.singletonList is used because List.of rejects null elements, and the first
      // name here is null.
      assertEquals(Collections.singletonList(null), names(sorted.subList(0, 1)));
      // Whether names compare with or without case, "test" sorts after every name that starts with
      // "p", so it lands at index 5. That index also shows that the default page holds all six
      // records.
      assertEquals("test", names(sorted).get(5));
   }

   @Test
   void listResponseCarriesPagingMetadataAndLinks() throws Exception {
      // With no filter or sort, only paging applies, and it works on GROUPS in its stored order.
      @SuppressWarnings("unchecked")
      DrPagedResponse<Group> page = (DrPagedResponse<Group>) apply(
            Map.of("offset", new String[] { "2" }, "limit", new String[] { "2" }),
            "/srm/v2/groups?offset=2&limit=2");

      // The null second argument leaves out whatever that parameter carries; the page itself
      // supplies the data and the paging metadata.
      DrResponseList<Group> response = new GroupResponseFactory()
            .createResponseList(page.getDataList(), null, page);

      assertEquals(List.of("production-db", "prod-mail"), names(response.getData()));
      MetadataList meta = response.getMeta();
      // Nothing was filtered, so the total is the full six records.
      assertEquals(6L, meta.getTotal());
      assertEquals(2L, meta.getOffset());
      assertEquals(2L, meta.getLimit());
      // The next offset is 2 + 2 = 4. The expected href inserts /api before the request path and
      // puts limit before offset.
      assertEquals("https://dr.local:443/api/srm/v2/groups?limit=2&offset=4",
            meta.getLinks().getNext().getHref());
      // The previous offset is 2 - 2 = 0.
      assertEquals("https://dr.local:443/api/srm/v2/groups?limit=2&offset=0",
            meta.getLinks().getPrevious().getHref());
      assertNull(meta.getErrors());

      // Jackson serialisation puts the page under "list" and the metadata under "_meta".
      JsonNode json = new ObjectMapper().valueToTree(response);
      assertEquals(2, json.get("list").size());
      assertEquals(6, json.get("_meta").get("total").asInt());
      // Unlike next and previous, the self link keeps the query exactly as sent, offset first.
      assertTrue(json.get("_meta").get("links").get("self").get("href").asText()
            .endsWith("/api/srm/v2/groups?offset=2&limit=2"));

      // The last page has no next link.
      @SuppressWarnings("unchecked")
      DrPagedResponse<Group> lastPage = (DrPagedResponse<Group>) apply(
            Map.of("offset", new String[] { "4" }, "limit", new String[] { "2" }),
            "/srm/v2/groups?offset=4&limit=2");
      // Offset 4 plus limit 2 reaches the total of 6, so there is no record left for a next page.
      assertNull(new GroupResponseFactory().createResponseList(lastPage.getDataList(), null,
            lastPage).getMeta().getLinks().getNext());

      // An offset below the limit still has earlier records, so the previous link starts at 0.
      @SuppressWarnings("unchecked")
      DrPagedResponse<Group> secondPage = (DrPagedResponse<Group>) apply(
            Map.of("offset", new String[] { "1" }, "limit", new String[] { "2" }),
            "/srm/v2/groups?offset=1&limit=2");
      // Here 1 - 2 would give -1, and the expected link shows offset 0 instead.
      assertEquals("https://dr.local:443/api/srm/v2/groups?limit=2&offset=0",
            new GroupResponseFactory().createResponseList(secondPage.getDataList(), null,
                  secondPage).getMeta().getLinks().getPrevious().getHref());
   }

   /**
    * The request processor turns the query into a spec. The response processor gets both URIs
    * through init before handle runs, and UriInfo is the only source the links can be built from.
    * Callers cast the returned DrData to DrPagedResponse.
    */
   private static DrData apply(Map<String, String[]> query, String pathAndQuery) {
      FilterSortPageRequestProcessor.FilterSortPageSpec spec =
            new FilterSortPageRequestProcessor().process(request(query));
      FilterSortPageResponseProcessor processor = new FilterSortPageResponseProcessor();
      processor.init(uriInfo(URI.create("https://dr.local:443/"),
            URI.create("https://dr.local:443" + pathAndQuery)));
      return processor.handle(GROUPS, spec);
   }

   /**
    * Each element is cast to Group; a null display name stays as a null entry in the result.
    */
   private static List<String> names(List<?> groups) {
      return groups.stream().map(g -> ((Group) g).getDisplayName())
            .collect(Collectors.toList());
   }

   /**
    * Both parameter methods look up args[0] in the map; an absent name yields null. getParameter
    * returns only the first value. Any other request method throws, so the test fails if a
    * processor reads anything else from the request.
    */
   private static HttpServletRequest request(Map<String, String[]> query) {
      return (HttpServletRequest) Proxy.newProxyInstance(
            FilterSortPageTest.class.getClassLoader(),
            new Class<?>[] { HttpServletRequest.class },
            (proxy, method, args) -> {
               String[] values = query.get((String) args[0]);
               switch (method.getName()) {
                  case "getParameter":
                     return values == null ? null : values[0];
                  case "getParameterValues":
                     return values;
                  default:
                     throw new UnsupportedOperationException(method.getName());
               }
            });
   }

   /**
    * Only the base URI and the request URI are served; any other UriInfo call throws and fails the
    * test.
    */
   private static UriInfo uriInfo(URI baseUri, URI requestUri) {
      return (UriInfo) Proxy.newProxyInstance(
            FilterSortPageTest.class.getClassLoader(),
            new Class<?>[] { UriInfo.class },
            (proxy, method, args) -> {
               switch (method.getName()) {
                  case "getBaseUri":
                     return baseUri;
                  case "getRequestUri":
                     return requestUri;
                  default:
                     throw new UnsupportedOperationException(method.getName());
               }
            });
   }
}
