/*
 * Replacement of the vendor library's SamlToken, written from this project's callers: a token the
 * SSO token service issued, with its validity, confirmation type and XML form.
 */
package com.vmware.vim.sso.client;

import java.util.Date;

public interface SamlToken {
   Date getStartTime();

   Date getExpirationTime();

   boolean isRenewable();

   ConfirmationType getConfirmationType();

   /** The subject (user) the token was issued to. */
   SubjectNameId getSubjectNameId();

   String toXml();
}
