/*
 * Obtains Play Integrity tokens and hands them to the backend for checking. init stores the
 * activity, prepares a standard token provider and, once that succeeds, requests a token straight
 * away. requestIntegrityToken hashes the current time in milliseconds concatenated with the
 * request seed, asks for a token bound to that hash and sends both to AccountApi, whose result
 * goes to IntegrityCallback.
 */
package com.calvanor;

import android.app.Activity;

import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.calvanor.api.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleIntegrityService {
    public StandardIntegrityManager.StandardIntegrityTokenProvider tokenProvider;
    public StandardIntegrityManager integrityManager;
    public Activity activity;

    /**
     * Holder idiom: the JVM creates the instance once, on first access to InstanceHolder, and does
     * so thread-safely.
     */
    public static class InstanceHolder {
        public static final GoogleIntegrityService instance = new GoogleIntegrityService();

        public static GoogleIntegrityService getInstance() {
            return instance;
        }
    }

    public static GoogleIntegrityService getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Activity activity) {
        this.activity = activity;
        integrityManager = IntegrityManagerFactory.createStandard(activity);
        integrityManager.prepareIntegrityToken(
                        StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                                .setCloudProjectNumber(201077356207L)
                                .build())
                .addOnSuccessListener(provider -> {
                    tokenProvider = provider;
                    requestIntegrityToken();
                })
                .addOnFailureListener(e -> LogUtil.e("GoogleIntegrityService exception:" + e.getMessage()));
    }

    /**
     * Needs tokenProvider from a completed prepare step in init. The same requestHash goes into
     * the token request and into the verification call, so the two can be matched.
     */
    public void requestIntegrityToken() {
        // 每次请求都生成新的请求哈希
        String requestHash = sha256Hex(System.currentTimeMillis() + AppDataHolder.getInstance().getRequestSeed());
        // 使用令牌提供者请求完整性令牌
        tokenProvider.request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(requestHash).build())
                .addOnSuccessListener(response -> new AccountApi().verifyIntegrityToken(response.token(), requestHash, new IntegrityCallback(GoogleIntegrityService.this)))
                .addOnFailureListener(e -> LogUtil.e("GoogleIntegrityService addOnFailureListener:" + e.getMessage()));
    }

    /**
     * Hex-encodes the SHA-256 digest of the UTF-8 bytes with two lowercase digits per byte, giving
     * 64 characters; if SHA-256 were unavailable the digest stays empty and the result is an empty
     * string.
     */
    public static String sha256Hex(String string) {
        byte[] hash = {};
        try {
            hash = MessageDigest.getInstance("SHA-256")
                    .digest(string.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xff maps a negative byte into 0..255, so -1 becomes ff rather than
            // ffffffff.
            String hex = Integer.toHexString(0xff & b);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
