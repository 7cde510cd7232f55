/*
 * Encrypts a UTF-8 string with RSA and PKCS#1 v1.5 padding under the public key held in resources,
 * then gives the cipher bytes as Base64.
 */
package net.duohuo.magappx.common.util;

import android.util.Base64;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1) under the server's public key (R.string.rsa_public_key), for passwords and profile fields.
 */
public class MagRsaEncryptUtil {

    private static byte[] rsa(String plain) {
        try {
            // The resource holds the key as Base64 X.509 DER, and it is parsed again on every
            // call.
            byte[] der = Base64.decode(Ioc.getApplicationContext().getString(R.string.rsa_public_key), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding allows at most the key's byte length minus 11 bytes of input. Longer
            // input makes doFinal throw, which comes out as IllegalStateException.
            return cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String plain) {
        // DEFAULT breaks the Base64 into lines ended by newlines, while NO_WRAP keeps it on one
        // line.
        return Base64.encodeToString(rsa(plain), Base64.DEFAULT);
    }

    public static String encryptWithNoWrap(String plain) {
        return Base64.encodeToString(rsa(plain), Base64.NO_WRAP);
    }
}
