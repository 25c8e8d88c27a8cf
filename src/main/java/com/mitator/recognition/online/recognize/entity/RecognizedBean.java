/*
 * Models a recognition reply: a status code, a message and a data block that carries a request ID
 * and a list of candidate products, each with a code and a confidence. The image field holds a
 * bitmap set through setImage, alongside the parsed reply.
 */
package com.mitator.recognition.online.recognize.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class RecognizedBean implements Serializable {

    private int code;
    private String message;
    private Data data;

    /**
     * Not part of the JSON response; a Bitmap is not Serializable, so it is left out of Java
     * serialization.
     */
    private transient Bitmap image;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Data and Products are inner, non-static classes, so each instance holds a reference to its
     * enclosing object, and Java-serializing one also serializes that enclosing object.
     */
    public class Data implements Serializable {

        private String requestId;
        /**
         * The list keeps whatever order it was given; nothing here sorts it by confidence.
         */
        private List<Products> products;

        public List<Products> getProducts() {
            return products;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setProducts(List<Products> products) {
            this.products = products;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public class Products implements Serializable {
            private String code;
            private double confidence;

            public String getCode() {
                return code;
            }

            public double getConfidence() {
                return confidence;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setConfidence(double confidence) {
                this.confidence = confidence;
            }
        }
    }
}
