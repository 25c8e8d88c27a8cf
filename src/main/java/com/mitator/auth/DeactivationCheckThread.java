/*
 * Runs one server license check on its own thread and reports into state owned by the caller. It
 * fills device details through the manager and asks the manager's client for the license error
 * code. Any code other than SUCCESS is appended to the shared results list. The latch is counted
 * down in every outcome, so a caller waiting on it is released even when the request throws.
 */
package com.mitator.auth;

import com.mitator.auth.utils.LogUtils;
import com.mitator.saas.fresh.exception.BusinessException;
import com.mitator.saas.fresh.exception.ExceptionCode;
import com.mitator.saas.fresh.vm.AndroidDeviceVM;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class DeactivationCheckThread extends Thread {
    final SFAuthManager manager;
    final List results;
    final CountDownLatch latch;

    DeactivationCheckThread(final SFAuthManager manager, final List results, final CountDownLatch latch) {
        this.manager = manager;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void run() {
        AndroidDeviceVM vm = new AndroidDeviceVM();
        manager.fillDeviceInfo(vm, "");
        ExceptionCode exception;
        try {
            exception = manager.freshClient.checkLicenseError(vm);
            if (exception != ExceptionCode.SUCCESS) {
                results.add(exception);
                LogUtils.print("check deac res:" + exception);
            }
        } catch (BusinessException e) {
            LogUtils.print("check deac fail1:"+e);
        } catch (Exception e) {
            LogUtils.print("check deac fail2:"+e.getMessage());
        }finally {
            latch.countDown();
        }
    }
}
