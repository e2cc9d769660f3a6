// Stand-in for AndroidX security-crypto's EncryptedSharedPreferences, because it needs the AndroidKeyStore, which Robolectric lacks: here the values are stored unencrypted.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the named preferences file; the schemes are accepted as TokenManager passes them, with no encryption. */
public final class EncryptedSharedPreferences {
    private EncryptedSharedPreferences() {
    }

    public enum PrefKeyEncryptionScheme {
        AES256_SIV
    }

    public enum PrefValueEncryptionScheme {
        AES256_GCM
    }

    public static SharedPreferences create(
            Context context,
            String fileName,
            MasterKey masterKey,
            PrefKeyEncryptionScheme prefKeyEncryptionScheme,
            PrefValueEncryptionScheme prefValueEncryptionScheme) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
