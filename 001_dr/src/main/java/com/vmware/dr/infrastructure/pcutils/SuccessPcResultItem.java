/*
 * Carries the pages returned by a successful property retrieval and merges them into a
 * PcResultImpl. For every object in every page it records the object reference, logs each missing
 * property and stores it as an error, and stores each returned property value under the object and
 * property name.
 */
package com.vmware.dr.infrastructure.pcutils;

import com.vmware.dr.utils.MixedUtil;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuccessPcResultItem extends PcResultItem {
	
   private static final Logger LOGGER =
      LoggerFactory.getLogger(SuccessPcResultItem.class);
	
	final private Collection<PropertyCollector.RetrieveResult> _retrievedResult;
	
	public SuccessPcResultItem(String guid,
	   final Collection<PropertyCollector.RetrieveResult> retrievedResult) {
		super(guid);
		
		_retrievedResult = retrievedResult;
	}

	public Collection<PropertyCollector.RetrieveResult> getRetrievedResult() {
		return _retrievedResult;
	}

   /**
    * Applies result to given PcResult, RetrieveResult, RetrievResultItem,
    * method add all retrieve result items to PcResult
    *
    * @param pcResult
    * @return - result
    */
   @Override
   public PcResultImpl applyResult(PcResultImpl pcResult) {
      Collection<PropertyCollector.RetrieveResult> items =
         this.getRetrievedResult();

      for (PropertyCollector.RetrieveResult item: items) {
         for (PropertyCollector.ObjectContent content: item.objects) {
            // Every returned object goes through addMoRefInResult, while addMoRef runs only if
            // getMoRefs does not already contain it, so an object seen in several pages is added
            // there once.
            pcResult.addMoRefInResult(content.obj);
            if (!pcResult.getMoRefs().contains(content.obj)) {
               pcResult.addMoRef(content.obj);
            }

            // missingSet and propSet may each be null, so both are checked before iterating.
            if (content.missingSet != null) {
               for (PropertyCollector.MissingProperty missingProp: content.missingSet) {
                  LOGGER.warn("Adding missing property for [{}]. Property '{}'. Reason: {}.",
                        content.obj, missingProp.path, missingProp.fault);
                  pcResult.addPropertyError(content.obj, missingProp.path, missingProp.fault);
               }
            }

            if (content.propSet != null) {
               for (DynamicProperty prop: content.propSet) {
                  Object value = prop.getVal();
                  // Only the property named "name" is unescaped before storage, and its value is
                  // cast to String; all other values are stored exactly as returned.
                  if (prop.getName().equals("name")) {
                     value = MixedUtil.unescapeVimEntityNameSpecialChars((String)value);
                  }
                  pcResult.addPropertyValue(content.obj, prop.getName(), value);
               }
            }
         }
      }

      // Returns the same instance it was given, so several items can be applied to one result in
      // sequence.
      return pcResult;
   }
}
