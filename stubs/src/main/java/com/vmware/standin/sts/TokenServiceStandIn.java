/*
 * Stand-in of the SSO token service (not a real STS): issues SAML tokens, for an hour, only to the
 * one user and password it was given (the "sso" section of standin/standins.json (vcenter)); renewing a
 * token gives it back, and a token is exchanged for one of the same user. It answers, for the
 * stubs' SecurityTokenServiceFactory, the references of type "SecurityTokenService" (any holder).
 */
package com.vmware.standin.sts;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.SecurityTokenServiceFactory;
import com.vmware.vim.sso.client.SubjectNameId;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.sso.client.exception.AuthenticationFailedException;
import com.vmware.vim.vmomi.client.impl.StandInServer;

import java.util.Date;

public class TokenServiceStandIn implements StandInServer, SecurityTokenService {

   private static final long LIFETIME_MILLIS = 3_600_000L;

   private final String _user;
   private final String _password;

   public TokenServiceStandIn(String user, String password) {
      _user = user;
      _password = password;
   }

   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      return SecurityTokenServiceFactory.STS_TYPE.equals(ref.getType()) ? this : null;
   }

   @Override
   public SamlToken acquireToken(String user, String password, TokenSpec spec)
         throws AuthenticationFailedException {
      if (!_user.equals(user) || !_password.equals(password)) {
         throw new AuthenticationFailedException("Invalid credentials");
      }
      return token(user);
   }

   @Override
   public SamlToken acquireTokenByCertificate(TokenSpec spec) {
      return token(_user);
   }

   @Override
   public SamlToken acquireTokenByToken(SamlToken token, TokenSpec spec) {
      return token(token.getSubjectNameId() != null ? token.getSubjectNameId().getValue() : _user);
   }

   @Override
   public SamlToken renewToken(SamlToken token, long lifetime) {
      return token;
   }

   private static SamlToken token(String user) {
      final Date start = new Date();
      final Date end = new Date(start.getTime() + LIFETIME_MILLIS);
      return new SamlToken() {
         @Override
         public Date getStartTime() {
            return start;
         }

         @Override
         public Date getExpirationTime() {
            return end;
         }

         @Override
         public boolean isRenewable() {
            return true;
         }

         @Override
         public ConfirmationType getConfirmationType() {
            return ConfirmationType.HOLDER_OF_KEY;
         }

         @Override
         public SubjectNameId getSubjectNameId() {
            return new SubjectNameId(user);
         }

         @Override
         public String toXml() {
            return "<Assertion subject='" + user + "'/>";
         }
      };
   }
}
