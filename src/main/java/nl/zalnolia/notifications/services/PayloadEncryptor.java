/*
 * Password-based encryption for message payloads. encrypt draws a random 16-byte salt, derives a
 * 256-bit key from the password with PBKDF2 over HMAC-SHA256 and 20000 rounds, encrypts with
 * AES-CBC and PKCS7 padding, and returns Base64 of salt followed by ciphertext. The helpers are
 * package-visible so MessageSender can repeat these steps with its own cached salt and key, held
 * in the instance fields.
 */
package nl.zalnolia.notifications.services;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Strings;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

public final class PayloadEncryptor {


    /**
     * Cache for MessageSender's size estimate; both stay null until its first use.
     */
    byte[] salt = null;
    byte[] derivedKey = null;

    public PayloadEncryptor() {
        // Registration is repeated per instance; an already registered provider is left in place.
        Security.addProvider(new BouncyCastleProvider());
    }

    // Result is the encoded concatenation of the salt and the encrypted payload.
    public static String encrypt(String password, byte[] payload) throws InvalidCipherTextException, IOException, NoSuchAlgorithmException {
        char[] pw = password.toCharArray();
        byte[] salt = generateSalt();
        // A fresh salt per call makes equal payloads encrypt differently; the first 16 decoded
        // bytes of the result are that salt.
        byte[] derivedKey = deriveKey(20000, salt, pw);
        byte[] encryptedPayload = aesEncrypt(salt, derivedKey, payload);

        byte[] result = concat(salt, encryptedPayload);
        return Base64.toBase64String(result);
    }

    static byte[] generateSalt () throws NoSuchAlgorithmException {
        // If this generator is unavailable, NoSuchAlgorithmException reaches the caller.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] salt = new byte[16];
        random.nextBytes(salt);

        return salt;
    }

    public static byte[] deriveKey(int rounds, byte[] salt, char[] password){
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        // The password is encoded as UTF-8, and a null password is treated as empty.
        generator.init(password != null ? Strings.toUTF8ByteArray(password) : new byte[0], salt, rounds);
        // The size is in bits, so the key is 32 bytes long and the next line rewraps those same 32
        // bytes.
        byte[] keyBytes = ((KeyParameter) generator.generateDerivedParameters(256)).getKey();
        return new KeyParameter(keyBytes, 0, 32).getKey();

    }

    // The salt is also used as the IV.
    static byte[] aesEncrypt (byte[] salt, byte[] derivedKey, byte[] data) throws InvalidCipherTextException {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(AESEngine.newInstance()));
        cipher.init(true, new ParametersWithIV(new KeyParameter(derivedKey), salt));
        // Sized for padded output: 32 bytes of input give 48 and 33 give 48, so the buffer holds
        // exactly the ciphertext.
        byte[] buffer = new byte[cipher.getOutputSize(data.length)];
        int outputLenght = cipher.processBytes(data, 0, data.length, buffer, 0);
        // Padding is written after the bytes processBytes emitted; the returned count is not
        // needed because the buffer size already matches.
        cipher.doFinal(buffer, outputLenght);

        return buffer;
    }

    static byte[] concat (byte[] ...arrays) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream( );
        // Arrays are joined in argument order, so concat(salt, ciphertext) puts the 16 salt bytes
        // first.
        for(byte[] array : arrays) {
            outputStream.write(array);
        }

        return outputStream.toByteArray();
    }

}
