/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.ProtectionGroup,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface ProtectionGroup extends ManagedObject {
   void move(ManagedObjectReference target, Future<ManagedObjectReference> result);
   void getState(Future<State> result);
   /** Name and description, read through the property collector (basicSettings.name). */
   void getBasicSettings(Future<BasicSettings> result);
   /** The roles the session's user has on the group, read through the property collector. */
   void getEffectiveRole(Future<int[]> result);
   /** The group's counterpart on the paired site, read through the property collector. */
   void getPeer(Future<Peer> result);

   public static class BasicSettings extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public String description;
   }

   public enum State {
      active, deactivating, partiallyDeactivated, deactivated, restoring, partiallyRestored, reprotectBegun,
      reprotectedSource, reversedReplication, shadowing, recovering, partiallyRecovered, recovered, demoting,
      partiallyDemoted, reversingReplication, partiallyReversedReplication, reprotectedDest, terminalRecovering,
      partiallyTerminalRecovered, terminalRecovered, startingTest, testing, finishingTest;
   }

   public static class Peer extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference group;
      public State state;
      /** The paired site (its remote site object), read through the property collector. */
      public ManagedObjectReference site;
      public ReplicationProviderGroupDetails providerDetails;

      public ManagedObjectReference getGroup() {
         return group;
      }

      public State getState() {
         return state;
      }
   }

   public static class ReplicationProviderGroupDetails extends DynamicData {
      private static final long serialVersionUID = 1L;
   }

   public static class ReplicationProviderGroupSettings extends DynamicData {
      private static final long serialVersionUID = 1L;
   }
}
