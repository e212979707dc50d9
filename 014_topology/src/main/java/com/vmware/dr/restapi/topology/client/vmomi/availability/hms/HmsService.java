package com.vmware.dr.restapi.topology.client.vmomi.availability.hms;

import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.vim.binding.hms.ServiceInstance;
import com.vmware.vim.binding.hms.ServiceInstanceContent;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;

/**
 * vmomi service consuming vmomi APIs of HMS
 *
 */
public interface HmsService extends
   Service<ServiceInstance, ServiceInstanceContent> {
   HttpConfiguration getHttpConfiguration();
}
