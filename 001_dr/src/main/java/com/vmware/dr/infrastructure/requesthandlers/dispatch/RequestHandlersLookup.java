/*
 * Maps request paths to handler instances. The constructor reads every servlet init parameter as a
 * mapping from path to class name, loads each class, and passes the resulting keys to a
 * CachingProducer. get looks up a path-only Key; because equality and hashing use only the path,
 * that key equals the stored key for the same path.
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

   private static final Logger LOGGER =
         LoggerFactory.getLogger(RequestHandlersLookup.class);

   /**
    * A Key's identity is its path alone; handlerClass is carried only so that produce can
    * instantiate it.
    */
   private static final class Key {

      final String path;
      final Class<? extends DrRequestHandler<?, ?, ?>> handlerClass;
      private Integer _hash;

      Key(String path) {
         this(path, null);
      }

      Key(String path, Class<? extends DrRequestHandler<?, ?, ?>> handlerClass) {
         this.path = path;
         this.handlerClass = handlerClass;
      }

      @Override
      public int hashCode() {
         // The hash is computed on first use and then reused; path never changes after
         // construction, so the cached value stays valid.
         if (_hash == null)
            _hash = HashUtils.getHashCode(path);
         return _hash.intValue();
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj)
            return true;
         if (obj == null)
            return false;
         if (getClass() != obj.getClass())
            return false;
         Key other = (Key)obj;
         return HashUtils.areEqual(path, other.path);
      }

      @Override
      public String toString() {
         // Only the path appears in the string form; the handler class is left out.
         Map<String, Object> members = new HashMap<String, Object>() {
            {
               put("path", Key.this.path);
            }
         };
         return StringUtils.getToStringValue("RequestHandlersLookup.Key", members);
      }
   }

   private static final class CacheImpl extends
         CachingProducer<Key, DrRequestHandler<?, ?, ?>> {

      CacheImpl(Set<Key> keys) {
         super(keys);
      }

      @Override
      protected DrRequestHandler<?, ?, ?> produce(Key key) throws Exception {
         // Creates the handler through its no-argument constructor; any failure is thrown out of
         // produce.
         return key.handlerClass.newInstance();
      }
   }

   private final CacheImpl _cache;

   public static RequestHandlersLookup create(ServletConfig config) {
      return new RequestHandlersLookup(config);
   }

   private RequestHandlersLookup(ServletConfig config) {
      Set<Key> keys = new HashSet<>();
      // A class that cannot be loaded is logged and its path left unregistered, so requests to
      // that path find no handler.
      Enumeration<String> paramNamesEnum = config.getInitParameterNames();
      while (paramNamesEnum.hasMoreElements()) {
         String path = paramNamesEnum.nextElement();
         String className = config.getInitParameter(path);
         Class<? extends DrRequestHandler<?, ?, ?>> clazz;
         try {
            // The cast is unchecked, so loading does not verify that the class implements
            // DrRequestHandler.
            clazz =
                  (Class<? extends DrRequestHandler<?, ?, ?>>)Class.forName(className);
         } catch (ClassNotFoundException e) {
            LOGGER.error("Request handler cannot be loaded: ", e);
            continue;
         }
         keys.add(new Key(path, clazz));
      }
      _cache = new CacheImpl(keys);
   }

   public DrRequestHandler<?, ?, ?> get(String path) {
      try {
         // Any exception from the cache is logged and turned into null, which the servlet treats
         // as no handler: a 404 in doPost, or a rejected promise in dispatch.
         return _cache.get(new Key(path));
      } catch (Exception e) {
         LOGGER.error("Unable to get request handler", e);
         return null;
      }
   }
}
