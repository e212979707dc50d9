/*
 * Turns a protection group's own state and its peer site's state into one
 * ProtectionGroupRecoveryStatus by looking it up in a table built once when the class loads. The
 * static block copies the listed (protected-site state, recovery-site state, status) rows into a
 * square array indexed by State ordinals. extractRecoveryStatusByStates then uses
 * ProtectionGroupUtil.isProtectionGroupInProtectedSiteState to decide which argument is the row
 * and reads a single cell. The array is written only during class initialization and only read
 * afterwards. A null argument or an unlisted pair yields UNKNOWN with a logged warning rather than
 * null.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.util;

import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupRecoveryStatus;
import com.vmware.vim.binding.dr.replication.ProtectionGroup.State;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// This is a map of PG states pairs and the corresponding PG recovery status
public class GroupStatePairsUtil {
    private final static Logger LOGGER =
            LoggerFactory.getLogger(GroupStatePairsUtil.class);

    /**
     * The row index is the protected-site state's ordinal and the column is the recovery-site
     * state's ordinal. The grid holds one cell for every pair of State constants, all null until
     * the static block fills the listed pairs, so every combination not listed stays null. Because
     * it is sized from State.values(), a new State constant enlarges the grid but gets no entries
     * until a row is added.
     */
    private static final ProtectionGroupRecoveryStatus[][] RECOVERY_STATUSES_MAP
            = new ProtectionGroupRecoveryStatus[State.values().length][State.values().length];

    static {
        // Each row must be exactly {State, State, ProtectionGroupRecoveryStatus} in that order,
        // because the loop below casts by position; a wrong type throws ClassCastException during
        // class initialization and leaves the class unusable. Several pairs are listed in both
        // orders, e.g. (reprotectedSource, shadowing) and (shadowing, reprotectedSource) both give
        // READY, so those lookups succeed whichever side the direction check treats as protected.
        Object[][] states = new Object[][] {
                //protectedState, recoverySiteState, recoveryStatus
                {State.active, State.shadowing, ProtectionGroupRecoveryStatus.READY},
                {State.active, State.recovering, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.active, State.partiallyRecovered, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.active, State.recovered, ProtectionGroupRecoveryStatus.RECOVERY_COMPLETE},
                {State.active, State.startingTest, ProtectionGroupRecoveryStatus.TEST_IN_PROGRESS},
                {State.active, State.testing, ProtectionGroupRecoveryStatus.TEST_COMPLETE},
                {State.active, State.finishingTest, ProtectionGroupRecoveryStatus.CLEANUP},
                {State.active, State.reprotectedDest, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.deactivating, State.shadowing, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.deactivating, State.recovering, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.deactivating, State.partiallyRecovered, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.deactivating, State.recovered, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.deactivating, State.startingTest, ProtectionGroupRecoveryStatus.TEST_IN_PROGRESS},
                {State.deactivating, State.testing, ProtectionGroupRecoveryStatus.TEST_COMPLETE},
                {State.deactivating, State.finishingTest, ProtectionGroupRecoveryStatus.CLEANUP},
                {State.partiallyDeactivated, State.shadowing, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.partiallyDeactivated, State.recovering, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.partiallyDeactivated, State.partiallyRecovered, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.partiallyDeactivated, State.recovered, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.partiallyDeactivated, State.startingTest, ProtectionGroupRecoveryStatus.TEST_IN_PROGRESS},
                {State.partiallyDeactivated, State.testing, ProtectionGroupRecoveryStatus.TEST_COMPLETE},
                {State.partiallyDeactivated, State.finishingTest, ProtectionGroupRecoveryStatus.CLEANUP},
                {State.deactivated, State.shadowing, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.deactivated, State.recovering, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.deactivated, State.partiallyRecovered, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.deactivated, State.recovered, ProtectionGroupRecoveryStatus.RECOVERY_COMPLETE},
                {State.deactivated, State.startingTest, ProtectionGroupRecoveryStatus.TEST_IN_PROGRESS},
                {State.deactivated, State.testing, ProtectionGroupRecoveryStatus.TEST_COMPLETE},
                {State.deactivated, State.finishingTest, ProtectionGroupRecoveryStatus.CLEANUP},
                {State.deactivated, State.reversingReplication, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.deactivated, State.partiallyReversedReplication, ProtectionGroupRecoveryStatus.PARTIALLY_REPROTECTED},
                {State.reprotectBegun, State.recovered, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reprotectBegun, State.reversingReplication, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reprotectBegun, State.partiallyReversedReplication, ProtectionGroupRecoveryStatus.PARTIALLY_REPROTECTED},
                {State.reversedReplication, State.reprotectedDest, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reprotectedSource, State.reprotectedDest, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reprotectedSource, State.shadowing, ProtectionGroupRecoveryStatus.READY},
                {State.shadowing, State.reprotectedSource, ProtectionGroupRecoveryStatus.READY},
                {State.reprotectedSource, State.recovering, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.recovering, State.reprotectedSource, ProtectionGroupRecoveryStatus.RECOVERY_IN_PROGRESS},
                {State.reprotectedSource, State.partiallyRecovered, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.partiallyRecovered, State.reprotectedSource, ProtectionGroupRecoveryStatus.PARTIALLY_RECOVERED},
                {State.reprotectedSource, State.recovered, ProtectionGroupRecoveryStatus.RECOVERY_COMPLETE},
                {State.recovered, State.reprotectedSource, ProtectionGroupRecoveryStatus.RECOVERY_COMPLETE},
                {State.reprotectedSource, State.startingTest, ProtectionGroupRecoveryStatus.TEST_IN_PROGRESS},
                {State.startingTest, State.reprotectedSource, ProtectionGroupRecoveryStatus.TEST_IN_PROGRESS},
                {State.reprotectedSource, State.testing, ProtectionGroupRecoveryStatus.TEST_COMPLETE},
                {State.testing, State.reprotectedSource, ProtectionGroupRecoveryStatus.TEST_COMPLETE},
                {State.reprotectedSource, State.finishingTest, ProtectionGroupRecoveryStatus.CLEANUP},
                {State.finishingTest, State.reprotectedSource, ProtectionGroupRecoveryStatus.CLEANUP},
                {State.reprotectBegun, State.reversedReplication, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reversedReplication, State.reprotectBegun, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reprotectBegun, State.reprotectedSource, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reprotectedSource, State.reprotectBegun, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.deactivated, State.reversedReplication, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
                {State.reversedReplication, State.deactivated, ProtectionGroupRecoveryStatus.REPROTECT_IN_PROGRESS},
        };

        // Assignment is purely by array position with no duplicate check, so if a pair were listed
        // twice the later row would silently replace the earlier one.
        for (Object[] entry : states) {
            RECOVERY_STATUSES_MAP[((State) entry[0]).ordinal()][((State) entry[1]).ordinal()]
                    = (ProtectionGroupRecoveryStatus) entry[2];
        }
    }

    /**
     * Never returns null: every path ends either in a table cell that was filled or in UNKNOWN, so
     * callers can switch on the result without a null check.
     */
    public static ProtectionGroupRecoveryStatus extractRecoveryStatusByStates(State state, State peerState) {
        ProtectionGroupRecoveryStatus result = null;

        // These copies exist only so the warning below names the pair in protected-then-recovery
        // order, which may be the reverse of the argument order after the swap.
        State protectedSiteState = state;
        State recoverySiteState = peerState;

        // A null on either side skips the lookup, because ordinal() cannot be called on it. The
        // result stays null and falls through to UNKNOWN, and the states are logged in their
        // original, unswapped order.
        if (state != null && peerState != null) {
            // If state is judged a protected-site state, it is used as the row index. For example,
            // (active, shadowing) reads row active, column shadowing and gives READY.
            if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
                result = RECOVERY_STATUSES_MAP[state.ordinal()][peerState.ordinal()];
            } else {
                // Otherwise the arguments swap roles. A call with state = shadowing and peerState
                // = active, where the check rejects shadowing, still reads row active, column
                // shadowing and gives READY.
                result = RECOVERY_STATUSES_MAP[peerState.ordinal()][state.ordinal()];
                protectedSiteState = peerState;
                recoverySiteState = state;
            }
        }
        // A null here means either a null argument or a pair the table never listed, such as
        // (active, active). Both cases become UNKNOWN.
        if (result == null) {
            result = ProtectionGroupRecoveryStatus.UNKNOWN;
            // Callers receive an ordinary enum value, so this warning is the only sign that a pair
            // is missing from the table or that the direction was judged wrongly.
            LOGGER.warn("No entry found in state pairs map for [{}, {}]! " +
                            "Check if PG direction is calculated correctly, and if new map entry must be added!", protectedSiteState, recoverySiteState);
        }

        return result;
    }
}
