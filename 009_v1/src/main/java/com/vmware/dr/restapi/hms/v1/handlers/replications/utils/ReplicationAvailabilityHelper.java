/*
 * Decides whether a replication action may be offered for a replication in a given status. The
 * public method groups the statuses into classes and passes the action to a per-class table. Each
 * table is a switch that returns true only for the actions it allows. Any action a table does not
 * list, and any status that is not routed, yields false. ONLINE_SYNC and OFFLINE_SYNC appear in no
 * table, so they are never available.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.utils;

import com.vmware.dr.restapi.hms.v1.models.ReplicationStatus;

public class ReplicationAvailabilityHelper {

   /**
    * This class answers, for each currently supported replication action, if the action is available for
    * the replications in the current state or not.
    */

   public enum ReplicationAction {
      RECONFIGURE,
      PAUSE,
      RESUME,
      REMOVE,
      DESTROY,
      SYNC,
      ONLINE_SYNC,
      OFFLINE_SYNC,
      RECOVER_VM,
      TEST_RECOVER_VM,
      TEST_CLEANUP,
      REVERSE
   }

   /**
    * Statuses that share a case share one table: OK and RPO_VIOLATION, the four sync statuses, the
    * two not-active statuses and the two error statuses. A null status throws
    * NullPointerException, as switching on a null enum does. Example: RESUME with PAUSED reaches
    * getPausedAvailability and returns true; with OK it returns false.
    */
   public static boolean getReplicationAvailability(ReplicationAction replicationAction, ReplicationStatus replicationStatus) {
      switch (replicationStatus) {
         case OK:
         case RPO_VIOLATION:
            return getOkAvailability(replicationAction);
         case INITIAL_FULL_SYNC:
            return getInitialSyncAvailability(replicationAction);
         case FULL_SYNC:
         case FULL_SYNC_RPO_VIOLATION:
         case SYNC:
         case SYNC_RPO_VIOLATION:
            return getSyncAvailability(replicationAction);
         case NOT_ACTIVE:
         case NOT_ACTIVE_RPO_VIOLATION:
            return getNotActiveAvailability(replicationAction);
         case PAUSED:
            return getPausedAvailability(replicationAction);
         case CONFIGURING:
            return getConfiguringAvailability(replicationAction);
         case RECOVERED:
            return getRecoveredAvailability(replicationAction);
         case ERROR_RPO_VIOLATION:
         case ERROR:
            return getErrorAvailability(replicationAction);
         // Recovering, disk resizing and any unlisted status allow no action at all.
         case RECOVERING:
         case DISK_RESIZING:
            return false;
         default:
            return false;
      }
   }

   /**
    * Gives the same answers as getNotActiveAvailability; RESUME and REVERSE are refused.
    */
   private static boolean getOkAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case PAUSE:
         case REMOVE:
         case DESTROY:
         case SYNC:
         case RECOVER_VM:
         case TEST_RECOVER_VM:
         case TEST_CLEANUP:
            return true;
         case RESUME:
         case REVERSE:
            return false;
         default:
            return false;
      }
   }

   /**
    * Differs from the OK table only in refusing SYNC while a sync is already running.
    */
   private static boolean getSyncAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case PAUSE:
         case REMOVE:
         case DESTROY:
         case RECOVER_VM:
         case TEST_RECOVER_VM:
         case TEST_CLEANUP:
            return true;
         case SYNC:
         case RESUME:
         case REVERSE:
            return false;
         default:
            return false;
      }
   }

   /**
    * During the initial full sync, SYNC, RECOVER_VM and TEST_RECOVER_VM are not listed, so they
    * fall to the default false.
    */
   private static boolean getInitialSyncAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case PAUSE:
         case REMOVE:
         case DESTROY:
         case TEST_CLEANUP:
            return true;
         case RESUME:
         case REVERSE:
            return false;
         default:
            return false;
      }
   }

   private static boolean getNotActiveAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case PAUSE:
         case REMOVE:
         case DESTROY:
         case SYNC:
         case RECOVER_VM:
         case TEST_RECOVER_VM:
         case TEST_CLEANUP:
            return true;
         case RESUME:
         case REVERSE:
            return false;
         default:
            return false;
      }
   }

   /**
    * The only table that allows RESUME; PAUSE and SYNC are refused here.
    */
   private static boolean getPausedAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case REMOVE:
         case DESTROY:
         case RECOVER_VM:
         case TEST_RECOVER_VM:
         case TEST_CLEANUP:
         case RESUME:
            return true;
         case PAUSE:
         case SYNC:
         case REVERSE:
            return false;
         default:
            return false;
      }
   }

   /**
    * Matches the paused table without RESUME: recovery, test and removal actions stay open, while
    * PAUSE, SYNC and REVERSE are refused.
    */
   private static boolean getErrorAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case REMOVE:
         case DESTROY:
         case RECOVER_VM:
         case TEST_RECOVER_VM:
         case TEST_CLEANUP:
            return true;
         case PAUSE:
         case SYNC:
         case RESUME:
         case REVERSE:
            return false;
         default:
            return false;
      }
   }

   /**
    * While a replication is configuring, only REMOVE and DESTROY are allowed.
    */
   private static boolean getConfiguringAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case PAUSE:
         case SYNC:
         case RECOVER_VM:
         case TEST_RECOVER_VM:
         case TEST_CLEANUP:
         case RESUME:
         case REVERSE:
            return false;
         case REMOVE:
         case DESTROY:
            return true;
         default:
            return false;
      }
   }

   /**
    * The only table that allows REVERSE; apart from it, only REMOVE and DESTROY are allowed.
    */
   private static boolean getRecoveredAvailability(ReplicationAction replicationAction) {
      switch (replicationAction) {
         case RECONFIGURE:
         case PAUSE:
         case SYNC:
         case RECOVER_VM:
         case TEST_RECOVER_VM:
         case TEST_CLEANUP:
         case RESUME:
            return false;
         case REMOVE:
         case DESTROY:
         case REVERSE:
            return true;
         default:
            return false;
      }
   }
}
