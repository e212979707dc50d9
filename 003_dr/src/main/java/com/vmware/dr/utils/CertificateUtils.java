package com.vmware.dr.utils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class CertificateUtils {
   /**
    * Creates an empty trust store of the default key store type.
    * @return the empty, initialized trust store
    */
   public static KeyStore createTrustStore() throws CertificateException, KeyStoreException,
      NoSuchAlgorithmException, IOException
   {
      // The type comes from the keystore.type security property, so the store format can differ
      // between JVM configurations.
      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

      // We have to at least call at once to create initial empty key store.
      // This will not initialize it to anything useful, though.
      trustStore.load(null, null);

      return trustStore;
   }

}
