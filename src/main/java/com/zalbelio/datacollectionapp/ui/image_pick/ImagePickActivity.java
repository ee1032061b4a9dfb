/*
 * Screen without a layout that lets the user take a photo or pick an image, then returns the
 * chosen File to its caller. onCreate shows a three-option dialog. The camera path creates a
 * temporary JPEG, stores its path and launches a camera app; the gallery path opens the document
 * picker. onActivityResult turns either result into a File under IMAGE_FILE_BUNDLE_NAME with
 * RESULT_OK, while cancels, back presses and failures end with RESULT_CANCELED.
 */
package com.zalbelio.datacollectionapp.ui.image_pick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePickActivity extends AppCompatActivity {
    /**
     * The request codes only need to differ so that onActivityResult can tell camera and gallery
     * results apart.
     */
    protected static final int CAMERA_IMAGE_REQUEST = 10;
    protected static final int GALLERY_IMAGE_REQUEST = 20;
    public final static String IMAGE_FILE_BUNDLE_NAME = "image_file_bundle";
    private final static String CURRENT_PHOTO_PATH = "current_photo_path";

    /**
     * Absolute path of the temporary file given to the camera; it is read back when the camera
     * reports success.
     */
    private String currentPhotoPath;

    public static Intent getIntentInstance(Context context){
        return new Intent(context, ImagePickActivity.class);
    }

    @SuppressLint("SimpleDateFormat")
    private static String getTimeStamp() {
        // Local time in yyyyMMdd_HHmmss form, used inside temporary file names.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera result may reach a screen that the system has rebuilt meanwhile.
        if (savedInstanceState != null)
            currentPhotoPath = savedInstanceState.getString(CURRENT_PHOTO_PATH);

        // The dialog is shown on every creation, including a re-creation of the screen.
        showImagePickDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the photo path across re-creation while the camera app is in front, because
        // galleryAddPic builds its File from this path.
        outState.putString(CURRENT_PHOTO_PATH, currentPhotoPath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result from either request ends the screen with RESULT_CANCELED; an OK result
        // with an unknown request code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_IMAGE_REQUEST:
                    finishWithSuccess(galleryAddPic());
                    break;
                case GALLERY_IMAGE_REQUEST:
                    finishWithSuccess(parseImagePickData(data));
                    break;
            }
        } else {
            finishWithError();
        }
    }

    /**
     * Returns null when the picker sent no intent or its URI gave no path; finishWithSuccess then
     * reports RESULT_CANCELED.
     */
    private File parseImagePickData(Intent data) {
        if (data == null)
            return null;

        String filename = getPathFromURI(data.getData());
        if (filename == null)
            return null;

        return new File(filename);
    }

    public String getPathFromURI(Uri contentUri) {
        return ImageFilePath.getPath(ImagePickActivity.this, contentUri);
    }

    private void showImagePickDialog() {
        final CharSequence[] options = {"გადაიღე სურათი", "აირჩიე გალერიიდან", "გაუქმება"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ImagePickActivity.this);
        builder.setTitle("სურათის დამატება");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // A choice is matched by its text against the options array: index 0 takes a
                // photo, index 1 opens the gallery and index 2 cancels.
                if (options[item].equals(options[0])) {

                    dispatchTakePictureIntent();
                } else if (options[item].equals(options[1])) {

                    pickImageFromGallery();
                } else if (options[item].equals(options[2])) {
                    dialog.dismiss();
                    finishWithError();
                }
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                finishWithError();
            }
        });

        builder.show();
    }

    private void finishWithSuccess(File file) {
        Intent result = new Intent();
        // A null file counts as a cancel, so callers never get RESULT_OK without the file extra.
        if (file == null)
            setResult(Activity.RESULT_CANCELED);
        else {
            result.putExtra(IMAGE_FILE_BUNDLE_NAME, file);
            setResult(Activity.RESULT_OK, result);
        }

        finish();
    }

    private void finishWithError() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    private void pickImageFromGallery() {
        // Limits the picker to openable image types; the returned content URI is later mapped to a
        // file path.
        Intent myIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        myIntent.addCategory(Intent.CATEGORY_OPENABLE);
        myIntent.setType("image/*");
        startActivityForResult(myIntent, GALLERY_IMAGE_REQUEST);
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // On failure photoFile stays null, so the camera is not launched after finishing.
                finishWithError();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes into the file through a content URI from this FileProvider
                // authority, which must match the provider the app declares.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.zalbelio.android.fileprovider",
                        photoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST);
            }
        } else {
            finishWithError();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        File image = File.createTempFile(
                "JPEG_" + getTimeStamp() + "_",
                ".jpg",
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        );

        // Stored before launch so that onActivityResult can find the photo without relying on the
        // returned intent.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private File galleryAddPic() {
        // Asks the media scanner to index the new photo, then returns that same file.
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        scan.setData(contentUri);
        this.sendBroadcast(scan);
        return f;
    }

}
