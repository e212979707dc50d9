/*
 * Specializes Service for the vim binding's ServiceInstance and ServiceInstanceContent types
 * without adding members.
 */
package com.vmware.dr.restapi.topology.client.vmomi.vc;

import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.vim.binding.vim.ServiceInstance;
import com.vmware.vim.binding.vim.ServiceInstanceContent;

public interface VcService extends Service<ServiceInstance, ServiceInstanceContent> {}
