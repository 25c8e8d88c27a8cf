/*
 * Relays card reads from two sources to registered watchers. Both the IC reader and the NFC reader
 * report into this singleton, which passes each success or failure to every watcher that is not
 * paused. Watchers are held in two lists kept sorted by hash code. When every watcher is paused
 * the hardware reader is paused, and resuming any one resumes it. open chooses which reader to
 * start from the configured device id, and removing the last watcher closes the reader. loopRead
 * runs a separate polling task whose result goes to one watcher only, with at most one such task
 * at a time.
 */
package com.ke51.pos.module.hardware.ic;

import android.text.TextUtils;

import com.ke51.base.itfc.Action;
import com.ke51.pos.AppUtil;
import com.ke51.pos.base.Config;
import com.ke51.pos.module.setting.setting.ExternalDeviceConfig;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.LoopReadICCardTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ICCardManager implements IReaderListener {

    private static final int READ_ADDRESS = 16;
    private NFCReader mReaderNfc;

    private List<IReaderListener> mListWatcher;
    private List<IReaderListener> mListPausedWatcher;//闲置的监听器
    private ICReader mReader;
    private ExternalDeviceConfig mExternalDeviceConfig;
    private LoopReadICCardTask mLoopReadICCardTask;
    private static final ICCardManager sInstance = new ICCardManager();

    public static ICCardManager get() {
        return sInstance;
    }

    private ICCardManager() {
        // Both lists are sorted by the same key on every add, so their order depends only on their
        // contents and pause(watcher) can compare them with equals.
        Comparator<IReaderListener> comparator = new Comparator<IReaderListener>() {
            @Override
            public int compare(IReaderListener l1, IReaderListener l2) {
                return l1.hashCode() - l2.hashCode();
            }
        };
        mListWatcher = new ArrayList<IReaderListener>() {
            @Override
            public boolean add(IReaderListener readerListener) {
                boolean b = super.add(readerListener);
                if (b) {
                    Collections.sort(this, comparator);
                }
                return b;
            }
        };
        mListPausedWatcher = new ArrayList<IReaderListener>() {
            @Override
            public boolean add(IReaderListener readerListener) {
                boolean b = super.add(readerListener);
                if (b) {
                    Collections.sort(this, comparator);
                }
                return b;
            }
        };
        // The manager registers itself as this reader's listener, so hardware results arrive
        // through onReadSuccess and onReadFailed below.
        mReader = new ICReader(0, this,AppUtil.getContext());

        mReaderNfc = NFCReader.get();
        mReaderNfc.addEventWatcher(new ReaderEventWatcher() {
            @Override
            public void onCardStateChanged(int readerId, int state) {
                // 2: card placed on the reader
                if (state == 2){
                    // Every F character is stripped, so "12ABFF" becomes "12AB"; a result left
                    // empty is ignored.
                    String cardId = mReaderNfc.read4Block("10", 0).replace("F", "");

                    if (!TextUtils.isEmpty(cardId)) {
                        ICCardManager.this.onReadSuccess(cardId);
                    }
                }
            }

            @Override
            public void onReaderStatusChanged(ReaderStatus preStatus, ReaderStatus newStatus) {

            }
        });

    }

    @Override
    public synchronized void onReadSuccess(String data) {
        for (IReaderListener watcher : mListWatcher) {
            if (!mListPausedWatcher.contains(watcher)) {
                watcher.onReadSuccess(data);
            }
        }
    }

    @Override
    public synchronized void onReadFailed(String reason) {
        for (IReaderListener watcher : mListWatcher) {
            if (!mListPausedWatcher.contains(watcher)) {
                watcher.onReadFailed(reason);
            }
        }
    }

    public void pause() {
        if (mReader != null) {
            mReader.pause();
        }
    }

    public void pause(IReaderListener watcher) {
        // A watcher that was never added, or is already paused, leaves the lists unchanged.
        if (mListWatcher.contains(watcher) && !mListPausedWatcher.contains(watcher)) {
            mListPausedWatcher.add(watcher);
        }
        // This holds only when both lists contain the same watchers in the same order, meaning
        // every watcher is paused, and then the hardware reader is paused too.
        if (mListWatcher.equals(mListPausedWatcher)) {
            pause();
        }
    }

    public void keep(IReaderListener watcher) {
        // The reader resumes only if this watcher had been paused; an unknown watcher changes
        // nothing.
        if (mListPausedWatcher.contains(watcher)) {
            mListPausedWatcher.remove(watcher);
            keep();
        }
    }

    public void keep() {
        if (mReader != null) {
            mReader.keep();
        }
    }

    public void closeReader() {
        if (mReader != null) {
            mReader.closeReader();
        }
    }

    public boolean haveNoWatcher() {
        return mListWatcher.isEmpty();
    }

    public void open() {
        // Only this configured id uses the NFC reader; any other id resets the IC reader instead.
        if (Config.EXTERNAL_IC_READER_DEVICE_ID == 8704) {
            mReaderNfc.asyncEnable();
        }else {
            if (mReader != null) {
                mReader.reset();
            }
        }
    }

    public void shut() {
        // Every watcher is dropped, paused or not, before the reader closes, so any later read
        // reaches no one.
        mListWatcher.clear();
        mListPausedWatcher.clear();

        closeReader();
    }

    public void addWatcher(IReaderListener watcher) {
        // A duplicate add is ignored; a new watcher resumes the hardware reader even if it had
        // been paused.
        if (!mListWatcher.contains(watcher)) {
            mListWatcher.add(watcher);
            keep();
        }
    }

    public void removeWatcher(IReaderListener watcher) {
        mListWatcher.remove(watcher);
        mListPausedWatcher.remove(watcher);

        if (haveNoWatcher()) {
            closeReader();
        }
    }

    public boolean isRunning() {
        return mReader != null && mReader.isRunning();
    }

    public void loopRead(int address, IReaderListener watcher, Action<String> eventAc, int timeout) {
        // While a loop task is pending, further calls return at once and their watcher is never
        // called.
        if (mLoopReadICCardTask != null) {
            return;
        }

        LoopReadICCardTask task = new LoopReadICCardTask(address, eventAc, watcher, timeout);
        mLoopReadICCardTask = task;
        // The result goes straight to the given watcher, bypassing the pause list, and clears the
        // slot, if it still holds this task, so a new loop can start.
        TaskManager.get().addTask(task, (taskResult) -> {
            if (mLoopReadICCardTask == task) {
                mLoopReadICCardTask = null;
            }
            if (taskResult.isSucceed()) {
                watcher.onReadSuccess(taskResult.getData());
            } else {
                watcher.onReadFailed(taskResult.getErrMsg());
            }
        });
    }

    public void cancelLoopRead() {
        if (mLoopReadICCardTask != null) {
            // The slot is cleared at once so a new loopRead can start; if the cancelled task still
            // reports, the identity check above leaves the newer slot alone.
            mLoopReadICCardTask.cancel();
            mLoopReadICCardTask = null;
        }
    }
}
