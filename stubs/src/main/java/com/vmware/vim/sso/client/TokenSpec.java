/*
 * Replacement of the vendor library's TokenSpec, written from this project's callers: what a
 * token requested from the security token service is to be (lifetime, renewable, confirmation,
 * delegation), made with its Builder.
 */
package com.vmware.vim.sso.client;

public final class TokenSpec {
   /** How the presenter of the requested token is to prove it may use it. */
   public enum Confirmation {
      /** As the token it is requested with (holder-of-key by default). */
      DEFAULT,
      /** Not at all: a bearer token. */
      NONE
   }

   /** Whether the requested token may be delegated, to whom, and on whose behalf it acts. */
   public static final class DelegationSpec {
      private final boolean _delegable;
      private final String _delegateTo;
      private final SamlToken _actAsToken;

      public DelegationSpec(boolean delegable) {
         this(delegable, null, null);
      }

      public DelegationSpec(boolean delegable, String delegateTo) {
         this(delegable, delegateTo, null);
      }

      public DelegationSpec(SamlToken actAsToken, boolean delegable) {
         this(delegable, null, actAsToken);
      }

      private DelegationSpec(boolean delegable, String delegateTo, SamlToken actAsToken) {
         _delegable = delegable;
         _delegateTo = delegateTo;
         _actAsToken = actAsToken;
      }

      public boolean isDelegable() {
         return _delegable;
      }

      public String getDelegateTo() {
         return _delegateTo;
      }

      public SamlToken getActAsToken() {
         return _actAsToken;
      }
   }

   /** Builds a TokenSpec. */
   public static final class Builder {
      private final long _tokenLifetime;
      private boolean _renewable;
      private Confirmation _confirmation = Confirmation.DEFAULT;
      private DelegationSpec _delegationSpec;

      /** A spec of a token living that many seconds. */
      public Builder(long tokenLifetime) {
         _tokenLifetime = tokenLifetime;
      }

      public Builder renewable(boolean renewable) {
         _renewable = renewable;
         return this;
      }

      public Builder confirmation(Confirmation confirmation) {
         _confirmation = confirmation;
         return this;
      }

      public Builder delegationSpec(DelegationSpec delegationSpec) {
         _delegationSpec = delegationSpec;
         return this;
      }

      public TokenSpec createTokenSpec() {
         return new TokenSpec(this);
      }
   }

   private final long _tokenLifetime;
   private final boolean _renewable;
   private final Confirmation _confirmation;
   private final DelegationSpec _delegationSpec;

   private TokenSpec(Builder builder) {
      _tokenLifetime = builder._tokenLifetime;
      _renewable = builder._renewable;
      _confirmation = builder._confirmation;
      _delegationSpec = builder._delegationSpec;
   }

   /** The token's lifetime in seconds. */
   public long getTokenLifetime() {
      return _tokenLifetime;
   }

   public boolean isRenewable() {
      return _renewable;
   }

   public Confirmation getConfirmation() {
      return _confirmation;
   }

   /** The delegation spec, or null if none was given. */
   public DelegationSpec getDelegationSpec() {
      return _delegationSpec;
   }
}
