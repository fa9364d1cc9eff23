package nl.zalnolia.notifications.services;

import a.b.a.g_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

public final class PayloadEncryptor {


    byte[] salt = null;
    byte[] derivedKey = null;

    public PayloadEncryptor() {
        Security.addProvider(new a.b.c.a.a_2());
    }

    // Result is the encoded concatenation of the salt and the encrypted payload.
    public static String encrypt(String password, byte[] payload) throws g_2, IOException, NoSuchAlgorithmException {
        String encrypted;

        char[] pw = password.toCharArray();
        byte[] salt = generateSalt();
        byte[] derivedKey = deriveKey(20000, salt, pw);
        byte[] encryptedPayload = aesEncrypt(salt, derivedKey, payload);

        byte[] result = concat(salt, encryptedPayload);
        encrypted = a.b.d.a.a_2.a(result);

        return encrypted;
    }

    static byte[] generateSalt () throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] salt = new byte[16];
        random.nextBytes(salt);

        return salt;
    }

    public static byte[] deriveKey(int rounds, byte[] salt, char[] password){
        a.b.a.c.a_2 generator = new a.b.a.c.a_2(new a.b.a.a.c());
        generator.a(password != null ? a.b.d.c.a(password) : new byte[0], salt, rounds);
        byte[] keyBytes = generator.a();
        return new a.b.a.f.b(keyBytes, 32).a;

    }

    // The salt is also used as the IV.
    static byte[] aesEncrypt (byte[] salt, byte[] derivedKey, byte[] data) throws g_2 {
        a.b.a.e.a_2 cipher = new a.b.a.e.a_2(new a.b.a.b.a_2());
        cipher.a(true, new a.b.a.f.a_2(new a.b.a.f.b(derivedKey), salt));
        byte[] buffer = new byte[cipher.a(data.length)];
        int outputLenght = cipher.a(data, data.length, buffer);
        cipher.a(buffer, outputLenght);

        return buffer;
    }

    static byte[] concat (byte[] ...arrays) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream( );
        for(byte[] array : arrays) {
            outputStream.write(array);
        }

        return outputStream.toByteArray();
    }

}
