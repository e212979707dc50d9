/*
 * Maps a protection group's own state and its peer's state to a ProtectionGroupStatus through a
 * State-by-State grid that is filled once during class initialization. extractStatusByStates
 * orients the pair with ProtectionGroupUtil.isProtectionGroupInProtectedSiteState, reads one cell,
 * and throws if that pair was never listed. The table lists the same state pairs, in the same
 * order, as GroupStatePairsUtil. Unlike that class, it maps some pairs to different statuses and
 * fails instead of falling back to UNKNOWN.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.util;

import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupStatus;
import com.vmware.vim.binding.dr.replication.ProtectionGroup.State;

public class GroupStatusUtil {
    /**
     * The row is the protected-site state's ordinal and the column is the recovery-site state's
     * ordinal. Every cell stays null unless a row below fills it, and the grid grows automatically
     * with State.values() but new constants get no entries.
     */
    private static final ProtectionGroupStatus[][] STATES_MAP_OBJ
            =  new ProtectionGroupStatus[State.values().length][State.values().length];


    static {
        // Rows must be {State, State, ProtectionGroupStatus} in that order, or the positional
        // casts below fail at class initialization. Some pairs differ from GroupStatePairsUtil:
        // (reprotectedSource, shadowing) and its reverse give REPROTECTING here but READY there.
        // Likewise, (reprotectBegun, partiallyReversedReplication) gives REPROTECTING here but
        // PARTIALLY_REPROTECTED there. A change to one table therefore does not automatically
        // belong in the other.
        Object [][] states = new Object[][] {
                // protectedState, RecoveryState, Status
                {State.active, State.shadowing, ProtectionGroupStatus.READY},
                {State.active, State.recovering, ProtectionGroupStatus.RECOVERING},
                {State.active, State.partiallyRecovered, ProtectionGroupStatus.PARTIALLY_RECOVERED},
                {State.active, State.recovered, ProtectionGroupStatus.RECOVERED},
                {State.active, State.startingTest, ProtectionGroupStatus.TESTING},
                {State.active, State.testing, ProtectionGroupStatus.TEST_COMPLETE},
                {State.active, State.finishingTest, ProtectionGroupStatus.CLEANING_UP},
                {State.active, State.reprotectedDest, ProtectionGroupStatus.REPROTECTING},
                {State.deactivating, State.shadowing, ProtectionGroupStatus.RECOVERING},
                {State.deactivating, State.recovering, ProtectionGroupStatus.RECOVERING},
                {State.deactivating, State.partiallyRecovered, ProtectionGroupStatus.RECOVERING},
                {State.deactivating, State.recovered, ProtectionGroupStatus.RECOVERING},
                {State.deactivating, State.startingTest, ProtectionGroupStatus.TESTING},
                {State.deactivating, State.testing, ProtectionGroupStatus.TEST_COMPLETE},
                {State.deactivating, State.finishingTest, ProtectionGroupStatus.CLEANING_UP},
                {State.partiallyDeactivated, State.shadowing, ProtectionGroupStatus.PARTIALLY_RECOVERED},
                {State.partiallyDeactivated, State.recovering, ProtectionGroupStatus.RECOVERING},
                {State.partiallyDeactivated, State.partiallyRecovered, ProtectionGroupStatus.PARTIALLY_RECOVERED},
                {State.partiallyDeactivated, State.recovered, ProtectionGroupStatus.PARTIALLY_RECOVERED},
                {State.partiallyDeactivated, State.startingTest, ProtectionGroupStatus.TESTING},
                {State.partiallyDeactivated, State.testing, ProtectionGroupStatus.TEST_COMPLETE},
                {State.partiallyDeactivated, State.finishingTest, ProtectionGroupStatus.CLEANING_UP},
                {State.deactivated, State.shadowing, ProtectionGroupStatus.PARTIALLY_RECOVERED},
                {State.deactivated, State.recovering, ProtectionGroupStatus.RECOVERING},
                {State.deactivated, State.partiallyRecovered, ProtectionGroupStatus.PARTIALLY_RECOVERED},
                {State.deactivated, State.recovered,  ProtectionGroupStatus.RECOVERED},
                {State.deactivated, State.startingTest, ProtectionGroupStatus.TESTING},
                {State.deactivated, State.testing, ProtectionGroupStatus.TEST_COMPLETE},
                {State.deactivated, State.finishingTest, ProtectionGroupStatus.CLEANING_UP},
                {State.deactivated, State.reversingReplication, ProtectionGroupStatus.REPROTECTING},
                {State.deactivated, State.partiallyReversedReplication, ProtectionGroupStatus.PARTIALLY_REPROTECTED},
                {State.reprotectBegun, State.recovered, ProtectionGroupStatus.REPROTECTING},
                {State.reprotectBegun, State.reversingReplication, ProtectionGroupStatus.REPROTECTING},
                {State.reprotectBegun, State.partiallyReversedReplication, ProtectionGroupStatus.REPROTECTING},
                {State.reversedReplication, State.reprotectedDest, ProtectionGroupStatus.REPROTECTING},
                {State.reprotectedSource, State.reprotectedDest, ProtectionGroupStatus.REPROTECTING},
                {State.reprotectedSource, State.shadowing, ProtectionGroupStatus.REPROTECTING},
                {State.shadowing, State.reprotectedSource, ProtectionGroupStatus.REPROTECTING},
                {State.reprotectedSource, State.recovering, ProtectionGroupStatus.RECOVERING},
                {State.recovering, State.reprotectedSource, ProtectionGroupStatus.RECOVERING},
                {State.reprotectedSource, State.partiallyRecovered, ProtectionGroupStatus.RECOVERING},
                {State.partiallyRecovered, State.reprotectedSource, ProtectionGroupStatus.RECOVERING},
                {State.reprotectedSource, State.recovered, ProtectionGroupStatus.RECOVERED},
                {State.recovered, State.reprotectedSource, ProtectionGroupStatus.RECOVERED},
                {State.reprotectedSource, State.startingTest, ProtectionGroupStatus.TESTING},
                {State.startingTest, State.reprotectedSource, ProtectionGroupStatus.TESTING},
                {State.reprotectedSource, State.testing, ProtectionGroupStatus.TEST_COMPLETE},
                {State.testing, State.reprotectedSource, ProtectionGroupStatus.TEST_COMPLETE},
                {State.reprotectedSource, State.finishingTest, ProtectionGroupStatus.CLEANING_UP},
                {State.finishingTest, State.reprotectedSource, ProtectionGroupStatus.CLEANING_UP},
                {State.reprotectBegun, State.reversedReplication, ProtectionGroupStatus.REPROTECTING},
                {State.reversedReplication, State.reprotectBegun, ProtectionGroupStatus.REPROTECTING},
                {State.reprotectBegun, State.reprotectedSource, ProtectionGroupStatus.REPROTECTING},
                {State.reprotectedSource, State.reprotectBegun, ProtectionGroupStatus.REPROTECTING},
                {State.deactivated, State.reversedReplication, ProtectionGroupStatus.REPROTECTING},
                {State.reversedReplication, State.deactivated, ProtectionGroupStatus.REPROTECTING},

        };

        // Cells are set by position with no duplicate check, so a pair listed twice would keep
        // only its last status.
        for (Object[] entry : states) {
            STATES_MAP_OBJ[((State) entry[0]).ordinal()][((State) entry[1]).ordinal()] = (ProtectionGroupStatus) entry[2]; 
        }
    }

    /**
     * Both arguments must be non-null, because ordinal() is called on each of them on either
     * branch. The method never returns null: an unlisted pair throws instead.
     */
    public static ProtectionGroupStatus extractStatusByStates(State state, State peerState) {
        ProtectionGroupStatus result;
        // These are tracked separately so the exception message names the pair in
        // protected-then-recovery order even after the swap below.
        State protectedSiteState = state;
        State recoverySiteState = peerState;

        // When state counts as a protected-site state, it is the row. For example, (deactivated,
        // recovered) reads row deactivated, column recovered and gives RECOVERED.
        if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
            result = STATES_MAP_OBJ[state.ordinal()][peerState.ordinal()];
        } else {
            // The swapped branch makes argument order irrelevant for pairs oriented correctly.
            // With state = recovered and peerState = deactivated, and recovered rejected by the
            // check, it reads the same cell and also gives RECOVERED.
            result = STATES_MAP_OBJ[peerState.ordinal()][state.ordinal()];
            protectedSiteState = peerState;
            recoverySiteState = state;
        }
        // A missing cell, e.g. (active, active), raises IllegalArgumentException, which propagates
        // to the caller. Any new State combination therefore needs a row in the table above before
        // this method can return for it.
        if (result == null) {
            throw new IllegalArgumentException(String.format("No entry found in states map for [%s, %s]! " +
                    "Check if PG direction is calculated correctly, and if new map entry must be added!",
                    protectedSiteState, recoverySiteState));
        }

        return result;
    }
}
