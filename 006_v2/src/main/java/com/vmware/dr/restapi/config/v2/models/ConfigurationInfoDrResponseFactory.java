/*
 * DrResponseFactory for the configuration model; every call returns a new, empty entity or list
 * instance, never a shared one.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class ConfigurationInfoDrResponseFactory implements
   DrResponseFactory<ConfigurationInfo>
{

   @Override
   public ConfigurationInfoDrResponseEntity createResponseEntity()
   {
      return new ConfigurationInfoDrResponseEntity();
   }


   @Override
   public ConfigurationInfoDrResponseList createResponseList()
   {
      return new ConfigurationInfoDrResponseList();
   }

}
