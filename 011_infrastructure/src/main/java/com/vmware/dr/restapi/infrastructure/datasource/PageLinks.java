/*
 * Builds the self, next and previous links for one page of a list response. Both input URIs are
 * rewritten to https, and the current path gets an /api prefix. Limit and offset are stripped from
 * the query and replaced with values computed from offset, limit and total. A link that does not
 * apply, or whose URI cannot be built, stays null.
 */
package com.vmware.dr.restapi.infrastructure.datasource;

import com.vmware.dr.restapi.infrastructure.data.HrefDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageLinks implements DrData {

   private final static Logger LOGGER = LoggerFactory.getLogger(PageLinks.class);

   private static final String QUERY_PARAM_SEPARATOR = "&";

   public HrefDrData next;
   public HrefDrData previous;
   public HrefDrData self;

   public PageLinks() {
      // Empty constructor for JSON deserialization.
   }

   public PageLinks(
         URI baseUri,
         URI currentEndpoint,
         long limit,
         long offset,
         long total) {
      URI patchedBaseUri = baseUri;
      try {
         // Forces https and drops user info and fragment; only host and port of this URI are used
         // later. If rebuilding fails, the original URI is kept.
         patchedBaseUri = new URI("https", null, baseUri.getHost(), baseUri.getPort(), baseUri.getPath(), baseUri.getQuery(), null);
      } catch (URISyntaxException e) {
         LOGGER.error("Invalid uri", e);
      }

      URI patchedCurrentUri = currentEndpoint;
      try {
         // The /api prefix is added here, so self, next and previous all carry it.
         patchedCurrentUri = new URI("https", null, currentEndpoint.getHost(), currentEndpoint.getPort(), "/api" + currentEndpoint.getPath(), currentEndpoint.getQuery(), null);
      } catch (URISyntaxException e) {
         LOGGER.error("Invalid uri", e);
      }

      self = new HrefDrData(patchedCurrentUri.toString());

      long nextPageStart = offset + limit;
      String[] currentQueryParams = patchedCurrentUri.getQuery() != null
            ? patchedCurrentUri.getQuery().split(QUERY_PARAM_SEPARATOR)
            : new String[0];
      // Matching is by prefix, so any parameter whose text begins with limit or offset is dropped;
      // "state=a&offset=20&limit=10" keeps only "state=a".
      List<String> filteredQueryParams = Arrays
            .stream(currentQueryParams)
            .filter(queryParam -> !queryParam.startsWith("limit"))
            .filter(queryParam -> !queryParam.startsWith("offset"))
            .collect(Collectors.toList());

      // With offset 0, limit 10 and total 25, nextPageStart is 10 and a next link with offset=10
      // is made. With offset 20 it is 30, not below 25, so next stays null.
      if (nextPageStart < total) {
         try {
            List<String> nextQueryParams = new ArrayList<>();
            // A fresh list keeps filteredQueryParams unchanged for the previous link.
            nextQueryParams.addAll(filteredQueryParams.subList(0, filteredQueryParams.size()));
            nextQueryParams.add(constructQueryParam("limit", String.valueOf(limit)));
            nextQueryParams.add(constructQueryParam("offset", String.valueOf(nextPageStart)));
            // Scheme, host and port come from the base URI and the path from the current one. This
            // URI constructor quotes characters not legal in a query, so values getQuery returned
            // decoded are encoded again.
            next = new HrefDrData
               (
                     new URI(
                           patchedBaseUri.getScheme(),
                           null,
                           patchedBaseUri.getHost(),
                           patchedBaseUri.getPort(),
                           patchedCurrentUri.getPath(),
                           String.join(QUERY_PARAM_SEPARATOR, nextQueryParams),
                           null
                     )
                     .toString()
               );
         } catch (URISyntaxException e) {
            LOGGER.error("Invalid uri", e);
         }
      }
      long previousPageStart = offset - limit;

      // On the first page, e.g. offset 0 with limit 10, no previous link is made and the
      // constructor ends here.
      if (previousPageStart < 0 && offset <= 0) {
            return;
      }

      // if offset is out of range, readjust
      if (previousPageStart >= total) {
         // An offset past the data, e.g. offset 100, limit 10, total 25, gives 90, which is moved
         // back to 15 so the previous link lands on the last full page.
         previousPageStart = total - limit;
      }
      if (previousPageStart < 0) {
         // A total below the limit, e.g. total 5 with limit 10, would give -5, so the start is
         // raised to 0.
         previousPageStart = 0L;
      }

      List<String> prevtQueryParams = new ArrayList<>();
      prevtQueryParams.addAll(filteredQueryParams.subList(0, filteredQueryParams.size()));
      prevtQueryParams.add(constructQueryParam("limit", String.valueOf(limit)));
      prevtQueryParams.add(constructQueryParam("offset", String.valueOf(previousPageStart)));

      try {
         previous = new HrefDrData(
            new URI(patchedBaseUri.getScheme(),
               null,
               patchedBaseUri.getHost(),
               patchedBaseUri.getPort(),
               patchedCurrentUri.getPath(),
               String.join(QUERY_PARAM_SEPARATOR, prevtQueryParams),
               null
            )
            .toString()
         );
      } catch (URISyntaxException e) {
         LOGGER.error("Invalid uri", e);
      }
   }

   private String constructQueryParam(String name, String value) {
      return name + "=" + value;
   }

   @Override
   public String toString() {
      return "PageLinks {"
         + ( StringUtils.indent(
            ("\n" + StringUtils.toStringMemberObject("next = ", next)),
            false) ) + ","
         + ( StringUtils.indent(
            ("\n" + StringUtils.toStringMemberObject("previous = ", previous)),
            false) ) + ","
         + ( StringUtils.indent(
            ("\n" + StringUtils.toStringMemberObject("self = ", self)),
            false) ) + "\n"
         + "}";
   }
}
