/*
 * Hands out new, empty response wrappers for UserPrompt data, one for a single entity and one for
 * a list; each call returns a new object.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class UserPromptDrResponseFactory implements DrResponseFactory<UserPrompt> {

   @Override
   public UserPromptDrResponseEntity createResponseEntity() {
      return new UserPromptDrResponseEntity();
   }

   @Override
   public UserPromptDrResponseList createResponseList() {
      return new UserPromptDrResponseList();
   }
}
