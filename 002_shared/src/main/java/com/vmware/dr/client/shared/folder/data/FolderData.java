/*
 * Request payload for FolderMutationDataHandler. It carries a name, the target folder reference
 * and the mutation type that picks the server call. The handler reads only the value and server
 * GUID of the reference, and uses the name for Create and Modify. Fields are plain and
 * unvalidated. toString prints each one on its own indented line.
 */
package com.vmware.dr.client.shared.folder.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.MutationType;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Folder data
 */
public class FolderData implements DrData {
   private String _name;
   private MoRefData _moRef;
   /**
    * Selects the branch in the handler's switch: Create, Modify or Delete.
    */
   private MutationType _mutationType;

   public String getName() {
      return this._name;
   }

   public void setName(String name) {
      this._name = name;
   }

   public MoRefData getMoRef() {
      return this._moRef;
   }

   public void setMoRef(MoRefData moRef) {
      this._moRef = moRef;
   }

   public MutationType getMutationType() {
      return this._mutationType;
   }

   public void setMutationType(MutationType mutationType) {
      this._mutationType = mutationType;
   }

   @Override
   public String toString() {
      return "FolderData {"
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", this._name), false) + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_moRef = ", this._moRef), false) + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_mutationType = ", this._mutationType), false)
      + "\n}";
   }
}
