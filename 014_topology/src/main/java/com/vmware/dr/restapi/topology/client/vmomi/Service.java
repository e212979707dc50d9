/*
 * Abstracts a connection to one vmomi server, typed by its ServiceInstance stub type and its
 * content type. It gives asynchronous access to the service instance, its content, its version and
 * its GUID. It also creates stubs for managed object references on that server. Sub-interfaces
 * such as HmsService bind the two type parameters to concrete bindings.
 */
package com.vmware.dr.restapi.topology.client.vmomi;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.net.URI;

/**
 * Wrapper around connection to a vmomi server
 *
 * @param <S> Concrete type of the ServiceInstance in the managed object reference
 * @param <D> Concrete type of the ServiceInstanceContent in ServiceInstance.content
 */
public interface Service<S extends ManagedObject, D extends DataObject> {
   /**
    * Exception thrown upon failure to login to a vmomi server
    */
   class LoginFailedException extends RuntimeException {
      /**
       * Unchecked exception that keeps the underlying cause next to the message.
       */
      public LoginFailedException(String msg, Exception cause) {
         super(msg, cause);
      }
   }

   /**
    * @return URI of the service
    */
   URI getServerUrl();

   /**
    * Create a stub messaging to a vmomi entity. The entity is identified by a managed object reference,
    * whose server matches the server of this Service
    *
    * @param ref The managed object reference
    * @return A stub messaging to the given entity, hosted by this Service
    */
   <T extends ManagedObject> T createStub(ManagedObjectReference ref);

   /**
    * @return promise for ServiceInstance stub of the server
    */
   Promise<S> getServiceInstance();

   /**
    * @return promise for the server GUID of the ServiceInstance reference
    */
   default Promise<String> getGuid() {
      // The GUID comes from the server GUID in the ServiceInstance stub's own managed object
      // reference, not from the service content.
      return getServiceInstance().thenApply(si -> si._getRef().getServerGuid());
   }

   /**
    * @return promise for ServiceInstanceContent of the server
    */
   Promise<D> getContent();

   /**
    * @return promise for the vmomi version of the server
    */
   Promise<VmodlVersion> getVersion();

   Promise<Client> getVmomiClient();
}
