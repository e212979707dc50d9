/*
 * Replacement of the vendor library's drConfig SslCertificateManager, written from this
 * project's callers: the appliance certificate and its trusted CA certificates.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface SslCertificateManager extends ManagedObject {
   void getCertificateInfo(Future<CertificateInfo> result);

   void probeSsl(String uri, Future<CertificateInfo> result);

   void generateCSR(CsrData data, Future<String> result);

   void setCertificate(String certificate, String[] caChain, Future<Void> result);

   void installCertificate(String pkcs12Content, String password, Future<Void> result);

   void installSelfSignedCertificate(CsrData data, Future<Void> result);

   void getCaCertificates(Future<String[]> result);

   void retrieveCaCertificates(Future<String[]> result);

   void addCaCertificates(String[] certificates, Future<Void> result);

   void removeCaCertificates(String[] certificates, Future<Void> result);
}
