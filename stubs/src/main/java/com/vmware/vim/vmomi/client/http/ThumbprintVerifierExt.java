/*
 * Replacement of the vendor library's ThumbprintVerifierExt, written from this project's callers:
 * a verifier that names the digest algorithm its thumbprints are computed with.
 */
package com.vmware.vim.vmomi.client.http;

public interface ThumbprintVerifierExt extends ThumbprintVerifier {
   String getDigestAlgorithm();
}
