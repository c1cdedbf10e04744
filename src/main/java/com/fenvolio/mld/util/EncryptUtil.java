/*
 * One shared instance turns text into an MD5 hex string and encrypts or decrypts text with 3DES in
 * ECB mode with PKCS5 padding. Ciphertext travels as Base64 without line breaks. desedeEncoder and
 * desedeDecoder both build their Cipher through cipher(), so text encoded with a key decodes only
 * with the same key.
 */
package com.fenvolio.mld.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Digest and 3DES cipher for the values SPHelper stores.
 */
public class EncryptUtil {

    private static EncryptUtil instance;

    /**
     * Creates the instance on the first call; the class keeps no other state, so all callers share
     * one object.
     */
    public static EncryptUtil getInstance() {
        if (instance == null) {
            instance = new EncryptUtil();
        }
        return instance;
    }

    /**
     * The MD5 digest of the text, as 32 lower-case hex digits.
     */
    public String md5Digest(String src) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking turns each signed byte into 0..255, so -1 prints as ff; %02x pads 10 to 0a,
            // keeping two digits per byte and 32 in all.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * 3DES with the first 24 bytes of the key; the result is Base64 text.
     */
    public String desedeEncoder(String content, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String desedeDecoder(String content, String key) throws Exception {
        // Reverses desedeEncoder: Base64 text in, UTF-8 text out. A wrong key or altered text
        // usually makes doFinal throw on bad padding.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode, String key) throws Exception {
        // DESedeKeySpec reads the first 24 bytes of the key's UTF-8 form and throws when there are
        // fewer, so the key must be at least 24 bytes; later bytes are ignored.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // A new Cipher is made on every call because a Cipher carries state between init and
        // doFinal.
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return cipher;
    }
}
