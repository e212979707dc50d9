/*
 * A list of DrData items that is itself DrData, so handlers can return collections and requests
 * can carry them. It is serialized as a plain JSON array.
 */
package com.vmware.dr.restapi.infrastructure.protocol.impl;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;

import java.util.ArrayList;
import java.util.Collection;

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
