/*
 * Creates new, empty PriorityGroupData response wrappers on each call, one for a single entity and
 * one for a list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class PriorityGroupDataDrResponseFactory
implements DrResponseFactory<PriorityGroupData> {

  @Override
  public PriorityGroupDataDrResponseEntity createResponseEntity() {

    return new PriorityGroupDataDrResponseEntity();
  }

  @Override
  public PriorityGroupDataDrResponseList createResponseList() {
    return new PriorityGroupDataDrResponseList();
  }
}
