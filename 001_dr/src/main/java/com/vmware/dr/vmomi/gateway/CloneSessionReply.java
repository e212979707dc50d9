package com.vmware.dr.vmomi.gateway;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Simple POJO to represent clone-ticket response
 */
public class CloneSessionReply {
   @JsonProperty("session_clone_ticket")
   public String sessionCloneTicket;
}
