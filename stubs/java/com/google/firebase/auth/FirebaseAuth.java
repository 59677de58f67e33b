/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which Maven Central
 * does not serve and which needs Google's servers. Email/password accounts are kept in memory per
 * FirebaseApp: create and sign in, the signed-in user, sign-out, the password-reset e-mails
 * the SDK would have sent (getSentPasswordResetEmails), and the Admin SDK's deleteUser for the
 * local server. FirebaseUser.java is the user,
 * AuthResult.kt the results and exceptions. As the SDK keeps the signed-in user on the device,
 * the accounts and the signed-in user are kept in the file that the system property
 * firebase.auth.store names, when it is set (the start command sets it). Written in Java like the real SDK, so that Kotlin
 * callers may use both `auth.currentUser` and `auth.getCurrentUser()`.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.PerApp;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {

    static final class Account {
        final String uid;
        final String email;
        final String password;

        Account(String uid, String email, String password) {
            this.uid = uid;
            this.email = email;
            this.password = password;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final PerApp<FirebaseAuth> instances = new PerApp<>(FirebaseAuth::new);

    final Map<String, Account> accounts = new HashMap<>();
    private final List<String> sentVerificationEmails = new ArrayList<>();
    private final List<String> sentPasswordResetEmails = new ArrayList<>();
    @Nullable private FirebaseUser currentUser;

    private FirebaseAuth() {
        File store = store();
        if (store == null || !store.exists()) return;
        try {
            List<String> lines = Files.readAllLines(store.toPath(), StandardCharsets.UTF_8);
            for (String line : lines.subList(1, lines.size())) {
                String[] fields = line.split("\t", 3);
                accounts.put(fields[1], new Account(fields[0], fields[1], fields[2]));
            }
            Account signedIn = accounts.get(lines.get(0));
            if (signedIn != null) currentUser = new FirebaseUser(this, signedIn.uid, signedIn.email);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("unreadable " + store, e);
        }
    }

    @Nullable
    private static File store() {
        String path = System.getProperty("firebase.auth.store");
        return path == null ? null : new File(path);
    }

    private void save() {
        File store = store();
        if (store == null) return;
        List<String> lines = new ArrayList<>();
        lines.add(currentUser == null ? "" : currentUser.getEmail());
        for (Account account : accounts.values()) {
            lines.add(account.uid + "\t" + account.email + "\t" + account.password);
        }
        try {
            Files.write(store.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + store, e);
        }
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return instances.get();
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    @NonNull
    public List<String> getSentVerificationEmails() {
        return sentVerificationEmails;
    }

    @NonNull
    public List<String> getSentPasswordResetEmails() {
        return sentPasswordResetEmails;
    }

    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(key).matches()) return Tasks.forException(invalidEmail());
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthException(
                    "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException(
                    "ERROR_WEAK_PASSWORD", "The given password is invalid.", "Password should be at least 6 characters"));
        }
        Account account = new Account(UUID.randomUUID().toString().replace("-", "").substring(0, 28), key, password);
        accounts.put(key, account);
        return signIn(account);
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        Account account = accounts.get(key);
        if (!EMAIL.matcher(key).matches()) return Tasks.forException(invalidEmail());
        if (account == null) return Tasks.forException(userNotFound());
        if (!account.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signIn(account);
    }

    public void signOut() {
        currentUser = null;
        save();
    }

    @NonNull
    public Task<Void> sendPasswordResetEmail(@NonNull String email) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (!accounts.containsKey(key)) return Tasks.forException(userNotFound());
        sentPasswordResetEmails.add(key);
        return Tasks.forResult(null);
    }

    /**
     * The Admin SDK's deleteUser, for the local server, which shares this process: the account
     * goes, so it can no longer sign in; a device signed in as it stays so until it signs out.
     */
    public void deleteUser(@NonNull String uid) throws FirebaseAuthInvalidUserException {
        if (!accounts.values().removeIf(account -> account.uid.equals(uid))) throw userNotFound();
        save();
    }

    boolean hasAccount(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) return true;
        }
        return false;
    }

    void recordVerificationEmail(String email) {
        sentVerificationEmails.add(email);
    }

    static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException(
                "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
    }

    private static FirebaseAuthInvalidCredentialsException invalidEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private Task<AuthResult> signIn(Account account) {
        currentUser = new FirebaseUser(this, account.uid, account.email);
        save();
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
