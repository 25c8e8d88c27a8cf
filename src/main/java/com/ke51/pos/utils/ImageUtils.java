/*
 * Image helpers: one downloads a URL and decodes the response into a Bitmap, the other turns a
 * stored picture path into a full URL.
 */
package com.ke51.pos.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {


    public static Bitmap getBitmap(String urlString) {
        InputStream in = null;
        BufferedInputStream stream = null;

        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);

            URLConnection connection = url.openConnection();

            // The cast needs an HTTP or HTTPS URL; any other scheme throws, the exception is
            // caught below, and the method returns null, as it does on every failure.
            int length = ((HttpURLConnection) connection).getContentLength();

            connection.connect();

            in = connection.getInputStream();

            // 长度未知时使用默认缓冲区大小
            stream = length > 0 ? new BufferedInputStream(in, length) : new BufferedInputStream(in);

            bitmap = BitmapFactory.decodeStream(stream);

            stream.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static String getPicUrl(String pic_url) {
        // 兼容不标准路径
        if (pic_url.startsWith("http")) {
            return pic_url;
        }
        return "http://cdn.example/uploads/" + pic_url;
    }

}
