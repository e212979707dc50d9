/*
 * Specializes Service for the pbm binding's ServiceInstance and ServiceInstanceContent types
 * without adding members.
 */
package com.vmware.dr.restapi.topology.client.vmomi.pbm;

import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.vim.binding.pbm.ServiceInstance;
import com.vmware.vim.binding.pbm.ServiceInstanceContent;

public interface SpbmService extends Service<ServiceInstance, ServiceInstanceContent> {}
