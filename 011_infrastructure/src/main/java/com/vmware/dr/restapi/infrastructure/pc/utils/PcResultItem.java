/*
 * Base for one server's reply, keyed by GUID; subclasses merge it into a PcResultImpl and return
 * that result.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

/**
 * Upon receiving the result item the handler of this object should
 * append this information to the {@code PcResult}.
 */
public abstract  class PcResultItem {
   private final String _guid;

   protected PcResultItem(String guid) {
      _guid = guid;
   }

   public String getGuid() {
      return _guid;
   }

   public abstract PcResultImpl applyResult(PcResultImpl pcResult);
}
