/*
 * Helpers for managed object references: type checks against the VMODL type of a binding class,
 * equality with or without the server GUID, the localized name of an entity type, and reading an
 * object's name through the property collector.
 */
package com.vmware.dr.restapi.infrastructure.utils;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.util.Objects;

import org.apache.commons.lang.Validate;

public class ManagedObjectUtil {

   private static final String NAME_PROPERTY = "name";
   private static final String ENTITY_TYPE_KEY_PREFIX = "entityType.";

   /**
    * The WSDL type name of a VMODL binding class, e.g. "Datastore" for the Datastore interface.
    *
    * @throws IllegalArgumentException when the class is not a VMODL type
    */
   public static String getTypeWsdlName(Class<?> vmodlClass) {
      Validate.notNull(vmodlClass, "vmodlClass");
      VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(vmodlClass);
      Validate.notNull(vmodlType, vmodlClass.getName() + " not found in VmodlTypeMap.");
      return vmodlType.getWsdlName();
   }

   /**
    * True when the reference's type is exactly the WSDL type of the given class; a null reference
    * is of no type.
    */
   public static boolean isOfType(ManagedObjectReference moRef, Class<?> vmodlClass) {
      return moRef != null && getTypeWsdlName(vmodlClass).equals(moRef.getType());
   }

   /**
    * Type, value and server GUID all match; two nulls are equal.
    */
   public static boolean areEqual(ManagedObjectReference left, ManagedObjectReference right) {
      return Objects.equals(left, right);
   }

   /**
    * Type and value match, whatever the server GUIDs; for references one side of which carries no
    * GUID. Two nulls are equal.
    */
   public static boolean partiallyEquals(ManagedObjectReference left,
         ManagedObjectReference right) {
      if (left == null || right == null) {
         return left == right;
      }
      return Objects.equals(left.getType(), right.getType())
            && Objects.equals(left.getValue(), right.getValue());
   }

   /**
    * The first of the references whose value is the given one, or null; the server GUID and type
    * are not compared.
    */
   public static ManagedObjectReference getByValue(ManagedObjectReference[] moRefs, String value) {
      if (moRefs == null) {
         return null;
      }
      for (ManagedObjectReference moRef : moRefs) {
         if (moRef != null && Objects.equals(moRef.getValue(), value)) {
            return moRef;
         }
      }
      return null;
   }

   public static boolean isDatacenterFolder(ManagedObjectReference moRef) {
      return VcVmodlUtil.isDatacenterFolder(moRef);
   }

   /**
    * The localized name of an entity type, e.g. "virtual machine" for "VirtualMachine"; a type
    * without a text in the bundle is returned as it is.
    */
   public static String getLocalizedEntityType(String wsdlType) {
      Validate.notEmpty(wsdlType, "wsdlType");
      String key = ENTITY_TYPE_KEY_PREFIX + wsdlType;
      String text = L10N.localize(key);
      return key.equals(text) ? wsdlType : text;
   }

   /**
    * Reads the object's name through the property collector of its server.
    */
   public static Promise<String> getName(ServersView view, ManagedObjectReference moRef) {
      return PCUtil.retrieveProperty(view, moRef, NAME_PROPERTY);
   }
}
