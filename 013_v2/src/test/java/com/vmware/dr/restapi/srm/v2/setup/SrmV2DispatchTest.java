/*
 * Constructs the v2 resource configuration, whose registrars fill the static handler registry,
 * then swaps every registered factory for a wrapper that throws instead of building a handler.
 * Each mounted endpoint class that implements DrRestHandler is instantiated, and every JAX-RS
 * operation of each of its interfaces is invoked with arguments made up from the parameter types.
 * The exception each call ends with sorts the operation into one of four groups: not registered,
 * served by v1, dispatched with or without missing arguments, or never reached the registry. The
 * order of the first two steps matters, because replaceAll only wraps the factories already in the
 * map.
 */
package com.vmware.dr.restapi.srm.v2.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.restapi.infrastructure.jersey.params.ResultModifierParam;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRestHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.GET;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;

import org.junit.jupiter.api.Test;

/**
 * Every operation of every endpoint that SrmV2ResourceConfig mounts finds a request handler once
 * the configuration has run its registrars, and hands it every constructor argument its factory
 * names.
 */
public class SrmV2DispatchTest {

   /**
    * Operations the v2 endpoints serve with the srm v1 handlers: looked up without a version, they
    * are registered by 012_v1's registrar, which the application runs beside this part's.
    */
   private static final Set<String> SERVED_BY_SRM_V1 = new TreeSet<>(Arrays.asList(
         "cancelRecoveryPlan", "createFolderMapping", "createNetworkMapping", "createRemoteSession",
         "createResourceMapping", "createSession", "createStoragePolicyMapping",
         "createTestNetworkMappings", "deleteFolderMapping", "deleteNetworkMapping",
         "deleteResourceMapping", "deleteSession", "deleteStoragePolicyMapping",
         "deleteTestNetworkMapping", "getAllGroups", "getAllRecoveryPlans",
         "getAllVvolFaultDomainReplicationGroups", "getAllVvolFaultDomains", "getDatastoreGroup",
         "getDatastoreGroups", "getFolderMapping", "getFolderMappings", "getGroup", "getGroupIssues",
         "getGroupRelatedRecoveryPlans", "getGroupVm", "getGroupVms", "getNetworkIpSubnetMapping",
         "getNetworkMapping", "getNetworkMappings", "getPlaceholderDatastore",
         "getPlaceholderDatastores", "getPlanHistoryRecord", "getPlanRelatedProtectionGroups",
         "getPlanRelatedTestNetworks", "getPlanVirtualMachine", "getPlanVirtualMachineDependentVms",
         "getPlanVirtualMachineIpCustomization", "getPlanVirtualMachineRecoveryPriority",
         "getPlanVirtualMachineRecoverySettings", "getPlanVirtualMachineSummarizedRecoverySettings",
         "getPlanVirtualMachines", "getRecoveryPlan", "getRecoveryPlanIssues", "getRemoteSession",
         "getReplicatedVms", "getResourceMapping", "getResourceMappings", "getSession",
         "getStoragePolicyMapping", "getStoragePolicyMappings", "getTestNetworkMapping",
         "getTestNetworkMappings", "getVcStoragePolicies", "getVcStoragePolicy",
         "getVcenterComputeInventory", "getVcenterComputeItem", "getVcenterDatastoreItem",
         "getVcenterDatastores", "getVcenterNetworkInventory", "getVcenterNetworkItem",
         "getVcenterVmFolder", "getVcenterVmFolderInventory", "getVmProtectionSettings",
         "getVvolFaultDomain", "getVvolFaultDomainReplicationGroup", "getVvolReplicationGroup",
         "getVvolReplicationGroups", "planVirtualMachineCheckDependentVms",
         "removeNetworkIpSubnetMapping", "retrieveUnassignedDatastoreGroups",
         "updateNetworkIpSubnetMapping"));

   /**
    * Declared only to put the task result models into the OpenAPI description; its
    * implementation serves nothing.
    */
   private static final String SPEC_ONLY_OPERATION = "InventoryMappingsApi.hiddenEndpoint";

   /**
    * Group 1 captures the handler name and group 2 the version, and \w* lets the version be empty.
    * For example, "No handler registered for getSession with version {}" yields getSession and an
    * empty string, which is the unversioned case checked against SERVED_BY_SRM_V1.
    */
   private static final Pattern NOT_REGISTERED =
         Pattern.compile("No handler registered for (\\w+) with version \\{(\\w*)\\}");

   @Test
   public void everyMountedOperationFindsARegisteredHandler() throws Exception {
      // Must come before the wrapping, so the registry already holds every factory the
      // configuration registers.
      SrmV2ResourceConfig config = new SrmV2ResourceConfig();
      checkArgumentsInsteadOfBuildingHandlers();

      List<String> notRegistered = new ArrayList<>();
      List<String> missingArguments = new ArrayList<>();
      Set<String> servedByV1 = new TreeSet<>();
      List<String> notDispatched = new ArrayList<>();
      int endpoints = 0;
      int operations = 0;
      for (Class<?> endpoint : config.getClasses()) {
         // getClasses can return classes other than endpoints, and only DrRestHandler classes
         // count toward the 17 asserted below.
         if (!DrRestHandler.class.isAssignableFrom(endpoint)) {
            continue;
         }
         endpoints++;
         // Needs a no-argument constructor, and one instance serves all operations of the
         // endpoint.
         Object impl = endpoint.getDeclaredConstructor().newInstance();
         for (Class<?> api : endpoint.getInterfaces()) {
            // getMethods includes the methods an API interface inherits, and isOperation keeps
            // only those with an HTTP method annotation.
            for (Method operation : api.getMethods()) {
               if (!isOperation(operation)) {
                  continue;
               }
               // Counted before the spec-only skip, so that operation is included in the total.
               operations++;
               String where = api.getSimpleName() + "." + operation.getName();
               if (where.equals(SPEC_ONLY_OPERATION)) {
                  continue;
               }
               try {
                  // Reflection wraps anything the operation throws in InvocationTargetException,
                  // and the wrapped factories never return a handler, so a lookup always ends in a
                  // throw.
                  operation.invoke(impl, arguments(operation));
               } catch (InvocationTargetException e) {
                  Throwable cause = e.getCause();
                  // String.valueOf turns a null message into "null", which does not match, so it
                  // never causes a NullPointerException here.
                  Matcher m = NOT_REGISTERED.matcher(String.valueOf(cause.getMessage()));
                  // find rather than matches, so the expected text may be surrounded by other
                  // words.
                  if (cause instanceof UnsupportedOperationException && m.find()) {
                     // A listed name looked up with a non-empty version is still reported as not
                     // registered. Only an empty version sends it to the v1 set.
                     if (m.group(2).isEmpty() && SERVED_BY_SRM_V1.contains(m.group(1))) {
                        servedByV1.add(m.group(1));
                     } else {
                        notRegistered.add(where + " -> " + m.group(1) + " {" + m.group(2) + "}");
                     }
                  } else if (cause instanceof Dispatched) {
                     // An empty list means every constructor argument received a value.
                     List<String> missing = ((Dispatched) cause)._missing;
                     if (!missing.isEmpty()) {
                        missingArguments.add(where + " -> " + missing);
                     }
                  } else {
                     // Any other exception means the operation failed before the registry ever
                     // built a factory instance.
                     notDispatched.add(where + ": " + cause);
                  }
                  // Skips the next line, which is reached only when the operation returns
                  // normally.
                  continue;
               }
               // Returning normally means no wrapped factory was asked for an instance.
               notDispatched.add(where + ": returned without asking the registry");
            }
         }
      }

      // Counts only DrRestHandler classes, so adding or removing an endpoint requires changing
      // this number.
      assertEquals(17, endpoints, "endpoint classes mounted");
      // A loose lower bound, so the test cannot pass vacuously when the scan finds no operations.
      assertTrue(operations > 100, "operations found: " + operations);
      assertTrue(notRegistered.isEmpty(), "operations without a registered handler: " + notRegistered);
      assertTrue(notDispatched.isEmpty(), "operations that did not reach the registry: " + notDispatched);
      assertTrue(missingArguments.isEmpty(), "handler arguments not passed: " + missingArguments);
      // Every name listed as served by srm v1 is indeed looked up without a version and not
      // registered by this part, so the list holds nothing this part serves itself.
      assertEquals(SERVED_BY_SRM_V1, servedByV1);
      assertFalse(servedByV1.contains("getServerInfo"));
   }

   /**
    * Only these four annotations count, so methods with any other HTTP annotation, or none, are
    * not called.
    */
   private static boolean isOperation(Method method) {
      return method.isAnnotationPresent(GET.class) || method.isAnnotationPresent(POST.class)
            || method.isAnnotationPresent(PUT.class) || method.isAnnotationPresent(DELETE.class);
   }

   /**
    * Wraps every registered factory so that a lookup reports which of the factory's constructor
    * arguments the operation's property map left out, instead of building and running a handler.
    */
   @SuppressWarnings("unchecked")
   private static void checkArgumentsInsteadOfBuildingHandlers() throws Exception {
      // The map lives in a static field, hence get(null) below. setAccessible is needed because
      // the field is not visible here.
      Field registry = DrRequestHandlersRegistry.class.getDeclaredField("_handlersRegistry");
      registry.setAccessible(true);
      // Called reflectively because this protected method cannot be invoked on another factory
      // instance from an anonymous subclass in a different package.
      Method constructorArgs = DrHandlerFactory.class.getDeclaredMethod("getConstructorArgs");
      constructorArgs.setAccessible(true);
      ((Map<String, DrHandlerFactory>) registry.get(null)).replaceAll(
            (key, factory) -> new DrHandlerFactory() {
               @Override
               public String getName() {
                  return factory.getName();
               }

               @Override
               protected List<String> getConstructorArgs() {
                  try {
                     return (List<String>) constructorArgs.invoke(factory);
                  } catch (ReflectiveOperationException e) {
                     // Turns the checked reflective failure into an unchecked one so the override
                     // keeps its signature.
                     throw new IllegalStateException(e);
                  }
               }

               @Override
               protected DrRequestHandler getInstance(List<Object> values) {
                  // Names and values are paired by position, so values must have at least as many
                  // entries as names.
                  List<String> names = getConstructorArgs();
                  List<String> missing = new ArrayList<>();
                  for (int i = 0; i < names.size(); i++) {
                     // Only null counts as missing. An empty string, false or 0 counts as passed.
                     if (values.get(i) == null) {
                        missing.add(names.get(i));
                     }
                  }
                  // Always throws, so no handler is built or run, and the test receives this
                  // exception as the cause of the InvocationTargetException.
                  throw new Dispatched(missing);
               }
            });
   }

   /**
    * Thrown by a wrapped factory once the registry has found it.
    */
   private static final class Dispatched extends RuntimeException {
      /**
       * The argument names whose value was null, kept in the factory's order.
       */
      private final List<String> _missing;

      Dispatched(List<String> missing) {
         _missing = missing;
      }
   }

   /**
    * Path parameter beans get every id filled in and result modifiers are empty, so every value
    * an operation puts into its property map is set; bodies and the AsyncResponse are null, and
    * plain values and enums get a fixed value.
    */
   private static Object[] arguments(Method operation) throws Exception {
      // Types not matched below, such as request bodies, keep the null from the new array.
      Class<?>[] types = operation.getParameterTypes();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
         Class<?> type = types[i];
         if (type == String.class) {
            // The index makes each plain string distinct. For example, the third parameter gets
            // "id-2".
            args[i] = "id-" + i;
         } else if (type == boolean.class) {
            args[i] = false;
         } else if (type == int.class) {
            args[i] = 0;
         } else if (type.isEnum()) {
            // Any constant will do. The first one is taken.
            args[i] = type.getEnumConstants()[0];
         } else if (type == ResultModifierParam.class) {
            args[i] = new ResultModifierParam();
         } else if (type.getName().startsWith("com.vmware.dr.restapi.srm.v2.interfaces.params.")) {
            Object params = type.getDeclaredConstructor().newInstance();
            // Walks up to Object so that String fields declared in superclasses are filled too.
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
               for (Field field : c.getDeclaredFields()) {
                  // Static fields are skipped, and fields that are not Strings keep their
                  // defaults. For example, a field siteId in parameter 1 gets "siteId-1".
                  if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                     field.setAccessible(true);
                     field.set(params, field.getName() + "-" + i);
                  }
               }
            }
            args[i] = params;
         }
      }
      return args;
   }
}
