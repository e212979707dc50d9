/*
 * Specializes Service with the phonehome ConsentConfigurationService as its service type and
 * ConsentConfigurationData as its data type, adding no members.
 */
package com.vmware.dr.restapi.topology.client.vmomi.ph;

import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.vim.binding.phonehome.data.ConsentConfigurationData;
import com.vmware.vim.binding.phonehome.service.ConsentConfigurationService;

public interface PhService extends Service<ConsentConfigurationService, ConsentConfigurationData> {}
