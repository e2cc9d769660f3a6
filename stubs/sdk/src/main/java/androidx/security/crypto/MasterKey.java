// Stand-in for AndroidX security-crypto's MasterKey, because its key lives in the AndroidKeyStore, which Robolectric lacks.
package androidx.security.crypto;

import android.content.Context;

/** The key handle TokenManager builds before opening its preferences; it only records the scheme asked for. */
public final class MasterKey {
    private final KeyScheme keyScheme;

    private MasterKey(KeyScheme keyScheme) {
        this.keyScheme = keyScheme;
    }

    /** The key schemes TokenManager asks for. */
    public enum KeyScheme {
        AES256_GCM
    }

    public static final class Builder {
        private KeyScheme keyScheme = KeyScheme.AES256_GCM;

        public Builder(Context context) {
        }

        public Builder setKeyScheme(KeyScheme keyScheme) {
            this.keyScheme = keyScheme;
            return this;
        }

        public MasterKey build() {
            return new MasterKey(keyScheme);
        }
    }
}
