/*
 * Builds the absolute paths of the recognition files below the app's files folder, and creates
 * sf_model or sf_image on every lookup. The newest version comes from a scan of file names, and
 * the model and feature paths derive from it. current.txt holds the model path on its first line
 * and the feature path on its second, and is read back line by line with the newest paths as
 * fallback. Every call needs AppContextHolder.appContext to be set first.
 */
package com.mitator.recognition.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;

/**
 * Where the recognition SDK keeps its files: models and feature databases under files/sf_model,
 * product images under files/sf_image. The newest model is the highest-numbered
 * model_&lt;version&gt;.enc; current.txt names the model and feature file in use.
 */
public class SFConstant {
    private static final String CURRENT_FILE = "current.txt";

    private static File filesDir() {
        return AppContextHolder.appContext.getFilesDir();
    }

    public static String getModelDir() {
        File dir = new File(filesDir(), "sf_model");
        // The mkdirs result is ignored; it is false both when the folder already exists and when
        // it cannot be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImageDir() {
        File dir = new File(filesDir(), "sf_image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The version of the newest model file, "0" when there is none. */
    public static String getNewestModelVersion() {
        int newest = 0;
        String[] names = new File(getModelDir()).list();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith("model_") && name.endsWith(".enc")) {
                    try {
                        // Strips the 6-character prefix and the 4-character suffix and compares
                        // the numbers, so model_12.enc beats model_9.enc. Names such as model_.enc
                        // or model_a.enc fail to parse and are skipped, and negative numbers never
                        // beat the starting 0.
                        newest = Math.max(newest, Integer.parseInt(name.substring(6, name.length() - 4)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return String.valueOf(newest);
    }

    public static String getNewestModelFile() {
        // With no model files this still names model_0.enc, and the same version is used for the
        // feature file.
        return new File(getModelDir(), "model_" + getNewestModelVersion() + ".enc").getAbsolutePath();
    }

    public static String getNewestFeatureFile() {
        return new File(getModelDir(), "sf_product_" + getNewestModelVersion() + ".db").getAbsolutePath();
    }

    public static String getNewestBasicModelFile() {
        return new File(getModelDir(), "basic.enc").getAbsolutePath();
    }

    public static String getNewestSnackModelFile() {
        return new File(getModelDir(), "snack.enc").getAbsolutePath();
    }

    /** Line 1 of current.txt: the model in use; the newest one when none is written yet. */
    public static String readCurrentModelFile(boolean nameOnly) {
        String path = readCurrent(0, getNewestModelFile());
        return nameOnly ? new File(path).getName() : path;
    }

    public static String readCurrentModelFileName(boolean nameOnly) {
        return readCurrentModelFile(true);
    }

    /** Line 2 of current.txt: the feature database in use. */
    public static String readCurrentFeatureFileName(boolean nameOnly) {
        String path = readCurrent(1, getNewestFeatureFile());
        return nameOnly ? new File(path).getName() : path;
    }

    public static void writeCurrentVersionFileWithNewest() {
        try (FileWriter writer = new FileWriter(new File(getModelDir(), CURRENT_FILE))) {
            // Replaces the whole file with the current newest model and feature paths; a failure
            // is only logged.
            writer.write(getNewestModelFile() + "\n" + getNewestFeatureFile() + "\n");
        } catch (Exception e) {
            com.mitator.recognition.util.FileLogger.log("write current version failed:" + e.getMessage());
        }
    }

    private static String readCurrent(int line, String def) {
        File file = new File(getModelDir(), CURRENT_FILE);
        if (!file.exists()) {
            return def;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String value = null;
            for (int i = 0; i <= line; i++) {
                value = reader.readLine();
            }
            // An empty line also falls back to the default, as does any read error.
            return value == null || value.isEmpty() ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}
