/*
 * Replacement of the vendor library's ManagedObjectType, written from this project's callers: the
 * type of a managed object. Its properties are what its binding interface reads with a getter,
 * getX() or getX(Future), named x.
 */
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.vmomi.core.Future;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ManagedObjectType extends VmodlType {
   private final VmodlTypeMap _typeMap;
   private volatile Map<String, ManagedProperty> _properties;

   ManagedObjectType(String wsdlName, Class<?> typeClass, VmodlTypeMap typeMap) {
      super(wsdlName, typeClass);
      _typeMap = typeMap;
   }

   @Override
   public Kind getKind() {
      return Kind.MANAGED_OBJECT;
   }

   public ManagedProperty[] getManagedProperties() {
      return properties().values().toArray(new ManagedProperty[0]);
   }

   /** The property of that name, or null if the type has none. */
   public ManagedProperty getManagedProperty(String name) {
      return properties().get(name);
   }

   private Map<String, ManagedProperty> properties() {
      Map<String, ManagedProperty> props = _properties;
      if (props == null) {
         props = new TreeMap<>();
         for (Method m : getTypeClass().getMethods()) {
            String name = m.getName();
            if (!name.startsWith("get") || name.length() == 3 || m.isDefault()) {
               continue;
            }
            Type valueType = null;
            Class<?>[] params = m.getParameterTypes();
            if (params.length == 0 && m.getReturnType() != void.class) {
               valueType = m.getGenericReturnType();
            } else if (params.length == 1 && params[0] == Future.class
                  && m.getGenericParameterTypes()[0] instanceof ParameterizedType) {
               valueType = ((ParameterizedType) m.getGenericParameterTypes()[0])
                     .getActualTypeArguments()[0];
            }
            if (valueType != null) {
               String prop = Character.toLowerCase(name.charAt(3)) + name.substring(4);
               props.putIfAbsent(prop, new ManagedProperty(prop, valueType, _typeMap));
            }
         }
         _properties = props;
      }
      return props;
   }
}
