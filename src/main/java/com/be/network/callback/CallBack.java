package com.be.network.callback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback reduced to two outcomes: success with the parsed body, or failure with the
 * network error, the HTTP error status, or an answer without a body.
 */
public abstract class CallBack<T> implements Callback<T> {

    public abstract void success(T data);

    public abstract void failure(Throwable e);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A non-2xx status fails with HttpException even when a body is present. A 2xx answer
        // without a body, such as 204, fails with "empty body".
        if (!response.isSuccessful()) failure(new HttpException(response));
        else if (body == null) failure(new IOException("empty body"));
        else success(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        failure(t);
    }
}
