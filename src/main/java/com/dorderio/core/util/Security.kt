/*
 * Encrypts strings into Base64 text holding a random 16-byte IV followed by the cipher output, and
 * reverses that. Decryption first tries the cipher; if that fails, it reads the bytes after the IV
 * as Base64 text, which matches the fallback encryptString writes when its cipher fails. Every
 * failure is passed to report, except CancellationException, which is rethrown.
 */
package com.dorderio.core.util

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * An empty receiver is returned unchanged. Example: 48 decoded bytes split into IV bytes 0..15 and
 * cipher bytes 16..47; any outer failure returns the input text.
 */
fun String.decryptString(): String {
    if (isEmpty())
        return this

    val encrypted = encodeToByteArray()

    try {
        val base64 = decodeBase64()
        // Fewer than 16 decoded bytes makes copyOfRange throw, which ends in the outer catch.
        val iv = base64.copyOfRange(0, 16)

        return try {
            AesCipher.createCipher(Cipher.DECRYPT_MODE, iv)
                .doFinal(base64.copyOfRange(16, base64.size))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            report(6, e)

            try {
                // Reads the tail as text and Base64-decodes it; if that also fails, the original
                // input bytes are used instead.
                val ivStr = String(base64.copyOfRange(16, base64.size))
                ivStr.decodeBase64()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                report(6, e)
                encrypted
            }
        }.decodeToString()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        report(6, e)
        return encrypted.decodeToString()
    }
}

@Throws(
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
/**
 * Follows the same steps as decryptString, but an empty receiver and every failure path yield null
 * instead of the input.
 */
fun String.decryptStringOrNull(): String? {
    if (isEmpty())
        return null

    val encrypted = encodeToByteArray()

    try {
        val base64 = decodeBase64()
        val iv = base64.copyOfRange(0, 16)

        return (try {
            AesCipher.createCipher(Cipher.DECRYPT_MODE, iv)
                .doFinal(base64.copyOfRange(16, base64.size))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            report(6, e)

            try {
                val ivStr = String(base64.copyOfRange(16, base64.size))
                ivStr.decodeBase64()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                report(6, e)
                return null
            }
        }).decodeToString()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        report(6, e)
        return null
    }
}

fun String.encryptString(): String {
    if (isEmpty())
        return this

    // Starts as the plain bytes, so if both encryption attempts fail, the final Base64 holds the
    // bare text with no IV.
    var bytes = encodeToByteArray()

    try {
        val plain = encodeToByteArray()
        // A fresh IV on each call makes equal texts encrypt to different outputs.
        val iv = ByteArray(16).also(SecureRandom()::nextBytes)

        try {
            // The IV comes first, which is the layout the decrypt functions split at byte 16.
            bytes = iv + AesCipher.createCipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            report(6, e)

            // Falls back to the IV followed by the plain Base64 form
            try {
                bytes = iv + encodeStringToBase64().encodeToByteArray()
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                report(6, e)
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        report(6, e)
    }

    return try {
        bytes.encodeBytesToBase64()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        report(6, e)
        // Falls back to the unencrypted receiver.
        this
    }
}

/**
 * NO_WRAP keeps the Base64 text on one line, so encoder and decoder agree on the format.
 */
fun String.decodeBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP)
fun String.encodeStringToBase64(): String = encodeToByteArray().encodeBytesToBase64()
fun ByteArray.encodeBytesToBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
