/*
 * Reads a text asset line by line into one string and ends every line with '\n', whatever line
 * ending the asset used. On an IOException the stack trace is printed and whatever was read so far
 * is returned, so a missing asset yields an empty string instead of an exception.
 */
package com.lorderen.app.web.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetFile(Context context, String fileName) {
        StringBuilder jsContent = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                jsContent.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsContent.toString();
    }
}
