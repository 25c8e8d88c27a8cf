package com.ke51.pos.module.ai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mitator.recognition.SFAiFreshManager;

/**
 * Hears the recognition SDK's feature extraction after a model update; when it has finished, the
 * engine is started again so it loads the new features.
 */
public class UpdateModelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action only logs the message extra, which is null when the broadcast has none;
        // the engine is not started again.
        if (SFAiFreshManager.ModelUpgradeBroadcast.BROADCAST_ACTION_FINISH_EXTRACT.equals(action)) {
            AIScalesUtils.get().init();
        } else {
            Log.w(SfAI3.TAG, "feature extraction failed: " + intent.getStringExtra(
                    SFAiFreshManager.ModelUpgradeBroadcast.BROADCAST_EXTRA_EXCEPTION_EXTRACT_MESSAGE));
        }
    }
}
