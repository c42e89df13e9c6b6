/*
 * Encrypts request bodies and decrypts answer data for the server. Each call builds a fresh
 * AES/CBC cipher with the fixed key and IV, and the text on the wire is Base64 without line
 * breaks. encode rethrows cipher errors, while decode turns any failure into "".
 */
package com.miletra.citybaobase.base.codedecode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server protocol's cipher: AES/CBC/PKCS5Padding with the app's key, as Base64 text.
 */
public class AES {

    /**
     * Both are the UTF-8 bytes of fixed text. AES needs a 16-, 24- or 32-byte key and CBC a
     * 16-byte IV, and the server must use the same values.
     */
    private static final byte[] KEY = "Jh0579CityServKy".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0579JinHuaIvSpec".getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        // A new Cipher on each call, because a Cipher instance holds state between init and
        // doFinal.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    /**
     * Text to cipher text; null stays null.
     */
    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] coded = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(coded, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapped in an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cipher text to text; an empty or undecodable text gives "".
     */
    public static String decode(String coded) {
        if (coded == null || coded.isEmpty()) {
            return "";
        }
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(coded, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
