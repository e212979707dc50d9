/*
 * Merges a successful retrieval from one server into a PcResultImpl. Each returned object is
 * recorded as seen, its missing properties become property errors and its returned properties
 * become values.
 */
package com.vmware.dr.restapi.infrastructure.pc.utils;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuccessPcResultItem extends PcResultItem {

   private static final Logger LOGGER = LoggerFactory.getLogger(SuccessPcResultItem.class);

   private final Collection<PropertyCollector.RetrieveResult> _retrievedResult;

   public SuccessPcResultItem(String guid, Collection<PropertyCollector.RetrieveResult> retrievedResult) {
      super(guid);
      _retrievedResult = retrievedResult;
   }

   public Collection<PropertyCollector.RetrieveResult> getRetrievedResult() {
      return _retrievedResult;
   }

   @Override
   public PcResultImpl applyResult(PcResultImpl pcResult) {
      Collection<PropertyCollector.RetrieveResult> items =
            getRetrievedResult();

      // Every object is marked as present before anything else, so checkForNotFoundMoRefs later
      // skips it.
      for (PropertyCollector.RetrieveResult item : items) {
         for (PropertyCollector.ObjectContent content : item.objects) {
            pcResult.addMoRefInResult(content.obj);

            // Objects returned beyond the requested ones are added to the request, because
            // addPropertyError and addPropertyValue reject MoRefs outside it.
            if (!pcResult.getMoRefs().contains(content.obj)) {
               pcResult.addMoRef(content.obj);
            }

            if (content.missingSet != null) {
               // Each missing property becomes an error that getProperty throws for that property
               // path.
               for (PropertyCollector.MissingProperty missingProp : content.missingSet) {
                  LOGGER.warn("Adding missing property for [{}]. " +
                              "Property '{}'. Reason: {}.",
                        content.obj, missingProp.path, missingProp.fault);
                  pcResult.addPropertyError(content.obj, missingProp.path, missingProp.fault);
               }
            }
            if (content.propSet != null) {
               for (DynamicProperty prop : content.propSet) {
                  Object value = prop.getVal();
                  // Only the "name" property is unescaped through MixedUtil before it is stored;
                  // every other value is stored unchanged.
                  if (prop.getName().equals("name")) {
                     value = MixedUtil.unescapeVimEntityNameSpecialChars((String)value);
                  }
                  pcResult.addPropertyValue(content.obj, prop.getName(), value);
               }
            }
         }
      }
      return pcResult;
   }
}
