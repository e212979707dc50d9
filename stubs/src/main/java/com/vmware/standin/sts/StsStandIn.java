/*
 * Stand-in of the SSO security token service (not a real STS): issues a holder-of-key token to the
 * one user and password of the stand-ins' data file and refuses any other, issues tokens by token
 * (the subject of a token it issued) and by certificate (the solution user), and renews its own
 * tokens. SecurityTokenServiceFactory in stubs sends the calls of the STS clients to it: it
 * answers every reference of type SecurityTokenService, whatever the holder certificate.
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
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StsStandIn implements SecurityTokenService, StandInServer {
   private static final long LIFETIME_MS = 60 * 60 * 1000L;
   private static final String SOLUTION_USER = "dr-rest-api";

   private final String _userName;
   private final String _password;
   /** The tokens issued, by their XML form, with the subject each was issued to. */
   private final Map<String, String> _issued = new ConcurrentHashMap<>();

   public StsStandIn(String userName, String password) {
      _userName = userName;
      _password = password;
   }

   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      return SecurityTokenServiceFactory.STS_TYPE.equals(ref.getType()) ? this : null;
   }

   @Override
   public SamlToken acquireToken(String user, String password, TokenSpec spec)
         throws AuthenticationFailedException {
      if (!_userName.equals(user) || !_password.equals(password)) {
         throw new AuthenticationFailedException("Invalid credentials for '" + user + "'");
      }
      return issue(user);
   }

   @Override
   public SamlToken acquireTokenByCertificate(TokenSpec spec) {
      return issue(SOLUTION_USER);
   }

   @Override
   public SamlToken acquireTokenByToken(SamlToken token, TokenSpec spec)
         throws AuthenticationFailedException {
      return issue(requireIssued(token));
   }

   @Override
   public SamlToken renewToken(SamlToken token, long lifetime)
         throws AuthenticationFailedException {
      return issue(requireIssued(token));
   }

   private String requireIssued(SamlToken token) throws AuthenticationFailedException {
      String subject = token == null ? null : _issued.get(token.toXml());
      if (subject == null) {
         throw new AuthenticationFailedException("The token was not issued by this STS");
      }
      return subject;
   }

   private SamlToken issue(String subject) {
      Token token = new Token(subject);
      _issued.put(token.toXml(), subject);
      return token;
   }

   private static final class Token implements SamlToken {
      private final String _subject;
      private final String _id = "_" + UUID.randomUUID();
      private final Date _start = new Date();
      private final Date _end = new Date(_start.getTime() + LIFETIME_MS);

      Token(String subject) {
         _subject = subject;
      }

      @Override
      public Date getStartTime() {
         return _start;
      }

      @Override
      public Date getExpirationTime() {
         return _end;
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
         return new SubjectNameId(_subject);
      }

      @Override
      public String toXml() {
         return "<saml2:Assertion ID=\"" + _id + "\"><saml2:Subject>" + _subject
               + "</saml2:Subject></saml2:Assertion>";
      }
   }
}
