/*
 * Replacement of the vendor library's VmodlTypeMap, written from this project's callers: finds the
 * VMODL type of a binding class, or of a WSDL name. The WSDL name of a binding class
 * com.vmware.vim.binding.<area>.<sub...>.<Name> is <Name> in the vim and vmodl areas and
 * <Area><Sub...><Name> in the others (dr.recovery.RecoveryPlan is DrRecoveryRecoveryPlan), except
 * that a class right in its area's package whose name starts with the area's keeps its name
 * (hms.HmsTask is HmsTask), and that the classes of vim.host and dataservice.tagging take the
 * prefixes Host and InventoryService (vim.host.DatastoreBrowser is HostDatastoreBrowser); a nested
 * class appends its name to its outer class's. WSDL names
 * are looked up among the binding classes found on the class path.
 */
package com.vmware.vim.vmomi.core.types;

import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class VmodlTypeMap {
   /** Hands out the type map every VMODL context shares. */
   public static final class Factory {
      private static final VmodlTypeMap TYPE_MAP = new VmodlTypeMap();

      private Factory() {
      }

      public static VmodlTypeMap getTypeMap() {
         return TYPE_MAP;
      }
   }

   private static final String BINDING_PACKAGE = "com.vmware.vim.binding.";
   private static final String BINDING_PATH = BINDING_PACKAGE.replace('.', '/');
   private static final Set<String> UNPREFIXED_AREAS = Set.of("vim", "vmodl");
   /**
    * Packages whose classes' WSDL names carry another prefix, as the callers name them: the
    * property specs ask for HostDatastoreBrowser (vim.host.DatastoreBrowser) and the tag manager's
    * reference is of type InventoryServiceTagManager (dataservice.tagging.TagManager).
    */
   private static final Map<String, String> PACKAGE_PREFIXES = Map.of(
         "vim.host", "Host",
         "dataservice.tagging", "InventoryService");

   private final Map<Class<?>, VmodlType> _typeByClass = new ConcurrentHashMap<>();
   private volatile Map<String, String> _classNameByWsdlName;

   VmodlTypeMap() {
   }

   /** The type of that WSDL name, or null if no binding class has that name. */
   public VmodlType getVmodlType(String wsdlName) {
      if (wsdlName == null) {
         return null;
      }
      String className = index().get(wsdlName);
      if (className == null) {
         return null;
      }
      try {
         return getVmodlType(Class.forName(className, false, classLoader()));
      } catch (ClassNotFoundException | LinkageError e) {
         return null;
      }
   }

   /** The type of a binding class (or array, enum or simple value class). */
   public VmodlType getVmodlType(Class<?> clazz) {
      if (clazz == null) {
         return null;
      }
      VmodlType type = _typeByClass.get(clazz);
      if (type == null) {
         type = createType(clazz);
         if (type != null) {
            VmodlType prev = _typeByClass.putIfAbsent(clazz, type);
            type = prev != null ? prev : type;
         }
      }
      return type;
   }

   /** The type of a field's or getter's generic Java type. */
   VmodlType getVmodlType(Type javaType) {
      if (javaType instanceof Class) {
         return getVmodlType((Class<?>) javaType);
      }
      if (javaType instanceof ParameterizedType) {
         return getVmodlType(((ParameterizedType) javaType).getRawType());
      }
      if (javaType instanceof GenericArrayType) {
         VmodlType component =
               getVmodlType(((GenericArrayType) javaType).getGenericComponentType());
         return component == null ? null : new VmodlArrayType(Object[].class, component);
      }
      return getVmodlType(Object.class);
   }

   private VmodlType createType(Class<?> clazz) {
      if (clazz.isArray()) {
         VmodlType component = getVmodlType(clazz.getComponentType());
         return component == null ? null : new VmodlArrayType(clazz, component);
      }
      String wsdlName = wsdlName(clazz.getName());
      if (wsdlName == null) {
         wsdlName = clazz.getSimpleName();
      }
      if (ManagedObject.class.isAssignableFrom(clazz) && clazz.isInterface()) {
         return new ManagedObjectType(wsdlName, clazz, this);
      }
      if (DataObject.class.isAssignableFrom(clazz)) {
         return new DataObjectType(wsdlName, clazz, this);
      }
      if (clazz.isEnum()) {
         return new SimpleType(wsdlName, clazz, VmodlType.Kind.ENUM);
      }
      return new SimpleType(wsdlName, clazz, VmodlType.Kind.PRIMITIVE);
   }

   /** The WSDL name of a binding class by its binary name, or null if it is none. */
   static String wsdlName(String className) {
      if (!className.startsWith(BINDING_PACKAGE)) {
         return null;
      }
      String[] parts = className.substring(BINDING_PACKAGE.length()).split("\\.");
      if (parts.length < 2 || parts[0].equals("impl")) {
         return null;
      }
      StringBuilder name = new StringBuilder();
      String packagePrefix =
            PACKAGE_PREFIXES.get(String.join(".", java.util.Arrays.copyOf(parts, parts.length - 1)));
      if (packagePrefix != null) {
         name.append(packagePrefix);
      } else if (!UNPREFIXED_AREAS.contains(parts[0])) {
         for (int i = 0; i < parts.length - 1; i++) {
            name.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
         }
         // A class right in its area's package that already carries the area's name keeps its
         // name (hms.HmsTask is HmsTask).
         if (parts.length == 2 && parts[1].startsWith(name.toString())) {
            name.setLength(0);
         }
      }
      for (String nested : parts[parts.length - 1].split("\\$")) {
         if (nested.isEmpty() || Character.isDigit(nested.charAt(0))) {
            return null;
         }
         name.append(nested);
      }
      return name.toString();
   }

   private static ClassLoader classLoader() {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      return loader != null ? loader : VmodlTypeMap.class.getClassLoader();
   }

   private Map<String, String> index() {
      Map<String, String> index = _classNameByWsdlName;
      if (index == null) {
         synchronized (this) {
            index = _classNameByWsdlName;
            if (index == null) {
               index = buildIndex();
               _classNameByWsdlName = index;
            }
         }
      }
      return index;
   }

   /**
    * Lists the binding classes in every class path root that holds the binding package. Where two
    * classes share a WSDL name, the one in the shallower package wins.
    */
   private static Map<String, String> buildIndex() {
      Set<String> classNames = new LinkedHashSet<>();
      Set<ClassLoader> loaders = new LinkedHashSet<>();
      loaders.add(classLoader());
      loaders.add(VmodlTypeMap.class.getClassLoader());
      for (ClassLoader loader : loaders) {
         try {
            Enumeration<URL> roots = loader.getResources(BINDING_PATH.substring(0,
                  BINDING_PATH.length() - 1));
            while (roots.hasMoreElements()) {
               listClasses(roots.nextElement(), classNames);
            }
         } catch (IOException e) {
            throw new IllegalStateException("Cannot list the VMODL binding classes", e);
         }
      }
      Map<String, String> index = new HashMap<>();
      for (String className : classNames) {
         String wsdlName = wsdlName(className);
         if (wsdlName == null) {
            continue;
         }
         String prev = index.get(wsdlName);
         if (prev == null || depth(className) < depth(prev)) {
            index.put(wsdlName, className);
         }
      }
      return index;
   }

   private static int depth(String className) {
      return className.split("\\.").length;
   }

   private static void listClasses(URL root, Set<String> classNames) throws IOException {
      if ("file".equals(root.getProtocol())) {
         Path dir;
         try {
            dir = Paths.get(root.toURI());
         } catch (URISyntaxException e) {
            dir = new File(root.getPath()).toPath();
         }
         Path base = dir;
         for (int i = 0; i < BINDING_PATH.split("/").length; i++) {
            base = base.getParent();
         }
         Path classRoot = base;
         try (Stream<Path> files = Files.walk(dir)) {
            files.filter(p -> p.toString().endsWith(".class"))
                  .forEach(p -> classNames.add(toClassName(
                        classRoot.relativize(p).toString().replace(File.separatorChar, '/'))));
         }
         return;
      }
      URLConnection connection = root.openConnection();
      if (connection instanceof JarURLConnection) {
         connection.setUseCaches(false);
         try (JarFile jar = ((JarURLConnection) connection).getJarFile()) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
               String entry = entries.nextElement().getName();
               if (entry.startsWith(BINDING_PATH) && entry.endsWith(".class")) {
                  classNames.add(toClassName(entry));
               }
            }
         }
      }
   }

   private static String toClassName(String path) {
      return path.substring(0, path.length() - ".class".length()).replace('/', '.');
   }
}
