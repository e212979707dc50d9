/*
 * Enumerates three certificate types as plain constants with no fields or behaviour.
 */
package com.vmware.dr.configservice.certificate.data;

public enum CertificateType {
    SelfSigned, Pkcs12, Csr;
}
