/*
 * Replacement of the vendor library's SubjectNameId, written from this project's callers: the
 * name of the subject (user) a SAML token was issued to.
 */
package com.vmware.vim.sso.client;

import java.io.Serializable;

public class SubjectNameId implements Serializable {
   private static final long serialVersionUID = 1L;

   private final String _value;

   public SubjectNameId(String value) {
      _value = value;
   }

   public String getValue() {
      return _value;
   }

   @Override
   public String toString() {
      return _value;
   }
}
