package com.vmware.dr.http;

import javax.servlet.http.HttpServletRequest;

public class HttpUtils {
   public static final String METHOD_GET = "GET";
   public static final String METHOD_POST = "POST";

   public static String getPath(HttpServletRequest request) {
      String path = request.getRequestURI();

      // Keeps the last segment, e.g. "/a/b/status" becomes "status". A path ending in '/' is
      // returned unchanged.
      int index = path.lastIndexOf('/');
      if (index != -1 && index != path.length() - 1) {
         path = path.substring(index + 1);
      }

      return path;
   }
}
