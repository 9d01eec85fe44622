/*
 * Builds AES/CBC/PKCS5Padding ciphers whose key is derived afresh on each use from a hash of the
 * device id, while callers supply the mode and the IV.
 */
package com.dorderio.core.util

import com.dorderio.core.base.getDeviceId
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    // 16 bytes taken from the end of the hashed device id, left-padded with "X" when shorter
    private val KEY: ByteArray
        get() {
            var s = EnvironmentDigest.hash(getDeviceId())
            // Drops the last three hash characters first, e.g. a 40-character hash becomes 37 and
            // keeps characters 21 to 36.
            s = s.substring(0, s.length - 3)

            if (s.length > 16)
                s = s.substring(s.length - 16)
            else
                while (s.length < 16)
                    s = "X" + s

            return s.toByteArray()
        }

    fun createCipher(mode: Int, iv: ByteArray): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(KEY, "AES"), IvParameterSpec(iv))

        return cipher
    }
}
