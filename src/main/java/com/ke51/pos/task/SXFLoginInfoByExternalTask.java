/*
 * Looks up staff login details for an external user by sending userId, roleType and mno to
 * getStaffByTqData on the tp5 API. industry is not sent; it is handed back unchanged with the
 * result. Outcomes reach subclasses through the abstract onLoginSucceed and onLoginFail.
 */
package com.ke51.pos.task;

import android.text.TextUtils;

import com.be.network.callback.CallBack;
import com.ke51.pos.model.bean.GetStaffResult;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.task.runnable.VoidTask;

import java.util.HashMap;

public abstract class SXFLoginInfoByExternalTask extends VoidTask {
    private String userId;
    private String roleType;
    private String mno;
    private String industry;

    public SXFLoginInfoByExternalTask(String mno, String userId, String roleType,String industry) {
        this.userId = userId;
        this.roleType = roleType;
        this.mno = mno;
        this.industry=industry;
    }

    @Override
    public void go() throws Exception {
        // With an empty userId or roleType no request is made and neither callback fires; mno is
        // sent even when it is empty.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(roleType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("roleType", roleType);
            params.put("mno", mno);
            HttpApi.INSTANCE.getTp5Api()
                    .getStaffByTqData(params)
                    .enqueue(new CallBack<GetStaffResult>() {
                        @Override
                        public void success(GetStaffResult data) {
                            // A null result body is silently dropped, so neither callback runs.
                            if (data != null) {
                                SXFLoginInfoByExternalTask.this.onLoginSucceed(data.getResult(),industry);
                            }
                        }

                        @Override
                        public void failure(Throwable err) {
                            // Any failure is reported with the same fixed message; err itself is
                            // not passed on.
                            SXFLoginInfoByExternalTask.this.onLoginFail("获取映射用户信息失败");
                        }
                    });
        }

    }

    public abstract void onLoginSucceed(GetStaffResult.StaffLogin staffLogin,String industry);

    public abstract void onLoginFail(String str);
}
