/*
 * Reads a UTF-8 asset through the application's AssetManager and parses it with Gson into the
 * requested class.
 */
package com.obnenex.utils;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.obnenex.MainApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonAssetLoader {

    public static <T> T loadJsonAsset(String assetName, Class<T> clazz) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = MainApp.getInstance().getAssets();
        BufferedReader bf;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(assetName), "utf-8"));
            String line;
            // Lines are joined without their line breaks. On IOException, whatever text was read
            // (possibly none) still goes to Gson, and empty input makes fromJson return null.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(stringBuilder.toString(), clazz);
    }
}
