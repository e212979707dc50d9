/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryManager,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface RecoveryManager extends ManagedObject {
   void createRecoveryPlan(ManagedObjectReference location, RecoveryPlanSpec spec, ManagedObjectReference remoteSite, Future<ManagedObjectReference> result);
   void reconfigurePlan(ManagedObjectReference plan, RecoveryPlanSpec spec, Future<ManagedObjectReference> result);
   void destroyRecoveryPlan(ManagedObjectReference plan, Future<ManagedObjectReference> result);
   void movePlan(ManagedObjectReference plan, ManagedObjectReference target, Future<ManagedObjectReference> result);
   void forcePlanSynchronization(ManagedObjectReference plan, Future<ManagedObjectReference> result);
   void failover(ManagedObjectReference plan, RecoveryOptions options, Future<ManagedObjectReference> result);
   void test(ManagedObjectReference plan, RecoveryOptions options, Future<ManagedObjectReference> result);
   void cleanupTest(ManagedObjectReference plan, Boolean forced, Future<ManagedObjectReference> result);
   void reprotect(ManagedObjectReference plan, boolean forced, Future<ManagedObjectReference> result);
   void createRecoveryViewport(ManagedObjectReference plan, RecoveryViewport.Mode mode, Future<ManagedObjectReference> result);
   void getIpSubnetMapper(Future<ManagedObjectReference> result);
}
