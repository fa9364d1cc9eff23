/*
 * Handles incoming push messages in a background intent service. It reads the "payload" extra,
 * decrypts it with the stored password and, for action "d", cancels the notifications named by the
 * "p" field. The NotificationCancellerImpl built in onCreate supplies the context and the local
 * store that the handler reads. Decryption and dispatch run only when the signature check passes,
 * and any failure inside is logged by exception class only. After the payload handling, the
 * wakeful intent is completed.
 */
package nl.zalnolia.notifications;


import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

import nl.zalnolia.notifications.services.NotificationCanceller;
import nl.zalnolia.notifications.services.NotificationCancellerImpl;
import nl.zalnolia.notifications.services.PayloadEncryptor;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {
    NotificationCancellerImpl receiveHelper;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        Log.d("N+", "GcmIntentService.onCreate");

        Context context = getApplicationContext();
        receiveHelper = new NotificationCancellerImpl(context);

        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("N+", "GcmIntentService.onHandleIntent");

        Bundle extras = intent.getExtras();
        // Empty extras, or a missing or empty payload, skip straight to completing the wakeful
        // intent.
        if (!extras.isEmpty()) {
            String payload = extras.getString("payload");
            if (payload != null && payload.length() > 0) {
                Log.d("N+", "GcmIntentService.onHandleIntent > got payload");

                NotificationCanceller helper = receiveHelper;
                Log.d("N+", "ReceiveMessageHelper.processPayload");
                if (!SignatureChecker.hasValidSignature(helper.context)) {
                    Log.d("N+", "ReceiveMessageHelper.processPayload > invalid key");
                } else {
                    try {
                        String password = helper.localStore.getPassword().get();
                        // After Base64 decoding the payload holds 16 leading bytes followed by
                        // padded AES-CBC ciphertext. For a 64-byte decoded payload, bytes 0 to 15
                        // become iv and the remaining 48 bytes are decrypted.
                        byte[] data = Base64.decode(payload);
                        char[] passwordChars = password.toCharArray();

                        // The first 16 bytes serve as both the key salt and the IV
                        byte[] iv = Arrays.copyOfRange(data, 0, 16);
                        // The key comes from deriveKey, fed 20000, the 16-byte prefix and the
                        // stored password's characters.
                        byte[] key = PayloadEncryptor.deriveKey(20000, iv, passwordChars);
                        byte[] encrypted = Arrays.copyOfRange(data, 16, data.length);

                        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(AESEngine.newInstance()));
                        cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));
                        // The buffer is sized by getOutputSize. processBytes returns how many
                        // bytes it wrote, and that count is the offset where doFinal writes the
                        // final block after removing the padding.
                        byte[] decrypted = new byte[cipher.getOutputSize(encrypted.length)];
                        cipher.doFinal(decrypted, cipher.processBytes(encrypted, 0, encrypted.length, decrypted, 0));

                        String json = new String(decrypted, "UTF-8");
                        // The decrypted text must be a JSON object with a string "a". getString
                        // throws when the key is absent, which lands in the catch below.
                        JSONObject message = new JSONObject(json);
                        String action = message.getString("a");
                        Log.d("N+", "ReceiveMessageHelper.processPayload > action=" + action);
                        if (action.equals("d")) {
                            NotificationCanceller.cancelNotifications(message.getString("p"));
                        }
                    } catch (Exception e) {
                        // Logs only the exception class, not its message.
                        Log.e("N+", "Could not process GCM payload: " + String.valueOf(e.getClass()));
                    }
                }
            }
        }

        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
