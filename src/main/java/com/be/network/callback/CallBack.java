package com.be.network.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback reduced to two outcomes: success with the parsed body (null when the
 * response had none), or failure with the network error.
 */
public abstract class CallBack<T> implements Callback<T> {

    public abstract void success(T data);

    public abstract void failure(Throwable e);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        success(response.body());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        failure(t);
    }
}
