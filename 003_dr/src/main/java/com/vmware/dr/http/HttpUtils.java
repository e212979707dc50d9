package com.vmware.dr.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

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

   /**
    * The body of a response as text (UTF-8 unless the response names its charset); null when the
    * response has no body.
    */
   public static String getResponseBody(HttpResponse response) throws IOException {
      HttpEntity entity = response.getEntity();
      return entity == null ? null : EntityUtils.toString(entity, StandardCharsets.UTF_8);
   }
}
