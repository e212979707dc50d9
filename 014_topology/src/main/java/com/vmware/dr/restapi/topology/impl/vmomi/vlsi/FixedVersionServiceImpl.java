/*
 * Base for VMOMI services that always use one preset VMODL version instead of negotiating with the
 * server. negotiateVersion only looks the configured version class up in the service's version
 * map.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.vmomi.VmodlContextInitializer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.lang.annotation.Annotation;
import java.net.URI;

import org.apache.commons.lang.Validate;

/**
 * Base class for implementation of VMODL versioned services with a fixed VMODL
 * version.
 */
public abstract class FixedVersionServiceImpl<S extends ManagedObject, D extends DataObject>
      extends VmomiServiceImpl<S, D> {
   /**
    * Version class given to the constructor and never changed afterwards.
    */
   private final Class<? extends Annotation> _version;

   public FixedVersionServiceImpl(URI server,
         HttpConfiguration httpConfiguration,
         VmodlContextInitializer vmodlInitializer,
         TokenProvider provider, ManagedObjectReference siRef,
         String serverDescription,
         Class<? extends Annotation> versionClass) {
      super(server, httpConfiguration, vmodlInitializer, provider, siRef,
            serverDescription);

      // Checked after the super call, because Java requires that call to come first. A null
      // version class still fails construction.
      Validate.notNull(versionClass, "versionClass");

      _version = versionClass;
   }

   @Override
   protected Promise<VmodlVersion> negotiateVersion() {
      VmodlVersion vv = getVersionMap().getVersion(_version);
      // A class missing from the map becomes a rejected promise rather than a thrown exception, so
      // callers see it through the promise chain.
      if (vv == null) {
         return Promises.reject(new IllegalStateException(
               "Unable to find vmodl version for '" + _version + "'"));
      }

      return Promises.resolve(vv);
   }
}
