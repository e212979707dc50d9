/*
 * Tests the two steps of PrivilegeCheckHelper: getPrivilegesMap reduces each entity's privilege
 * answers to one granted flag for a single privilege id, and hasVcPrivilegeOnEntities produces
 * those answers from a VcServer. The second half stands in for vCenter with
 * java.lang.reflect.Proxy objects, whose only non-null answers are the service and a rejected
 * getContent. It then feeds the resulting list back into getPrivilegesMap.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * A privilege counts as granted on an entity only when vCenter grants that privilege there; when
 * the check itself fails, no entity has it.
 */
public class PrivilegeCheckHelperTest {

   private static final String CONFIGURE = "VirtualMachine.Hbr.ConfigureReplication";

   @Test
   public void grantedOnlyWhereVcenterGrantsThePrivilege() {
      ManagedObjectReference vm1 = new ManagedObjectReference("VirtualMachine", "vm-1", "vc-1");
      ManagedObjectReference vm2 = new ManagedObjectReference("VirtualMachine", "vm-2", "vc-1");
      ManagedObjectReference vm3 = new ManagedObjectReference("VirtualMachine", "vm-3", "vc-1");

      // vm1 grants CONFIGURE. vm2 grants a different privilege but denies CONFIGURE, so a grant of
      // some other id must not count. vm3 carries an error and no availabilities at all.
      Map<ManagedObjectReference, Boolean> granted = PrivilegeCheckHelper.getPrivilegesMap(
            Arrays.asList(
                  new EntityPrivilege(vm1, new AuthorizationManager.PrivilegeAvailability[] {
                        availability(CONFIGURE, true)}, null),
                  new EntityPrivilege(vm2, new AuthorizationManager.PrivilegeAvailability[] {
                        availability("Datastore.FileManagement", true),
                        availability(CONFIGURE, false)}, null),
                  new EntityPrivilege(vm3, new AuthorizationManager.PrivilegeAvailability[0],
                        new RuntimeException("no answer"))),
            CONFIGURE);
      // vm2 and vm3 both expect false, so in the map a denied privilege and a failed check look
      // the same.
      Map<ManagedObjectReference, Boolean> expected = new HashMap<>();
      expected.put(vm1, true);
      expected.put(vm2, false);
      expected.put(vm3, false);
      assertEquals(expected, granted);

      // vCenter cannot be asked: every entity comes back with the error and without privileges.
      VcService service = (VcService) Proxy.newProxyInstance(VcService.class.getClassLoader(),
            new Class<?>[] {VcService.class}, (proxy, method, args) ->
                  "getContent".equals(method.getName()) ?
                        Promises.reject(new RuntimeException("vCenter down")) : null);
      // Every VcServer method except service() returns null, so the helper must reach vCenter only
      // through service().getContent().
      VcServer vcServer = (VcServer) Proxy.newProxyInstance(VcServer.class.getClassLoader(),
            new Class<?>[] {VcServer.class}, (proxy, method, args) ->
                  "service".equals(method.getName()) ? service : null);
      // The callback stores the list here; the assertions below depend on onSuccess having run
      // before hasVcPrivilegeOnEntities returns.
      AtomicReference<List<EntityPrivilege>> result = new AtomicReference<>();
      // Although getContent rejects, the helper is expected to succeed and carry the failure
      // inside each entity rather than reject the promise itself.
      PrivilegeCheckHelper.hasVcPrivilegeOnEntities(vcServer, new String[] {CONFIGURE}, vm1, vm2)
            .onSuccess(result::set);
      assertNotNull(result.get());
      // One entry comes back per entity passed in the varargs, here vm1 and vm2.
      assertEquals(2, result.get().size());
      assertEquals("vCenter down", result.get().get(0).getError().getMessage());
      Map<ManagedObjectReference, Boolean> none = new HashMap<>();
      none.put(vm1, false);
      none.put(vm2, false);
      // Passing the helper's own error-carrying output through getPrivilegesMap must deny every
      // entity.
      assertEquals(none, PrivilegeCheckHelper.getPrivilegesMap(result.get(), CONFIGURE));
   }

   /**
    * Fills the public fields privId and isGranted directly to build one vCenter answer.
    */
   private static AuthorizationManager.PrivilegeAvailability availability(String id,
                                                                         boolean granted) {
      AuthorizationManager.PrivilegeAvailability availability =
            new AuthorizationManager.PrivilegeAvailability();
      availability.privId = id;
      availability.isGranted = granted;
      return availability;
   }
}
