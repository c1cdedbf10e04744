/*
 * Stand-in for ArcSoft's ArcFace engine (a native face engine, not rebuilt). It reads BGR24 bytes:
 * a face is the box of the pixels that differ from the picture's top-left colour, and a face's
 * attributes come from the pixels in its box (see process). As in the engine, init's mask enables
 * the functions, and process and extractFaceFeature do only what init enabled.
 */
package com.arcsoft.face;

import android.content.Context;
import android.graphics.Rect;

import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.util.ArrayList;
import java.util.List;

public class FaceEngine {

    public static final int CP_PAF_BGR24 = 0x201;
    private static final int ASF_FACE_RECOGNITION = 0x4;
    private static final int ASF_AGE = 0x8;
    private static final int ASF_GENDER = 0x10;
    private static final int ASF_FACE3DANGLE = 0x20;
    private static final int ASF_LIVENESS = 0x80;

    /** The answer codes: the app only tells 0 from the rest. */
    private static final int OK = 0;
    private static final int BAD_INPUT = 1;
    private static final int NOT_INITIALISED = 2;
    /** A function that init did not enable. */
    private static final int NOT_ENABLED = 3;
    /** An attribute that the last process call did not compute. */
    private static final int NOT_PROCESSED = 4;

    /** The functions init enabled; 0 while not initialised. */
    private int initMask;
    /** A face is at least the picture's longer side divided by this. */
    private int scale;
    private int processedMask;
    private final List<AgeInfo> ages = new ArrayList<>();
    private final List<GenderInfo> genders = new ArrayList<>();
    private final List<Face3DAngle> angles = new ArrayList<>();
    private final List<LivenessInfo> liveness = new ArrayList<>();

    /**
     * This stub ignores the context, detectMode, orientPriority and maxFaces, and init always
     * succeeds. ArcFace's engine uses detectMode to pick image or video tracking, orientPriority
     * for the face orientation, and maxFaces to cap how many faces it reports.
     */
    public int init(Context context, DetectMode detectMode, DetectFaceOrientPriority orientPriority,
                    int scale, int maxFaces, int mask) {
        this.scale = scale;
        initMask = mask;
        return OK;
    }

    public int unInit() {
        initMask = 0;
        processedMask = 0;
        return OK;
    }

    /** Finds at most one face: the box around whatever stands out from the background. */
    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faces) {
        int code = check(data, width, height, format);
        if (code != OK) {
            return code;
        }
        faces.clear();
        // This stub reports at most one face, whatever maxFaces init was given, while ArcFace
        // reports every face it finds up to that limit.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 3;
                int difference = Math.abs((data[i] & 0xff) - (data[0] & 0xff))
                        + Math.abs((data[i + 1] & 0xff) - (data[1] & 0xff))
                        + Math.abs((data[i + 2] & 0xff) - (data[2] & 0xff));
                if (difference > 60) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        Rect box = new Rect(left, top, right + 1, bottom + 1);
        if (right >= 0 && Math.min(box.width(), box.height()) * scale >= Math.max(width, height)) {
            faces.add(new FaceInfo(box));
        }
        return OK;
    }

    /**
     * Estimates each face's attributes from the pixels in its box: the age grows with the skin's
     * roughness (the mean brightness step between neighbouring pixels), a face whose red exceeds
     * its blue by more than 40 on average reads female, and a face with a brightness spread above
     * 20 reads alive (a flat print does not).
     */
    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faces, int mask) {
        int code = check(data, width, height, format);
        if (code != OK) {
            return code;
        }
        if ((mask & ~initMask) != 0) {
            return NOT_ENABLED;
        }
        ages.clear();
        genders.clear();
        angles.clear();
        liveness.clear();
        for (FaceInfo face : faces) {
            Rect box = face.getRect();
            long sum = 0, squares = 0, redness = 0, roughness = 0;
            for (int y = box.top; y < box.bottom; y++) {
                for (int x = box.left; x < box.right; x++) {
                    int i = (y * width + x) * 3;
                    int brightness = brightness(data, i);
                    sum += brightness;
                    squares += brightness * brightness;
                    redness += (data[i + 2] & 0xff) - (data[i] & 0xff);
                    if (x > box.left) {
                        roughness += Math.abs(brightness - brightness(data, i - 3));
                    }
                }
            }
            long pixels = (long) box.width() * box.height();
            double mean = (double) sum / pixels;
            double spread = Math.sqrt((double) squares / pixels - mean * mean);
            ages.add(new AgeInfo(15 + (int) Math.min(60, 2 * roughness / pixels)));
            genders.add(new GenderInfo(redness / pixels > 40 ? 1 : 0));
            angles.add(new Face3DAngle());
            liveness.add(new LivenessInfo(spread > 20 ? 1 : 0));
        }
        processedMask = mask;
        return OK;
    }

    public int getAge(List<AgeInfo> list) {
        return results(ASF_AGE, ages, list);
    }

    public int getGender(List<GenderInfo> list) {
        return results(ASF_GENDER, genders, list);
    }

    public int getFace3DAngle(List<Face3DAngle> list) {
        return results(ASF_FACE3DANGLE, angles, list);
    }

    public int getLiveness(List<LivenessInfo> list) {
        return results(ASF_LIVENESS, liveness, list);
    }

    /** The feature is the face's brightness sampled on an 8 by 8 grid over its box. */
    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo face, FaceFeature feature) {
        int code = check(data, width, height, format);
        if (code != OK) {
            return code;
        }
        if ((initMask & ASF_FACE_RECOGNITION) == 0) {
            return NOT_ENABLED;
        }
        Rect box = face.getRect();
        feature.featureData = new byte[64];
        for (int k = 0; k < 64; k++) {
            int x = box.left + k % 8 * box.width() / 8;
            int y = box.top + k / 8 * box.height() / 8;
            feature.featureData[k] = (byte) brightness(data, (y * width + x) * 3);
        }
        return OK;
    }

    /** The similarity is one less the mean difference of the two features, as a share of 255. */
    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar similar) {
        if ((initMask & ASF_FACE_RECOGNITION) == 0) {
            return NOT_ENABLED;
        }
        long difference = 0;
        for (int k = 0; k < 64; k++) {
            difference += Math.abs((feature1.featureData[k] & 0xff) - (feature2.featureData[k] & 0xff));
        }
        similar.score = 1 - difference / (64 * 255f);
        return OK;
    }

    private int check(byte[] data, int width, int height, int format) {
        if (initMask == 0) {
            return NOT_INITIALISED;
        }
        // This stub accepts only BGR24 bytes, while ArcFace's engine also reads other colour
        // formats such as NV21.
        if (format != CP_PAF_BGR24 || data.length != width * height * 3) {
            return BAD_INPUT;
        }
        return OK;
    }

    private static int brightness(byte[] bgr24, int i) {
        return (29 * (bgr24[i] & 0xff) + 150 * (bgr24[i + 1] & 0xff) + 77 * (bgr24[i + 2] & 0xff)) >> 8;
    }

    private <T> int results(int function, List<T> computed, List<T> list) {
        if ((processedMask & function) == 0) {
            return NOT_PROCESSED;
        }
        list.clear();
        list.addAll(computed);
        return OK;
    }
}
