/*
 * Wraps the native "sfnative" library behind a lazily created singleton and keeps the crop region
 * applied to camera frames before recognition. Cropping has two modes: a four-corner
 * quadrilateral, straightened by a perspective warp to the full frame size, and an axis-aligned
 * rectangle cut straight from the Bitmap. Whenever cropPoints is set it takes precedence over
 * cropRect in getCropImage and getCropMat. The remaining methods declare native entry points and
 * relay product counts from the SFAiFreshManager singleton.
 */
package com.mitator.recognition;

import android.content.Context;
import android.graphics.Bitmap;

import com.mitator.recognition.bean.CropPoints;
import com.mitator.recognition.bean.CropRect;
import com.mitator.recognition.bean.SFAiFreshSDKParam;
import com.mitator.recognition.bean.jni.NativeRecognizedResult;
import com.mitator.recognition.config.KeepPublic;
import com.mitator.recognition.util.FileLogger;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

class SFRecognitionApi implements KeepPublic {
    private static SFRecognitionApi instance;
    static {
        // Runs once when the class is first initialized, so every native method below resolves
        // against sfnative; release does not unload it.
        System.loadLibrary("sfnative");
    }

    private SFAiUpdateManager updateManager;
    private CropPoints cropPoints;
    private CropRect cropRect;
    /**
     * Stored exactly as passed to the first getInstance call and later handed to
     * SFAiFreshManager.getInstance.
     */
    private Context context;

    private SFRecognitionApi(Context context) {
        this.context = context;
    }

    public static synchronized SFRecognitionApi getInstance(Context context) {
        if (instance == null) {
            instance = new SFRecognitionApi(context);
        }
        return instance;
    }

    /**
     * When neither crop mode is set this returns null, since getCropRectImage logs and returns
     * null.
     */
    public Bitmap getCropImage(Bitmap image) {
        if (cropPoints != null) {
            return getCropPointsImage(image);
        }
        return getCropRectImage(image);
    }

    public Mat getCropMat(Bitmap image) {
        if (cropPoints != null) {
            return getCropPointsMat(image);
        }
        return getCropRectMat(image);
    }

    native int SFInit(Context appContext, SFAiFreshSDKParam param, SFAiFreshManagerImpl.SFAiFreshSDKCallbackImplJNI callback);

    private native int SFRelease();

    native int SFClearBasicLabel2SkuRelation();

    native int SFFeedback(float[] image, float[] feature, NativeRecognizedResult.NativeRecognizedProduct[] products, String code, String name, long[] tuple);

    native float SFTest(String src, String dest, String name);

    native int SFRecognize(long addrMatOfGray, int faceStatus, NativeRecognizedResult result, boolean isTrial);

    native int SFGetFeature(long addrMatOfGray, NativeRecognizedResult result);

    native int SFClearFeature();

    native int SFAddFeature(String productNo, long addrMatOfGray, float[] feature, long[] tuple);

    native int SFSetParam(SFAiFreshSDKParam param);

    native int SFLoadData();

    native boolean SFIsInitSuccess();

    native int SFRemoveFeature(String productCode);

    native int SFSetTrialVersion(boolean value);

    native int SFMatchProductNameWithBasicModel(String skuArray, String labelArray);

    public CropPoints getCropPoints() {
        return this.cropPoints;
    }

    public Bitmap getCropPointsImage(Bitmap image) {
        if (cropPoints == null) {
            FileLogger.log("get crop points image, points is null");
            return null;
        }
        Mat mat = getCropPointsMat(image);
        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        mat.release();
        return bitmap;
    }

    public Mat getCropPointsMat(Bitmap image) {
        if (cropPoints == null) {
            FileLogger.log("get crop points mat, points is null");
            return null;
        }
        // bitmapToMat yields a four-channel RGBA Mat; the clone gives warpPerspective a
        // destination of the same size and type.
        Mat input = new Mat();
        Utils.bitmapToMat(image, input);
        Mat dstMat = input.clone();
        ArrayList<Point> srcPoints = new ArrayList<>();
        // The source order must match dstPoints entry for entry: left-bottom, left-top, right-top,
        // right-bottom.
        srcPoints.add(new Point(cropPoints.leftBottomPoint.x, cropPoints.leftBottomPoint.y));
        srcPoints.add(new Point(cropPoints.leftTopPoint.x, cropPoints.leftTopPoint.y));
        srcPoints.add(new Point(cropPoints.rightTopPoint.x, cropPoints.rightTopPoint.y));
        srcPoints.add(new Point(cropPoints.rightBottomPoint.x, cropPoints.rightBottomPoint.y));

        ArrayList<Point> dstPoints = new ArrayList<>();
        // Maps the quad onto the whole frame, so for a 640x480 image the corners become (0,480),
        // (0,0), (640,0) and (640,480), and the output stays 640x480.
        dstPoints.add(new Point(0, image.getHeight()));
        dstPoints.add(new Point(0, 0));
        dstPoints.add(new Point(image.getWidth(), 0));
        dstPoints.add(new Point(image.getWidth(), image.getHeight()));

        Mat srcPointsMat = Converters.vector_Point2f_to_Mat(srcPoints);
        Mat dstPointsMat = Converters.vector_Point2f_to_Mat(dstPoints);
        Mat m = Imgproc.getPerspectiveTransform(srcPointsMat, dstPointsMat);
        Imgproc.warpPerspective(input, dstMat, m, dstMat.size());
        // Mats hold native memory the garbage collector does not free, so temporaries are released
        // here; the returned dstMat belongs to the caller.
        input.release();
        srcPointsMat.release();
        dstPointsMat.release();
        m.release();
        return dstMat;
    }

    public CropRect getCropRect() {
        return this.cropRect;
    }

    public Bitmap getCropRectImage(Bitmap image) {
        if (cropRect == null) {
            FileLogger.log("get crop rect image, rect is null");
            return null;
        }
        // Bitmap.createBitmap throws IllegalArgumentException when the rectangle reaches outside
        // the source image.
        return Bitmap.createBitmap(image, cropRect.x, cropRect.y, cropRect.width, cropRect.height);
    }

    public Mat getCropRectMat(Bitmap image) {
        if (cropRect == null) {
            FileLogger.log("get crop rect mat, rect is null");
            return null;
        }
        Bitmap source = Bitmap.createBitmap(image, cropRect.x, cropRect.y, cropRect.width, cropRect.height);
        Mat result = new Mat();
        Utils.bitmapToMat(source, result);
        return result;
    }

    public int setCropRect(CropRect cropRect) {
        if (cropRect == null || cropRect.isInvalid()) {
            // -6003 signals a null or rejected rectangle; the stored crop is left unchanged.
            return -6003;
        }
        FileLogger.log("set param set crop rect:" + cropRect);
        this.cropRect = cropRect;
        return 0;
    }

    public int setCropPoints(CropPoints points) {
        // Only null is rejected here, and this is the one place in the class that assigns
        // cropPoints, so once set the points keep overriding the rectangle.
        if (points == null) {
            return -6003;
        }
        FileLogger.log("set param set crop points:" + points);
        this.cropPoints = points;
        return 0;
    }


    public int getProductCount() {
        // Fetches the manager singleton and casts it, so it must be an SFAiUpdateManager for this
        // call to succeed.
        updateManager = (SFAiUpdateManager) SFAiFreshManager.getInstance(context);
        ArrayList<String> allProductCodes = updateManager.getAllProductFeatureCode();
        // A null code list counts as zero products instead of failing.
        if (allProductCodes == null) {
            return 0;
        }
        return allProductCodes.size();
    }

    public void printMessage(String message) {
        FileLogger.log(message);
    }

    public int release() {
        // Clears the Java singleton before the native release, so the next getInstance builds a
        // new wrapper with empty crop settings; the native return code is passed through.
        instance = null;
        return SFRelease();
    }
}
