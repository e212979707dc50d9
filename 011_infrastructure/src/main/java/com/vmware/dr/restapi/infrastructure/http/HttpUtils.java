/*
 * Small HTTP helpers: the last segment of a request path, whether a URL uses https, and the class
 * (1xx to 5xx) of a status code.
 */
package com.vmware.dr.restapi.infrastructure.http;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;

public class HttpUtils {
   private static final String HTTPS_SCHEME = "https";

   /**
    * Keeps the last segment, e.g. "/a/b/status" becomes "status". A path ending in '/' is returned
    * unchanged.
    */
   public static String getPath(HttpServletRequest request) {
      String path = request.getRequestURI();

      int index = path.lastIndexOf('/');
      if (index != -1 && index != path.length() - 1) {
         path = path.substring(index + 1);
      }

      return path;
   }

   public static boolean isSecure(URI url) {
      return url != null && HTTPS_SCHEME.equalsIgnoreCase(url.getScheme());
   }

   /**
    * The class of an HTTP status code, taken from its first digit.
    */
   public enum HttpStatusSeries {
      INFORMATIONAL(1),
      SUCCESSFUL(2),
      REDIRECTION(3),
      CLIENT_ERROR(4),
      SERVER_ERROR(5);

      private final int _value;

      HttpStatusSeries(int value) {
         _value = value;
      }

      public int value() {
         return _value;
      }

      /**
       * @throws IllegalArgumentException for a code outside 100-599
       */
      public static HttpStatusSeries valueOf(int statusCode) {
         int seriesCode = statusCode / 100;
         for (HttpStatusSeries series : values()) {
            if (series._value == seriesCode) {
               return series;
            }
         }
         throw new IllegalArgumentException("No matching series for HTTP status " + statusCode);
      }
   }
}
