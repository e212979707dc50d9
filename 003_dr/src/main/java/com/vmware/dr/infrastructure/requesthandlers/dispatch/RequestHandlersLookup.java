/*
 * Maps request paths to handler instances configured as servlet init parameters, where each
 * parameter name is a path and its value is a handler class name. The constructor loads each class
 * once, skips any that cannot be found, and passes the resulting keys to a CachingProducer, which
 * calls produce to instantiate a handler for a key. get looks handlers up with a path-only Key,
 * which works because Key equality ignores the class.
 */
package com.vmware.dr.infrastructure.requesthandlers.dispatch;

import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.utilities.CachingProducer;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestHandlersLookup {

   /**
    * Equality and hash use only the path, so the path-only Key built in get matches the stored key
    * that carries the class.
    */
   private static final class Key {
      final String path;
      final Class<? extends DrRequestHandler<?, ?>> handlerClass;

      /**
       * Hash is computed on the first hashCode call and kept; null means it has not been computed
       * yet.
       */
      private Integer _hash;

      Key(String path) {
         this(path, null);
      }

      Key(String path, Class<? extends DrRequestHandler<?, ?>> handlerClass) {
         this.path = path;
         this.handlerClass = handlerClass;
      }

      @Override
      public int hashCode() {
         if (_hash == null) {
            _hash = HashUtils.getHashCode(path);
         }
         return _hash;
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         }
         if (obj == null) {
            return false;
         }
         if (getClass() != obj.getClass()) {
            return false;
         }
         Key other = (Key) obj;

         return HashUtils.areEqual(path, other.path);
      }

      @Override
      public String toString() {
         Map<String, Object> members = new HashMap<String, Object>() {
            {
               put("path", path);
            }
         };

         return StringUtils.getToStringValue("RequestHandlersLookup.Key",
               members);
      }
   }

   private static final class CacheImpl
         extends CachingProducer<Key, DrRequestHandler<?, ?>> {
      CacheImpl(Set<Key> keys) {
         super(keys);
      }

      @Override
      protected DrRequestHandler<?, ?> produce(Key key) throws Exception {
         // newInstance needs an accessible no-argument constructor; any failure propagates as an
         // exception, which get logs and turns into null.
         return key.handlerClass.newInstance();
      }
   }

   private static final Logger LOGGER =
         LoggerFactory.getLogger(RequestHandlersLookup.class);

   private final CacheImpl _cache;

   public static RequestHandlersLookup create(ServletConfig config) {
      return new RequestHandlersLookup(config);
   }

   private RequestHandlersLookup(ServletConfig config) {
      Set<Key> keys = new HashSet<>();
      for (Enumeration<String> paramNamesEnum =
            config.getInitParameterNames(); paramNamesEnum
                  .hasMoreElements();) {
         String paramName = paramNamesEnum.nextElement();

         String path = paramName;
         String className = config.getInitParameter(path);

         Class<? extends DrRequestHandler<?, ?>> clazz;
         try {
            // The cast is unchecked, so whether the class implements DrRequestHandler is not
            // verified here.
            clazz = (Class<? extends DrRequestHandler<?, ?>>) Class
                  .forName(className);
         } catch (ClassNotFoundException e) {
            // A class that cannot be found is logged and skipped, so its path stays unregistered
            // and the servlet answers 404 for it.
            LOGGER.error("Request handler cannot be loaded: ", e);
            continue;
         }

         keys.add(new Key(path, clazz));
      }

      _cache = new CacheImpl(keys);
   }

   /**
    * Any exception from the cache is logged and converted to null, which callers treat as "no
    * handler".
    */
   public DrRequestHandler<?, ?> get(String path) {
      try {
         return _cache.get(new Key(path));
      } catch (Exception e) {
         LOGGER.error("Unable to get request handler", e);
         return null;
      }
   }
}
