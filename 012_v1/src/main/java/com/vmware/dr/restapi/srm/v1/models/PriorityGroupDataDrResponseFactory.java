/*
 * Supplies the priority group response types: each call to createResponseEntity or
 * createResponseList returns a new PriorityGroupDataDrResponseEntity or
 * PriorityGroupDataDrResponseList, and the factory keeps no state between calls.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PriorityGroupDataDrResponseFactory implements DrResponseFactory<PriorityGroupData> {

  @Override
  public PriorityGroupDataDrResponseEntity createResponseEntity() {
    return new PriorityGroupDataDrResponseEntity();
  }

  @Override
  public PriorityGroupDataDrResponseList createResponseList() {
    return new PriorityGroupDataDrResponseList();
  }
}
