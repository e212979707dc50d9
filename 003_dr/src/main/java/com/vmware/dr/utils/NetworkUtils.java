/*
 * Builds https URIs and host:port strings, strips the path, query and fragment from a URI, and
 * tells whether a host name resolves to an address of this machine. The set of local addresses is
 * filled once, in the static initializer, from getLocalAddresses. If that fails, a warning is
 * logged and the set stays empty, so isLocalHost then returns false for every host.
 */
package com.vmware.dr.utils;

import com.vmware.dr.configservice.utils.ConfigServiceL10N;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtils {

   /**
    * Written only by the static block and read by isLocalHost afterwards.
    */
   private static final Set<InetAddress> LOCAL_ADDRESSES = new HashSet<>();
   private static final Logger LOGGER = LoggerFactory.getLogger(NetworkUtils.class);

   static {
      try {
         LOCAL_ADDRESSES.addAll(getLocalAddresses());
      } catch (Exception e) {
         LOGGER.warn("Failed to init local addresses.", e);
      }
   }

   private static final String PROTOCOL = "https";

   public static URI getUri(String host, Integer port) {
      try {
         return new URI(PROTOCOL, null, host, port == null ? 443 : port, null, null, null);
      }
      catch (URISyntaxException e) {
         // A host that the URI constructor rejects is rethrown unchecked, with a localized message
         // and the syntax error as cause.
         throw new RuntimeException(
            ConfigServiceL10N.localize("configure.invalidPscAddress"), e);
      }
   }

   public static String getUriAddress(String host, Integer port) {
      // No scheme is added: ("h", 8443) gives "h:8443" and ("h", null) gives just "h".
      StringBuffer stringBuffer = new StringBuffer(host);
      if (port != null) {
         stringBuffer.append(":");
         stringBuffer.append(port);
      }
      return stringBuffer.toString();
   }

   /**
    * Gets all local addresses, excluding loopback, link-local and wildcard ones.
    * @return set of available local addresses, empty if the network interfaces cannot be read
    */
   static Set<InetAddress> getLocalAddresses() {
      Enumeration<NetworkInterface> e = null;
      try {
         e = NetworkInterface.getNetworkInterfaces();
      } catch (SocketException socketExc) {
         LOGGER.warn("Failed to get netwotk ifaces.", socketExc);
         return Collections.emptySet();
      }
      if (e == null) {
         return Collections.emptySet();
      }
      Set<InetAddress> result = new HashSet<>();
      for (NetworkInterface ni : Collections.list(e)) {
         for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
            if (addr.isLoopbackAddress()) {
               continue;
            } else if (addr.isLinkLocalAddress()) {
               continue;
            } else if (addr.isAnyLocalAddress()) {
               continue;
            } else {
               result.add(addr);
            }
         }
      }
      return result;
   }

   public static boolean isLocalHost(final String host) {
      InetAddress[] addresses = null;
      try {
         addresses = InetAddress.getAllByName(host);
      } catch (Exception e){
         LOGGER.warn("Failed to discover host '{}' addresses", host, e);
         return false;
      }
      // True as soon as any address the name resolves to is in the local set; a name that cannot
      // be resolved is logged and gives false.
      for(InetAddress addr : addresses){
         if (LOCAL_ADDRESSES.contains(addr)) {
            return true;
         }
      }
      return false;
   }

   public static String getBaseUrl(URI uri) {
      String url = uri.toString();
      if (uri.getRawPath() != null) {
         int tail = uri.getRawPath().length();
         if (uri.getRawQuery() != null)
            tail += 1 + uri.getRawQuery().length();
         if (uri.getRawFragment() != null)
            tail += 1 + uri.getRawFragment().length();
         return url.substring(0, url.length() - tail);
      }
      else
         return "";
   }
}
