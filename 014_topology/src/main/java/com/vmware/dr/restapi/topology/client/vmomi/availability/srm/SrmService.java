/*
 * Specializes the generic Service interface for the dr binding's ServiceInstance and
 * ServiceInstanceContent types, adding no members.
 */
package com.vmware.dr.restapi.topology.client.vmomi.availability.srm;

import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.vim.binding.dr.ServiceInstance;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;

public interface SrmService extends Service<ServiceInstance, ServiceInstanceContent> {
   HttpConfiguration getHttpConfiguration();
}
