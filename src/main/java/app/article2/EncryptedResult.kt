/*
 * Holds an initialization vector and a ciphertext, each as a Base64 string.
 */
package app.article2

data class EncryptedResult(val ivBase64: String, val encryptedBase64: String)
