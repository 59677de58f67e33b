/*
 * Stand-in for firebase-auth's FirebaseUser (see FirebaseAuth.java): an email/password account's
 * uid and email (no display name: nothing sets a profile), reload, the verification e-mail
 * (recorded by FirebaseAuth) and ID tokens: unsigned JWTs naming the uid and email, for the local
 * servers to read.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser implements UserInfo {

    private final FirebaseAuth auth;
    private final String uid;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return null;
    }

    @NonNull
    @Override
    public String getProviderId() {
        return "firebase";
    }

    @NonNull
    public List<? extends UserInfo> getProviderData() {
        UserInfo password = () -> "password";
        return Arrays.asList(this, password);
    }

    @NonNull
    public Task<Void> reload() {
        return auth.hasAccount(uid) ? Tasks.forResult(null) : Tasks.forException(FirebaseAuth.userNotFound());
    }

    @NonNull
    public Task<Void> sendEmailVerification() {
        if (!auth.hasAccount(uid)) return Tasks.forException(FirebaseAuth.userNotFound());
        auth.recordVerificationEmail(email);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.hasAccount(uid)) return Tasks.forException(FirebaseAuth.userNotFound());
        return Tasks.forResult(new GetTokenResult(idToken()));
    }

    /** An unsigned JWT (alg "none") with the claims a Firebase ID token carries for this user. */
    private String idToken() {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject payload = new JSONObject().put("sub", uid).put("user_id", uid).put("email", email)
                    .put("iat", now).put("exp", now + 3600);
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
