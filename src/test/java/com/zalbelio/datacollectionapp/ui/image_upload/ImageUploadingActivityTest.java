/*
 * Drives ImageUploadingActivity and the screens it opens against the local photo server. open
 * starts the screen for object 5 with three required slots and waits for its adapter. row lays the
 * list out before finding a row, and fill, clickDelete and upload act on those rows. Robolectric
 * does not run started activities, so results are passed back by hand with receiveResult,
 * sometimes after running ImagePickActivity itself. The tests cover listing the server's photos,
 * filling slots from the camera and the gallery, previews, deleting with confirmation, refused and
 * accepted uploads, and the panel of failed uploads across a restart.
 */
package com.zalbelio.datacollectionapp.ui.image_upload;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelio.datacollectionapp.AppTest;
import com.zalbelio.datacollectionapp.R;
import com.zalbelio.datacollectionapp.interactors.SharedPreferencesInteractor;
import com.zalbelio.datacollectionapp.network.base.BaseApi;
import com.zalbelio.datacollectionapp.ui.image_pick.ImagePickActivity;
import com.zalbelio.datacollectionapp.ui.image_pick.ImagePreviewActivity;
import com.zalbelio.datacollectionapp.ui.image_upload.adapters.ImageListAdapter;
import com.zalbelio.datacollectionapp.ui.pojo.ImageController;
import com.zalbelio.datacollectionapp.ui.pojo.NaprImage;
import com.zalbelio.datacollectionapp.util.AppUtils;
import com.zalbelio.datacollectionapp.util.ImageUploadListener;
import com.zalbelio.datacollectionapp.util.ResendImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageUploadingActivityTest extends AppTest {
    /**
     * This is the same Application object that the screens and the rebuilt preferences use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so a test can recreate the screen. After a recreate, activity must be
     * read from it again.
     */
    private ActivityController<ImageUploadingActivity> screen;
    private ImageUploadingActivity activity;

    /** Opens object 5 with 3 required photos, the server holding the given photo ids. */
    private List<NaprImage> open(String photoIds) throws Exception {
        // The body is a JSON array of photo ids, e.g. "[11,12]" for two photos.
        responses.put("GET /photos/5/object", new MockResponse().setBody(photoIds));
        // Only photo 11 is served, as a real JPEG Glide can decode; any other id gets the
        // dispatcher's 404.
        responses.put("GET /photos/11", new MockResponse().setBody(new Buffer().readFrom(Files.newInputStream(jpeg("11.jpg").toPath()))));
        Intent intent = new Intent(app, ImageUploadingActivity.class)
                .putExtra(ImageUploadingActivity.OBJECT_ID, 5L)
                .putExtra(ImageUploadingActivity.REQUIRED_IMAGE_NUMBER, 3)
                .putExtra(ImageUploadingActivity.TOKEN, "t");
        // setup runs the screen through its start-up, which sends the list request. The adapter is
        // set only after the response, hence the wait that follows.
        screen = Robolectric.buildActivity(ImageUploadingActivity.class, intent).setup();
        activity = screen.get();
        waitFor(() -> activity.imageList.getAdapter() != null);
        // This is the adapter's own list, so later assertions see the in-place updates made by
        // update.
        return adapter().getImages();
    }

    private ImageListAdapter adapter() {
        return (ImageListAdapter) activity.imageList.getAdapter();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns only rows that have been laid out, so the list
        // is laid out first.
        layout(activity.imageList);
        return activity.imageList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an empty slot and hands the file back as the picker's result. */
    private void fill(int position, File file) {
        row(position).performClick();
        // Tapping an empty slot starts the picker for a result; the started intent is taken back
        // here so the result can be matched to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        // The picked File travels as an extra under the picker's own key, as ImagePickActivity
        // returns it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePickActivity.IMAGE_FILE_BUNDLE_NAME, file));
    }

    /**
     * button is a DialogInterface constant: BUTTON_POSITIVE confirms the delete and
     * BUTTON_NEGATIVE dismisses the dialog.
     */
    private void clickDelete(int position, int button) {
        row(position).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs anything the dialog's click handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void upload() {
        // The upload button's row index equals the slot count, e.g. 3 for three slots.
        row(adapter().getImages().size()).performClick();
    }

    @Test
    public void listsTheObjectsPhotosPaddedWithEmptySlots() throws Exception {
        // Two server photos fill slots 0 and 1, and the third required slot starts empty.
        List<NaprImage> slots = open("[11,12]");

        // The TOKEN extra "t" is sent as a Bearer Authorization header.
        assertEquals("Bearer t", take("GET /photos/5/object").getHeader("Authorization"));
        assertEquals(3, slots.size());
        // A URL slot points to photos/<id> under BASE_URL.
        assertEquals(BaseApi.BASE_URL + "photos/11", slots.get(0).getUrl());
        assertEquals(12L, (long) slots.get(1).getImageId());
        assertEquals(NaprImage.NaprImageType.NONE, slots.get(2).getType());
        // The delete view shows on filled slots and is gone on empty ones.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.delete).getVisibility());
        // Row 3, the one after the three slots, is the upload button showing its starting label.
        assertEquals("ატვირთვა", ((TextView) row(3).findViewById(R.id.btn_text)).getText().toString());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // A 500 reply with an empty body, for a screen opened with only an object id.
        responses.put("GET /photos/5/object", new MockResponse().setResponseCode(500));
        activity = Robolectric.buildActivity(ImageUploadingActivity.class, new Intent(app, ImageUploadingActivity.class)
                .putExtra(ImageUploadingActivity.OBJECT_ID, 5L)).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }

    private void installCamera() throws Exception {
        // FileProvider caches each authority's folders statically, but every test has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A fake camera activity is registered so that an ACTION_IMAGE_CAPTURE intent resolves to
        // something.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents for activities match only filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void emptySlotIsFilledWithTheCameraPhotoAndCancelLeavesIt() throws Exception {
        List<NaprImage> slots = open("[11]");
        installCamera();

        row(1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, pick).setup().get();
        // In the picker's dialog, item 0 leads to the camera intent, item 1 to
        // ACTION_OPEN_DOCUMENT and item 2 cancels.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The camera is to write to the Uri in EXTRA_OUTPUT. The test writes a JPEG itself, under
        // the picker's external Pictures folder, using that Uri's last segment as the file name.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The target is replaced in case the file already exists.
        Files.copy(jpeg("camera.jpg").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The data intent is null, as a camera that writes to EXTRA_OUTPUT may return none, so the
        // picker has to use the file it chose.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The picker's result is passed on to the upload screen as Android would deliver it.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Slot 1 now holds exactly the file the camera wrote.
        assertEquals(photo, slots.get(1).getImage());

        row(2).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(ImagePickActivity.class, pick).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 closes the picker with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
        // The cancelled pick leaves slot 2 empty.
        assertEquals(NaprImage.NaprImageType.NONE, slots.get(2).getType());
    }

    @Test
    public void cameraPhotoFillsItsSlotWhenBothScreensWereRecreated() throws Exception {
        open("[11]");
        installCamera();
        row(1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<ImagePickActivity> picker = Robolectric.buildActivity(ImagePickActivity.class, pick).setup();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // Both screens are rebuilt while the camera is open; the result comes before the list.
        responses.put("GET /photos/5/object", new MockResponse().setBody("[11]").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        picker.recreate();
        activity = screen.recreate().get();
        // The rebuilt picker must still know which output file it chose before the recreate.
        shadowOf(picker.get()).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        waitFor(() -> activity.imageList.getAdapter() != null);
        // Once the list arrives, slot 1 holds a file named after the EXTRA_OUTPUT Uri's last
        // segment.
        assertEquals(output.getLastPathSegment(), adapter().getImages().get(1).getImage().getName());
    }

    @Test
    public void galleryPickReturnsThePickedFile() throws Exception {
        File picked = jpeg("gallery.jpg");
        // Built with no intent, as the gallery path does not need the upload screen.
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());

        shadowOf(picker).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked, shadowOf(picker).getResultIntent().getSerializableExtra(ImagePickActivity.IMAGE_FILE_BUNDLE_NAME));
    }

    @Test
    public void filledSlotsOpenThePreview() throws Exception {
        open("[11]");
        // Slot 0 is a server photo and slot 1 a picked file, so both preview sources are
        // exercised.
        fill(1, jpeg("picked.jpg"));
        for (int position = 0; position < 2; position++) {
            row(position).performClick();
            // A filled slot starts the preview as a plain activity, not for a result.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
            ImageView preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get().findViewById(R.id.previewImage);
            // The preview's Glide load finishes off the main thread, so the test waits until a
            // drawable is set.
            waitFor(() -> preview.getDrawable() != null);
        }
    }

    @Test
    public void deleteAsksFirstThenEmptiesTheSlot() throws Exception {
        List<NaprImage> slots = open("[11]");
        // Slow enough to see the loader while the server deletes.
        responses.put("DELETE /photos/11", new MockResponse().setHeadersDelay(500, TimeUnit.MILLISECONDS));

        // Dismissing the dialog keeps the server photo and shows no loader.
        clickDelete(0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(NaprImage.NaprImageType.URL, slots.get(0).getType());
        assertEquals(View.GONE, activity.loader.getVisibility());

        clickDelete(0, DialogInterface.BUTTON_POSITIVE);
        // The loader shows as soon as the delete is confirmed, before the delayed reply arrives.
        assertEquals(View.VISIBLE, activity.loader.getVisibility());
        assertEquals("Bearer t", take("DELETE /photos/11").getHeader("Authorization"));
        // The slot empties only after the server answers.
        waitFor(() -> slots.get(0).getType() == NaprImage.NaprImageType.NONE);
        assertEquals(View.GONE, activity.loader.getVisibility());

        fill(1, jpeg("picked.jpg"));
        clickDelete(1, DialogInterface.BUTTON_POSITIVE);
        // A picked file is cleared at once, with no wait for the server.
        assertEquals(NaprImage.NaprImageType.NONE, slots.get(1).getType());
    }

    @Test
    public void uploadIsRefusedWhileASlotIsEmpty() throws Exception {
        // One server photo and one picked file still leave slot 2 empty.
        open("[11]");
        fill(1, jpeg("picked.jpg"));
        upload();

        assertEquals("ყველა სურათი უნდა იყოს შევსებული", ShadowToast.getTextOfLatestToast());
        // The refused upload keeps the screen open, and the button shows its label again.
        assertFalse(activity.isFinishing());
        assertEquals("ატვირთვა", ((TextView) row(3).findViewById(R.id.btn_text)).getText().toString());
    }

    @Test
    public void uploadPostsEachPickedFileCompressedWithItsMd5() throws Exception {
        // Two server photos plus one picked file fill all three slots.
        open("[11,12]");
        responses.put("POST /photos", new MockResponse());
        File picked = jpeg("picked.jpg");
        fill(2, picked);
        upload();

        // The screen closes and one resend entry is stored before the server replies.
        assertTrue(activity.isFinishing());
        assertEquals(1, SharedPreferencesInteractor.getResendImages().size());
        RecordedRequest request = take("POST /photos");
        assertEquals("Bearer t", request.getHeader("Authorization"));
        // ISO-8859-1 maps each byte to one char, so binary JPEG bytes compare unchanged as
        // strings.
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        // The compressed copy goes to cache/images under the same file name, and that copy is what
        // gets sent.
        File compressed = new File(app.getCacheDir(), "images/" + picked.getName());
        String sent = Okio.buffer(Okio.source(compressed)).readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"OBJECT_ID\""));
        // The OBJECT_ID part's value 5 sits between the part headers' blank line and its closing
        // CRLF.
        assertTrue(body.contains("\r\n\r\n5\r\n"));
        // The HASH part carries the MD5 of the compressed copy, not of the picked file.
        assertTrue(body.contains("name=\"HASH\"") && body.contains(AppUtils.MD5(compressed)));
        assertTrue(body.contains("name=\"FILE\"; filename=\"picked.jpg\"") && body.contains(sent));
        // After the server accepts the upload, the resend entry is removed.
        waitFor(() -> SharedPreferencesInteractor.getResendImages().isEmpty());
    }

    private List<String> panelObjectIds() {
        // The bridge starts the panel through the Application context, so the intent is read from
        // the application's shadow.
        new ImageController().openImageUploadingStatusPanel();
        Intent intent = shadowOf(app).getNextStartedActivity();
        UploadMissedImagesActivity panel = Robolectric.buildActivity(UploadMissedImagesActivity.class, intent).setup().get();
        RecyclerView list = panel.imagesRecyclerView;
        layout(list);
        List<String> ids = new ArrayList<>();
        // Only rows that fit in the laid-out list are children, which is enough for the one or two
        // entries these tests make.
        for (int i = 0; i < list.getChildCount(); i++)
            ids.add(((TextView) list.getChildAt(i).findViewById(R.id.objectId)).getText().toString());
        return ids;
    }

    @Test
    public void refusedUploadIsListedInThePanel() throws Exception {
        open("[11,12]");
        // The server refuses the upload with a 500.
        responses.put("POST /photos", new MockResponse().setResponseCode(500));
        fill(2, jpeg("picked.jpg"));
        upload();

        // The single resend entry turns FAILED once the refusal comes back.
        waitFor(() -> SharedPreferencesInteractor.getResendImages().values().iterator().next().getResendImageType() == ResendImage.ResendImageType.FAILED);
        assertEquals(List.of("5"), panelObjectIds());
    }

    @Test
    public void uploadPendingAtRestartIsListedAsFailed() throws Exception {
        // Creating the listener for object 9 leaves an upload pending, with no server involved; a
        // pending upload does not appear in the panel.
        new ImageUploadListener(jpeg("pending.jpg"), UUID.randomUUID(), 9, app);
        assertTrue(panelObjectIds().isEmpty());

        // After restartApp reads the stored entries back, the same upload is listed as failed.
        restartApp();
        assertEquals(List.of("9"), panelObjectIds());
    }
}
