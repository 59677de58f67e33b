/*
 * Builds gRPC request metadata that names the calling Android app and attaches it to a service
 * stub. buildHeaders gets the package name and package manager from the wrapped FirebaseApp. It
 * puts an API key header and a package header, then asks getCertificateHash for a SHA1 digest of
 * the first signing certificate. createStub wraps a channel with an interceptor that carries a
 * metadata object, normally the result of buildHeaders.
 */
package app.headers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;
import com.google.firebase.FirebaseApp;

import interceptor.HeaderInterceptors;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stub.ServiceGrpc;

public class ApiHeaders {
    private final FirebaseApp firebaseApp;
    public ApiHeaders(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    /**
     * Returns null instead of throwing when the package is unknown, has no signature array, has an
     * empty one, or has a null first entry. Only signatures[0] is hashed, so any further signers
     * never affect the result.
     */
    public static String getCertificateHash(
            PackageManager packageManager,
            String packageName
    ) {
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (packageInfo == null
                    || packageInfo.signatures == null
                    || packageInfo.signatures.length == 0
                    || packageInfo.signatures[0] == null) {
                return null;
            }
            return hashSignature(packageInfo.signatures[0]);

        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String hashSignature(Signature signature) {
        byte[] certSha1;

        byte[] sig = signature.toByteArray();

        try {
            MessageDigest digest;

            // If the runtime has no SHA1 digest, hashSignature returns null, and buildHeaders then
            // just leaves out the cert header.
            digest = MessageDigest.getInstance("SHA1");
            certSha1 = digest.digest(sig);

        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        String sha1hash =
                BaseEncoding.a().n().encode(certSha1);

        return sha1hash;
    }

    public io.grpc.Metadata buildHeaders() {
        io.grpc.Metadata.Key X_ANDROID_PACKAGE_HEADER =
                io.grpc.Metadata.Key.of(
                        "X-Android-Package", io.grpc.Metadata.e);
        io.grpc.Metadata.Key X_ANDROID_CERT_HEADER =
                io.grpc.Metadata.Key.of(
                        "X-Android-Cert", io.grpc.Metadata.e);
        io.grpc.Metadata.Key X_API_KEY_HEADER =
                io.grpc.Metadata.Key.of(
                        "X-Goog-Api-Key", io.grpc.Metadata.e);

        io.grpc.Metadata headers = new io.grpc.Metadata();
        String packageName =
                firebaseApp.l().getPackageName();

        headers.p(
                X_API_KEY_HEADER,
                firebaseApp.p().b());

        headers.p(X_ANDROID_PACKAGE_HEADER, packageName);

        PackageManager pm = firebaseApp.l().getPackageManager();

        String sha1Hash = getCertificateHash(pm, packageName);

        // A null hash leaves the request without the cert header rather than failing, so the API
        // key and package headers are still sent.
        if (sha1Hash != null) {
            headers.p(X_ANDROID_CERT_HEADER, sha1Hash);
        }

        return headers;
    }

    public ServiceGrpc.ServiceStub createStub(io.grpc.d_2 channel, io.grpc.Metadata headers) {
        // Attach the headers to every call made through the channel
        ServiceGrpc.ServiceStub mStub =
                ServiceGrpc.newStub(io.grpc.i_2.b(channel, HeaderInterceptors.attachHeaders(headers)));
        return mStub;
    }
}
