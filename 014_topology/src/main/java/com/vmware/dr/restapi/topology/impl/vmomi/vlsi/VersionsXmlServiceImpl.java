/*
 * Base of the services that learn the server's VMODL version from the versions document the
 * server publishes at a path of its own (VC: /sdk/vimServiceVersions.xml, SRM: the path in its
 * registration). The document lists namespaces, each with its current version and prior versions;
 * a version names a binding version annotation relative to com.vmware.vim.binding, as in
 * "dr.version.version12". negotiateVersion fetches the document over the shared async HTTP
 * client and picks the first version, current ones before prior ones, that this program's
 * bindings know and that is compatible with the minimum supported version.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VmomiNamespace;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VmomiNamespaces;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

/**
 * Negotiates the VMODL version asynchronously. negotiateVersion fetches the versions document and
 * unmarshals it with JAXB, then pickVersion turns its ids, through toVersion, into the first
 * acceptable VmodlVersion. Every failure on the way (HTTP, parsing or no match) settles the
 * returned promise with an error rather than being thrown to the caller.
 */
public abstract class VersionsXmlServiceImpl<S extends ManagedObject, D extends DataObject>
      extends VmomiServiceImpl<S, D> {
   /**
    * Version ids in the document are relative to this package, and the trailing dot joins them.
    * For example, dr.version.version12 names com.vmware.vim.binding.dr.version.version12.
    */
   private static final String BINDING_PACKAGE = "com.vmware.vim.binding.";

   private final Class<? extends Annotation> _minSupportedVersion;
   private final String _versionsPath;
   private final CloseableHttpAsyncClient _httpClient;

   public VersionsXmlServiceImpl(URI server, HttpConfiguration httpConfiguration,
         VmodlContextInitializer vmodlInitializer, Class<? extends Annotation> minSupportedVersion,
         TokenProvider provider, ManagedObjectReference siRef, String serverDescription,
         String versionsPath, CloseableHttpAsyncClient httpClient) {
      super(server, httpConfiguration, vmodlInitializer, provider, siRef, serverDescription);
      _minSupportedVersion = minSupportedVersion;
      _versionsPath = versionsPath;
      _httpClient = httpClient;
   }

   @Override
   protected Promise<VmodlVersion> negotiateVersion() {
      final URI versionsUri = getServerUrl().resolve(_versionsPath);
      final PromiseImpl<VmodlVersion> result = new PromiseImpl<>();
      _httpClient.execute(new HttpGet(versionsUri), new FutureCallback<HttpResponse>() {
         @Override
         public void completed(HttpResponse response) {
            try {
               final int status = response.getStatusLine().getStatusCode();
               // Thrown inside the try, so a non-200 status becomes the promise's error, just like
               // a parse failure.
               if (status != 200) {
                  throw new IllegalStateException(
                        "Fetching '" + versionsUri + "' failed with status " + status + ".");
               }
               final VmomiNamespaces namespaces;
               // The response stream is closed even when unmarshalling fails.
               try (InputStream in = response.getEntity().getContent()) {
                  namespaces = (VmomiNamespaces) JAXBContext.newInstance(VmomiNamespaces.class)
                        .createUnmarshaller()
                        .unmarshal(in);
               }
               result.setResult(pickVersion(namespaces, versionsUri));
            } catch (Exception exc) {
               result.setError(exc);
            }
         }

         @Override
         public void failed(Exception exc) {
            result.setError(exc);
         }

         @Override
         public void cancelled() {
            // A cancelled request still settles the promise, so the caller does not wait forever.
            result.setError(new IllegalStateException("Fetching '" + versionsUri + "' was cancelled."));
         }
      });
      return result;
   }

   private VmodlVersion pickVersion(VmomiNamespaces namespaces, URI versionsUri) {
      // The current versions of all namespaces come first, in document order, then their prior
      // versions. For example, namespaces A (a2, prior a1) and B (b3, prior b2) give a2, b3, a1,
      // b2.
      final List<String> offered = new ArrayList<>();
      if (namespaces.namespaces != null) {
         for (VmomiNamespace ns : namespaces.namespaces) {
            offered.add(ns.version);
         }
         for (VmomiNamespace ns : namespaces.namespaces) {
            if (ns.priorVersions != null) {
               offered.addAll(ns.priorVersions);
            }
         }
      }
      // When the minimum has no version in the map, min is null and any known version is accepted.
      final VmodlVersion min = getVersionMap().getVersion(_minSupportedVersion);
      for (String id : offered) {
         final VmodlVersion version = toVersion(id);
         // Ids that this program's bindings do not know give null and are skipped.
         if (version != null && (min == null || version.isCompatible(min))) {
            return version;
         }
      }
      // Thrown inside the callback's try, so it reaches the caller as the promise's error, with
      // the offered list for diagnosis.
      throw new IllegalStateException("No supported vmodl version in '" + versionsUri
            + "'; offered: " + offered + ", minimum: " + _minSupportedVersion.getName() + ".");
   }

   @SuppressWarnings("unchecked")
   private VmodlVersion toVersion(String id) {
      // Null or blank ids are skipped; the others are trimmed before lookup.
      if (id == null || id.trim().isEmpty()) {
         return null;
      }
      try {
         // The class is loaded without being initialized, through the class loader of the concrete
         // service.
         final Class<?> cls = Class.forName(BINDING_PACKAGE + id.trim(), false, getClass().getClassLoader());
         if (!cls.isAnnotation()) {
            return null;
         }
         // A null from the map is skipped by pickVersion, just like an unknown id.
         return getVersionMap().getVersion((Class<? extends Annotation>) cls);
      } catch (ClassNotFoundException e) {
         return null;
      }
   }
}
