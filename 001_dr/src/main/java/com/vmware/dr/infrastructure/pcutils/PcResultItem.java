/*
 * Abstract base for one property-collector result item: it holds an identifier string fixed at
 * construction and requires subclasses to merge their data into a PcResultImpl.
 */
package com.vmware.dr.infrastructure.pcutils;

public abstract class PcResultItem
{
   private final String _guid;

   protected PcResultItem(String guid)
   {
      _guid = guid;
   }

   public String getGuid()
   {
      return _guid;
   }

   /**
    * Applies this item's result to the given PcResult.
    *
    * @param pcResult
    * @return - result
    */
   public abstract PcResultImpl applyResult(PcResultImpl pcResult);
}
