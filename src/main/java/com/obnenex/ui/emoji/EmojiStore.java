/*
 * Stores collections in a private SharedPreferences file. It Java-serializes each collection,
 * encodes the bytes as Base64 text and saves that string under a key, and loading reverses these
 * steps. getInstance returns a new store on each call.
 */
package com.obnenex.ui.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

public class EmojiStore {

    private SharedPreferences sharedPreferences;
    /**
     * One editor serves for the store's lifetime. Each putString commits with apply, which updates
     * memory at once and writes to disk asynchronously.
     */
    private SharedPreferences.Editor editor;

    private EmojiStore(Context context) {
        sharedPreferences = context.getSharedPreferences("new_recentFace", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static EmojiStore getInstance(Context context) {
        return new EmojiStore(context);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public EmojiStore putString(String key, String value) {
        editor.putString(key, value).apply();
        return this;
    }

    public EmojiStore saveCollection(String key, Collection data) throws IOException {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOutputStream);
        objectOutputStream.writeObject(data);
        // Every object in the collection must be serializable, or writeObject throws
        // NotSerializableException before anything is stored.
        String collectionString = new String(Base64.encode(byteOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        putString(key, collectionString);
        return this;
    }


    public Collection loadCollection(String key) throws IOException, ClassNotFoundException {
        String collectionString =getString(key);
        // A missing key reads as the empty default. A missing or blank entry therefore returns
        // null instead of throwing, and callers check for that.
        if (!TextUtils.isEmpty(collectionString) && !TextUtils.isEmpty(collectionString.trim())) {
            byte[] collectionBytes = Base64.decode(collectionString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(collectionBytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
            Collection data = (Collection) objectInputStream.readObject();
            objectInputStream.close();
            return data;
        } else {
            return null;
        }

    }

}
