/*
 * Builds the property collector ObjectSpec for one object: the object the filter starts from and
 * whether the object itself is left out of the result.
 */
package com.vmware.dr.infrastructure.pcutils;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import org.apache.commons.lang.Validate;

public class ObjectSpecBuilder {

   private final ManagedObjectReference _moRef;
   private final boolean _skip;

   /**
    * @param skip true to leave moRef itself out of the result
    */
   public ObjectSpecBuilder(ManagedObjectReference moRef, boolean skip) {
      Validate.notNull(moRef, "moRef");
      _moRef = moRef;
      _skip = skip;
   }

   public PropertyCollector.ObjectSpec build() {
      PropertyCollector.ObjectSpec spec = new PropertyCollector.ObjectSpec();
      spec.obj = _moRef;
      spec.skip = _skip;
      return spec;
   }
}
