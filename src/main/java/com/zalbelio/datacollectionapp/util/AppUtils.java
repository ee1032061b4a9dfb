/*
 * Holds process-wide helpers: a shared Gson built once when the singleton is created, an MD5 hex
 * digest of a file's contents, and a yes/no confirmation dialog. createInstance must run before
 * getGson or getInstance, or they return null.
 */
package com.zalbelio.datacollectionapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;

public class AppUtils {

    private static Gson gson;
    private static AppUtils instance;

    /**
     * Builds the static Gson. Fields that are final, transient or static are skipped in both
     * directions, and lenient mode accepts loosely formed JSON.
     */
    private AppUtils(Context context) {
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .setLenient()
                .create();
    }

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static AppUtils createInstance(Context context) {
        if (instance == null) {
            instance = new AppUtils(context);
        }
        return instance;
    }

    public static AppUtils getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public static String MD5(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read into memory before hashing, so memory use grows with the file
            // size.
            md.update(IOUtils.toByteArray(in));
        }
        byte[] digest = md.digest();
        StringBuffer sb = new StringBuffer();
        for (byte b : digest) {
            // Masking with 0xff maps a negative byte into the range 0 to 255, so each byte gives
            // exactly two lowercase hex digits. For example, -1 becomes "ff", and a 16-byte digest
            // yields 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void showDialog(Context context, String title, String message, final DialogButtonsClickListener dialogButtonsClickListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);

        // The dialog cannot be dismissed without choosing a button. Only Yes reaches the listener;
        // No just cancels the dialog.
        alert.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialogButtonsClickListener.onYesClicked();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alert.create().show();
    }
}
