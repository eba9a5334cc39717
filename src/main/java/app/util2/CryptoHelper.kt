/*
 * Encrypts and decrypts strings with AES-GCM, using a 256-bit key kept in the Android Keystore
 * under one fixed alias. The key is created on the first call and looked up on later calls.
 * encrypt returns the IV and the ciphertext as unwrapped Base64, and decrypt needs that same pair
 * to rebuild the GCM parameters.
 */
package app.util2

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.article2.EncryptedResult
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object CryptoHelper {

    private const val KEY_ALIAS = "secure_api_key_alias"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"

    // Generate or retrieve Key
    fun getOrCreateKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

        // If key exists, return it
        if (keyStore.containsAlias(KEY_ALIAS)) {
            // Keystore entries here have no password, hence the null.
            return keyStore.getKey(KEY_ALIAS, null) as SecretKey
        }

        // If not, generate new key
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

        keyGenerator.init(parameterSpec)
        // generateKey also stores the key under the alias, so the containsAlias check above finds
        // it next time.
        return keyGenerator.generateKey()
    }

    // Encrypt
    fun encrypt(plainText: String): EncryptedResult {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher picks a fresh one on init. It has to be read back
        // afterwards, because decryption cannot work without it.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())

        val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        val iv = cipher.iv

        return EncryptedResult(
            ivBase64 = Base64.encodeToString(iv, Base64.NO_WRAP),
            encryptedBase64 = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        )
    }

    // Decrypt
    fun decrypt(encryptedData: EncryptedResult): String? {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val iv = Base64.decode(encryptedData.ivBase64, Base64.NO_WRAP)
            // The 128-bit tag length has to match the tag that encryption appended to the
            // ciphertext.
            val spec = GCMParameterSpec(128, iv)

            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), spec)
            val plainBytes = cipher.doFinal(Base64.decode(encryptedData.encryptedBase64, Base64.NO_WRAP))
            String(plainBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            // Bad Base64, data that fails the tag check or a key that differs from the one used to
            // encrypt all end here. If the alias was deleted, a new key is generated, and older
            // data then fails authentication.
            null // Returns null if decryption fails
        }
    }
}
