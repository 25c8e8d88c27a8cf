/*
 * Receives the outcome of asynchronous activation, license check and deactivation, with one
 * success and one failure method for each.
 */
package com.mitator.auth;

public interface SFAsyncAuthCallback {
    void onActivateSuccess();
    void onActivateFailed(SFAuthErrorCode code);

    void onCheckSuccess();

    void onCheckFailed(SFAuthErrorCode code);

    void onDeactivateSuccess();

    void onDeactivateFailed(SFAuthErrorCode code);
}
