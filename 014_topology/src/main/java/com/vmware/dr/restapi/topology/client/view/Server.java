/*
 * Declares what every topology node exposes: the API service it talks through, its URL, instance
 * guid and whether it is local to this process. Name and status come back asynchronously as
 * promises, while the certificate lists are returned directly, one with all certificates and one
 * with only those that have a problem. The type parameter ties each node kind to its service type.
 * Status lists the states a node's connection can be in.
 */
package com.vmware.dr.restapi.topology.client.view;

import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.net.URI;
import java.util.List;

/**
 * Abstraction of different kinds of nodes in the topology representation.
 *
 * @param <T> the type of API services associated with the node, e.g. for vCenter nodes, this should
 *           be <tt>VcService</tt>
 */
public interface Server<T extends Service<?, ?>> {

   /**
    * Gets the underlying API service.
    *
    * @return the underlying API service.
    */
   public T service();

   /**
    * Gets the server URL.
    *
    * @return the server URL.
    */
   public URI url();

   /**
    * Get the instance GUID (UUID).
    *
    * @return
    *    the instance GUID (UUID)
    */
   public String guid();

   /**
    * @return
    *    {@code true} if the current instance is the local instance where the current process resides
    */
   public boolean isLocal();

   /**
    * Get the name, e.g. vCenter name.
    *
    * @return
    *    the instance name
    */
   public Promise<String> getName();

   /**
    * Get the status of the instance
    *
    * @return
    *    instance status
    */
   Promise<Status> getStatus();

   /**
    * @return
    *    all certificates for this instance (pair)
    */
   public List<CertificateValidityInfo> allCertificates();

   /**
    * @return 
    *    all certificates for this instance (pair) that contain a problem
    */
   public List<CertificateValidityInfo> certificateIssues();

   /**
    * Status of an instance
    */
   public enum Status {
      /**
       * The constants are lowercase with underscores, so name() and valueOf() use exactly these
       * spellings. For example, valueOf("ok") succeeds while valueOf("OK") throws
       * IllegalArgumentException.
       */
      unknown,
      no_connection,
      ssl_error,
      not_authenticated,
      login_failed,
      ok,
      internal_error;
   }
}
