package com.landicorp.android.eptapi.emv.kernel;

import com.landicorp.android.eptapi.emv.process.data.CAPKey;
import com.landicorp.android.eptapi.emv.process.data.CVMData;
import com.landicorp.android.eptapi.emv.process.data.CandidateAIDInfo;
import com.landicorp.android.eptapi.emv.process.data.FinalSelectData;
import com.landicorp.android.eptapi.emv.process.data.RecordData;
import com.landicorp.android.eptapi.emv.process.data.TransactionData;
import com.landicorp.android.eptapi.emv.process.data.VerifyOfflinePinResult;

import java.util.List;

/**
 * Receives the events of an EMV process started by {@link EMVKernel}.
 */
public interface EMVEventHandler {
    void onWaitCard(int signal);

    void onAppSelection(boolean retry, List<CandidateAIDInfo> candidates, byte[] aidAsciiList);

    void onFinalSelect(FinalSelectData data);

    void onReadRecord(RecordData data);

    void onCardHolderVerify(CVMData data);

    void onOnlineProcess(TransactionData data);

    void onEndProcess(int result, TransactionData data);

    void onSendOut(int type, byte[] value);

    void onObtain(int type, byte[] value);

    /**
     * Unlike the other events, this one answers the kernel with a value: the result code and
     * status word of the offline PIN check.
     */
    VerifyOfflinePinResult onVerifyOfflinePin(int offlineTryCnt, byte[] cipherData, CAPKey capk);
}
