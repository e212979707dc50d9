/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.site.UserManager,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.site;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface UserManager extends ManagedObject {
   void getSuggestedSolutionUser(String remoteSiteId, Future<String> result);
   void createSuCertKeyPair(String name, ConnectionSpec spec, String remoteSiteId, Future<SolutionUserSpec> result);
   void createSolutionUser(SolutionUserSpec spec, String token, Future<SolutionUserInfo> result);
   void commitSuCertKeyPair(SolutionUserInfo info, Future<Void> result);
   void tryFederatedSso(ConnectionSpec spec, String remoteSiteId, Future<Boolean> result);

   public static class SolutionUserInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      /** The solution user's name, as the paired site created it (the SRM stand-in's). */
      public String name;
   }

   public static class SolutionUserSpec extends DynamicData {
      private static final long serialVersionUID = 1L;

      /** The name of the solution user to create (the SRM stand-in's). */
      public String name;
   }
}
