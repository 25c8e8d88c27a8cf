/*
 * Runs Retrofit calls synchronously and turns the outcome into either data or a BusinessException.
 * executeCall unwraps a GeneralResponse envelope and treats a call as successful only when the
 * status is 2xx and the envelope carries the success code. writeResponseBodyToDisk streams a raw
 * body to a file on 2xx. Otherwise it tries to read the error body as the same envelope to choose
 * the exception code. Transport failures become SYSTEM_ERROR in executeCall, but on the download
 * path they propagate as IOException.
 */
package com.mitator.fresh.data.collector.client.utils;

import com.alibaba.fastjson.JSONObject;
import com.mitator.fresh.data.collector.client.exception.BusinessException;
import com.mitator.fresh.data.collector.client.exception.ExceptionCode;
import com.mitator.fresh.data.collector.client.response.GeneralResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RestUtils {

    public static <T> T executeCall(Call<GeneralResponse<T>> call) {
        try {
            Response<GeneralResponse<T>> response = call.execute();
            // A 2xx status alone is not success: the envelope code must also equal the success
            // code. Otherwise the server's code is mapped through fromCode, and its message
            // travels in the exception.
            if (response.raw().code() >= 200 && response.raw().code() < 300) {
                if (!response.body().getCode().equals(ExceptionCode.SUCCESS.getCode())) {
                    LogUtils.print("executeCall server failed code:"+response.body().getCode()+", msg:"+ response.body().getMessage());
                    throw BusinessException.create(ExceptionCode.fromCode(response.body().getCode()), response.body().getMessage());
                }
                return response.body().getData();
            } else {
                LogUtils.print("executeCall server error raw:" + response.raw());
                // For a non-2xx status the HTTP reason phrase becomes the exception message.
                throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, response.raw().message());
            }
        } catch (IOException e) {
            LogUtils.print("executeCall exception:" + e.getMessage());
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, e.getMessage());
        }
    }

    public static boolean writeResponseBodyToDisk(Call<ResponseBody> call, String filePath) throws IOException {
        Response<ResponseBody> response = call.execute();

        if (response.code() >= 200 && response.code() < 300) {
            return writeResponseBodyToDisk(response.body(), filePath);
        }

        String errorJson = response.errorBody().string();

        GeneralResponse responseBody = null;
        try {
            // Any parse failure leaves responseBody null, so an error body that is not JSON falls
            // back below to SYSTEM_ERROR with the HTTP message.
            responseBody = JSONObject.parseObject(errorJson, GeneralResponse.class);
        } catch (Exception e) {
        }

        if (responseBody != null) {
            throw BusinessException.create(ExceptionCode.fromCode(responseBody.getCode()), responseBody.getMessage());
        } else {
            throw BusinessException.create(ExceptionCode.SYSTEM_ERROR, response.message());
        }
    }

    private static boolean writeResponseBodyToDisk(ResponseBody body, String filePath) {
        try {
            File file = new File(filePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in chunks of up to 4096 bytes until read returns -1. Each write uses only
                // the count actually read, so a final partial chunk, such as 1808 bytes of a
                // 10000-byte body, is written without padding.
                byte[] buffer = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // A copy error returns false here. An error while closing the streams is caught by
                // the outer try and also ends in false, so this method never throws.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
