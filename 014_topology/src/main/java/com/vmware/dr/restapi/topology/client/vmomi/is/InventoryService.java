/*
 * The inventory service of a vCenter, whose tag manager lists the tag categories, the tags and the
 * objects they are attached to.
 */
package com.vmware.dr.restapi.topology.client.vmomi.is;

import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.vim.binding.is.ServiceInstance;
import com.vmware.vim.binding.is.ServiceInstanceContent;

public interface InventoryService extends Service<ServiceInstance, ServiceInstanceContent> {}
