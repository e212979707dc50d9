package com.vmware.dr.protocol.impl;

import com.vmware.dr.protocol.DrData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of DrData items that is itself DrData, so handlers can return collections. It is
 * serialized as a plain JSON array.
 *
 * @param <T> the type of the items
 */
public class DrDataList<T extends DrData> extends ArrayList<T> implements DrData {

   private static final long serialVersionUID = 1L;

   /**
    * A new empty list; each call gives its own instance, so callers may add to it.
    */
   public static <T extends DrData> DrDataList<T> empty() {
      return new DrDataList<>();
   }

   public DrDataList() {
   }

   public DrDataList(Collection<? extends T> items) {
      super(items);
   }
}
