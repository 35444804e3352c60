/*
 * Shows the token returned by verification in an IntegrityTipDialog on the service's activity,
 * whatever the result code.
 */
package com.calvanor;

/**
 * 完整性校验请求的回调。
 */
public class IntegrityCallback implements TokenCallback {
    private final GoogleIntegrityService service;

    public IntegrityCallback(GoogleIntegrityService service) {
        this.service = service;
    }

    @Override
    public void onTokenResult(int result, String token) {
        new IntegrityTipDialog(service.activity).showTip(token);
    }
}
