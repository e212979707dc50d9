package com.vmware.dr.client.shared.data.groups;

/**
 * Unlike ReplicationType, this enum does not implement DrData. Reordering the constants changes
 * ordinal().
 */
public enum GroupStatus {

   Unknown,

   OK,
   NotConfigured,

   // Protection operations
   ConfiguringProtection,
   RemovingProtection,

   RestoringPlaceholders,
   OperationsInProgress,

   // Test recovery operations
   Testing,
   TestComplete,
   CleaningUp,

   // Recovery operations
   Recovering,
   PartiallyRecovered,
   Recovered,

   // Reprotect operations
   Reprotecting,
   PartiallyReprotected,

   Ready,

   // Used until the group state is loaded
   Loading
}
