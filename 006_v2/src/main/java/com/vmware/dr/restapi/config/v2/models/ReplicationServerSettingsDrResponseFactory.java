/*
 * Builds new, empty response holders for ReplicationServerSettings and returns the concrete entity
 * and list subtypes from the DrResponseFactory methods. Nothing is cached or shared between calls.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Response factory for vSphere Replication Server network configuration.
 *
 */
public final class ReplicationServerSettingsDrResponseFactory
      implements DrResponseFactory<ReplicationServerSettings> {

   @Override
   public ReplicationServerSettingsDrResponseEntity createResponseEntity() {
      return new ReplicationServerSettingsDrResponseEntity();
   }

   @Override
   public ReplicationServerSettingsDrResponseList createResponseList() {
      return new ReplicationServerSettingsDrResponseList();
   }
}
