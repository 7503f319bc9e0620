/*
 * Robolectric tests for the corporate service requests, reached either as a visitor through the
 * captcha screen by building and flat, or as a signed-in tenant through e-Services and the snag
 * prompt. Helpers drive the app's chooser dialogs (a spinnerListview list plus Done), the date
 * picker that leads to a time picker, and attachments, which come back as camera or gallery
 * activity results. The Gallery provider, registered under MediaStore.AUTHORITY, answers any image
 * query with the path in the static Gallery.file, which must be set before the pick result is
 * delivered. Waits often compare counts of backend.calls taken before a tap, so that only a new
 * call counts.
 */
package com.braleria.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.properties.unregistered.CommonFunction;
import com.braleria.properties.unregistered.CorporateNewServiseRequest;
import com.braleria.properties.unregistered.CorporateServiceList;
import com.braleria.properties.unregistered.CorporateServiceRequest;
import com.braleria.properties.unregistered.CorporateServiceRequestDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Corporate sign-in by unit, request list and filters, new request, request details, tenant e-Services. */
public class CorporateTest extends Screens {

    // ---- corporate sign-in by unit ----------------------------------------------------------

    @Test
    public void corporateSignInByUnitOpensTheUnitsRequests() {
        // The visitor's screen, shown only after its first captcha has been fetched.
        CorporateServiceRequest csr = captchaScreen();
        // The captcha is shown as an image.
        assertNotNull(((android.widget.ImageView) csr.findViewById(R.id.iv_corporate_textimage)).getDrawable());
        // A wrong captcha must be refused with a message.
        submit(csr, "1120", "501", "facilities@orbitlogistics.example", "0507654321", "WRONG1");
        waitFor(() -> dialogText().contains("Invalid captcha, please try again"));
        press("OK");
        // Dismissing the refusal asks for a new captcha, so two generateCaptcha calls must have
        // been made.
        waitFor(() -> backend.calls.stream().filter("generateCaptcha"::equals).count() == 2);
        waitForCall("generateCaptcha"); // the new captcha is issued and shown before it is typed
        // the next submit is judged on its own reply, not on the message of the refused one
        submit(csr, "1120", "501", "facilities@orbitlogistics.example", "0507654321", captcha());
        // loaded waits for the list's adapter, so the tickets can be read right away.
        CorporateServiceList list = loaded(next(csr, CorporateServiceList.class));
        // The unit's four requests, in the list's order.
        assertEquals(List.of("8000010231", "8000010198", "8000010150", "8000010105"), tickets(list));
    }

    // ---- request list and filters -------------------------------------------------------------

    @Test
    public void requestListFiltersByStatusTypeAndDate() {
        CorporateServiceList list = signInByUnit();
        // In progress keeps only the open request.
        list.findViewById(R.id.service_request_inprogress).performClick();
        assertEquals(List.of("8000010231"), tickets(list));
        // Completed keeps the other three.
        list.findViewById(R.id.service_request_completed).performClick();
        assertEquals(List.of("8000010198", "8000010150", "8000010105"), tickets(list));
        // In progress with a type: New rows of that type only, no Closed ones
        list.findViewById(R.id.service_request_inprogress).performClick();
        pickType(list, "Maintenance");
        assertEquals(List.of("8000010231"), tickets(list));
        list.findViewById(R.id.service_request_all).performClick();
        pickType(list, "Complaint");
        assertEquals(List.of("8000010150"), tickets(list));
        // the tab clears the type; Done without a tap keeps "Select" as the dialog shows it
        list.findViewById(R.id.service_request_all).performClick();
        // Opens the type chooser on the filter panel and presses Done without choosing anything.
        panel(list).findViewById(R.id.reccur_status_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        // All four requests are listed again.
        assertEquals(4, tickets(list).size());
        // dates: From 15 days back drops the older rows; To before From is refused
        setDate(list, R.id.date_from_payments, daysFromNow(-15));
        // Only the two newer requests remain.
        assertEquals(List.of("8000010231", "8000010198"), tickets(list));
        // A To date set before the From date is refused.
        setDate(list, R.id.date_to_payments, daysFromNow(-20));
        waitFor(() -> dialogText().contains("Invalid Date Range"));
    }

    @Test
    public void aUnitWithoutRequestsSaysSo() {
        CorporateServiceRequest csr = captchaScreen();
        // Flat 502 of the same building has no requests.
        submit(csr, "1120", "502", "office@northwind.example", "0521112233", captcha());
        CorporateServiceList list = next(csr, CorporateServiceList.class);
        // There is no adapter to wait for here, so the test waits for the "no details" text
        // instead.
        waitFor(() -> list.findViewById(R.id.no_details_text).getVisibility() == View.VISIBLE);
        // The list is hidden, and tickets() would return an empty list for it.
        assertEquals(View.GONE, list.findViewById(R.id.listview_request).getVisibility());
    }

    // ---- new request with attachments -----------------------------------------------------------

    @Test
    public void newRequestWithCameraAndGalleryPhotosIsNumberedAndListed() throws Exception {
        CorporateServiceList list = signInByUnit();
        CorporateNewServiseRequest form = newRequest(list);
        // The request is raised on building/flat "1120/501" from the sign-in.
        assertEquals("1120/501", text(form, R.id.Request_On_btn));
        assertEquals("facilities@orbitlogistics.example", text(form, R.id.email_txt));
        // The category must be chosen first, because the sub-categories offered depend on it.
        choose(form, R.id.Category_btn, "Plumbing");
        choose(form, R.id.sub_ategory_btn, "Water leak");
        Calendar at = Calendar.getInstance();
        // Three hours ahead lies within the accepted 1 to 48 hours.
        at.add(Calendar.HOUR_OF_DAY, 3);
        appointment(form, at);
        // The time is shown in 12-hour form, ending in AM or PM.
        assertTrue(text(form, R.id.et_NewServiceRequest_Preferred_Time).endsWith("M"));
        // Camera and storage permissions are granted before browsing, so the file choices open.
        grantStorage();
        // camera: the photo is written where the app asked the camera to put it
        form.findViewById(R.id.browseBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        // The camera was started for a result, with the file it should write as EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written to that file's path before the result arrives, as a camera would.
        writePhoto(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The image is in the file, so the result intent carries no data.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        upload(form, R.id.document_name, R.id.uploadBtn, "Leak photo");
        // gallery: the picked image resolves to a file through the media provider
        Gallery.file = new File(Environment.getExternalStorageDirectory(), "DCIM/meter.jpg");
        writePhoto(Gallery.file);
        // Content queries on the media authority now reach Gallery, which returns the file's path.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        form.findViewById(R.id.browseBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any id in the content URI works, because the query ignores the URI.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        upload(form, R.id.document_name, R.id.uploadBtn, "Meter");
        // Both uploads are shown as rows of the attachment list.
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.listview_details)).getChildCount());
        ((TextView) form.findViewById(R.id.Message_edit)).setText("Water is dripping from the ceiling.");
        form.findViewById(R.id.newrequest_submitBtn).performClick();
        // The server answers with the next request number.
        waitFor(() -> dialogText().contains("Your request number is 8000010263."));
        List<Map<String, String>> files = backend.data("corporate").where("Attachment", "REQUEST_NO", "8000010263");
        assertEquals(2, files.size());
        // The gallery file is stored under its own file name.
        assertEquals("meter.jpg", files.get(0).get("FILE_NAME"));
        assertEquals("image/jpeg", files.get(1).get("MIMETYPE"));
        press("OK");
        // OK returns to the list, which is loaded again.
        CorporateServiceList back = loaded(next(form, CorporateServiceList.class));
        // The unit's "Runit" extra is still on the list screen's intent.
        assertEquals("1120/501", back.getIntent().getStringExtra("Runit"));
        // The new request is first in the list.
        assertEquals("8000010263", tickets(back).get(0));
        // the unit's extras survived the way back: a second request again offers the unit
        assertEquals("1120/501", text(newRequest(back), R.id.Request_On_btn));
    }

    @Test
    public void appointmentMustLieOneToFortyEightHoursAfterTheServersTime() {
        // The appointment window is checked on a fresh form.
        CorporateNewServiseRequest form = newRequest(signInByUnit());
        Calendar at = Calendar.getInstance();
        // Thirty minutes ahead is too soon; the time field must stay empty.
        at.add(Calendar.MINUTE, 30);
        appointment(form, at);
        waitFor(() -> dialogText().contains("Appointment time can be after 60 minute only."));
        assertEquals("", text(form, R.id.et_NewServiceRequest_Preferred_Time));
        // Adding three days gives three days and 30 minutes ahead, which is too late, and the date
        // field is cleared.
        at.add(Calendar.DAY_OF_MONTH, 3);
        appointment(form, at);
        waitFor(() -> dialogText().contains("Appointment time can not be after 2 days."));
        assertEquals("", text(form, R.id.et_NewServiceRequest_Preferred_DATE));
        // Starts again from now, because at was moved by the steps above.
        at = Calendar.getInstance();
        // 47 hours ahead lies inside the window and is accepted.
        at.add(Calendar.HOUR_OF_DAY, 47);
        appointment(form, at);
        assertTrue(text(form, R.id.et_NewServiceRequest_Preferred_Time).length() > 0);
    }

    /** A photo named "kitchen & bath.jpg" is sent once, though a second one of that name was picked. */
    @Test
    public void aFileOfANameIsSentOnce() throws Exception {
        // Category, sub-category and appointment are filled so that only the attachment check can
        // stop the submit.
        CorporateNewServiseRequest form = newRequest(signInByUnit());
        choose(form, R.id.Category_btn, "Plumbing");
        choose(form, R.id.sub_ategory_btn, "Water leak");
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 3);
        appointment(form, at);
        grantStorage();
        // The name contains a space and an ampersand.
        File first = new File(Environment.getExternalStorageDirectory(), "DCIM/kitchen & bath.jpg");
        writePhoto(first);
        pickFromGallery(form, R.id.browseBtn, first);
        upload(form, R.id.document_name, R.id.uploadBtn, "Kitchen");
        File second = new File(Environment.getExternalStorageDirectory(), "Download/kitchen & bath.jpg");
        second.getParentFile().mkdirs();
        // The second file holds a blank 120 × 90 JPEG, so only its name matches the first one.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", second);
        pickFromGallery(form, R.id.browseBtn, second);
        upload(form, R.id.document_name, R.id.uploadBtn, "Kitchen again");
        // The second upload is refused by name.
        waitFor(() -> dialogText().contains("File already uploaded."));
        form.findViewById(R.id.newrequest_submitBtn).performClick();
        waitFor(() -> dialogText().contains("Your request number is 8000010263."));
        List<Map<String, String>> files = backend.data("corporate").where("Attachment", "REQUEST_NO", "8000010263");
        // The submitted request carries one attachment.
        assertEquals(1, files.size());
        assertEquals("kitchen & bath.jpg", files.get(0).get("FILE_NAME"));
    }

    // ---- request details and a new message ----------------------------------------------------

    @Test
    public void detailsShowAttachmentsAndCommunicationAndANewMessageWithAFile() throws Exception {
        CorporateServiceList list = signInByUnit();
        // Opens request 8000010231, waiting for its attachments and its communication text.
        CorporateServiceRequestDetails details = details(list, "8000010231");
        assertEquals(List.of("leak-photo.jpg", "inspection.pdf"), attachmentNames(details));
        String lines = text(details, R.id.communicationTextView);
        // The communication text holds both messages, with no "*" in it.
        assertTrue(lines.contains("Water is leaking") && lines.contains("A plumber has been assigned") && !lines.contains("*"));
        grantStorage();
        // view: the attachment is decoded into a file and handed to a viewer
        attachmentRow(details, "inspection.pdf").findViewById(R.id.renew_view_copy).performClick();
        // The viewer intent started for the attachment.
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        byte[] pdf = Base64.getDecoder().decode(backend.data("corporate").find("Attachment", "FILE_NAME", "inspection.pdf").get("FILE_CONTENT"));
        // The file handed to the viewer must hold exactly the decoded FILE_CONTENT of the stored
        // record.
        assertArrayEquals(pdf, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
        // a message with that file: the file browser opens at storage, not in the viewer's folder, so it comes from the gallery
        details.findViewById(R.id.tv_addNewMessage).performClick();
        details.findViewById(R.id.iv_addnemessage_browseBtn).performClick();
        // The storage browser lists files in a chooser dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.sdcardbtn).performClick();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerListview);
        // The decoded PDF must not appear in the storage listing.
        for (int i = 0; i < files.getAdapter().getCount(); i++) assertFalse(String.valueOf(files.getAdapter().getItem(i)).contains("inspection.pdf"));
        // The listing is closed, and the file is taken from the gallery instead.
        ShadowDialog.getLatestDialog().cancel();
        // The gallery answers with the path of the file the viewer received.
        pickFromGallery(details, R.id.iv_addnemessage_browseBtn, new File(view.getData().getPath()));
        upload(details, R.id.et_addnemessage_document_name, R.id.bt_addnemessage_uploadBtn, "Report");
        ((TextView) details.findViewById(R.id.et_addnemessage_Message_edit)).setText("Please see the report; the leak is back.");
        details.findViewById(R.id.bt_addnemessage__submitBtn).performClick();
        // The message is stored, and a success notice is shown.
        waitFor(() -> dialogText().contains("your information has been successfully updated"));
        press("OK");
        // OK returns to the list, which is loaded again.
        CorporateServiceList back = loaded(next(details, CorporateServiceList.class));
        // The sign-in email survives the way back to the list.
        assertEquals("facilities@orbitlogistics.example", back.getIntent().getStringExtra("email"));
        CorporateServiceRequestDetails again = details(back, "8000010231");
        // The new message's file is listed as a third attachment.
        assertEquals(List.of("leak-photo.jpg", "inspection.pdf", "inspection.pdf"), attachmentNames(again));
        // The new message comes last, after the name of the unit's tenant.
        assertTrue(text(again, R.id.communicationTextView).endsWith("Orbit Logistics FZE: Please see the report; the leak is back."));
    }

    // ---- tenant e-Services ------------------------------------------------------------------------

    @Test
    public void tenantEServicesListsTheChosenUnitsRequestsAndBackReturnsHome() {
        TransactionsScreenActivity home = signIn();
        // e-Services first asks which unit the request is on.
        home.findViewById(R.id.eService_BtnLayout).performClick();
        NewServiceRequestScreenActivity services = next(home, NewServiceRequestScreenActivity.class);
        // The chooser titled "Request On" lists the tenant's units.
        waitFor(() -> dialogText().contains("Request On"));
        // The first unit offered is picked.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        CorporateServiceList list = loaded(next(services, CorporateServiceList.class));
        // The list screen carries the chosen unit's label as "Runit".
        assertEquals("Al Waha Residence - Flat 101", list.getIntent().getStringExtra("Runit"));
        assertEquals(List.of("8000010240"), tickets(list));
        // Back leaves a signed-in tenant's list without the visitor's captcha screen
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The list closes itself without starting any screen.
        assertTrue(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void snagPromptRaisesTheRequestOnItsUnit() {
        // This user's Contracts screen opens with the snag prompt.
        TransactionsScreenActivity home = signIn("tenant2", "Company@123");
        // The tiles are read only after the enabled buttons have been fetched.
        waitForCall("GET_ButtonsEnabled");
        GridView tiles = home.findViewById(R.id.simpleGridView);
        // Here the on-screen tiles are matched by exact trimmed text, unlike tile(), which matches
        // texts that contain the label.
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (shows(tiles.getChildAt(i), "Contracts")) tiles.getChildAt(i).performClick();
        ContractScreenActivity contracts = next(home, ContractScreenActivity.class);
        waitFor(() -> dialogText().contains("Unit Snagging"));
        Dialog snag = ShadowDialog.getLatestDialog();
        // Request On on the prompt opens a unit chooser.
        snag.findViewById(R.id.btn_Request_On_Snag).performClick();
        pickAndDone(ShadowDialog.getLatestDialog(), "Gateway Business Tower - Office 1204");
        // Yes raises a request on the chosen unit.
        snag.findViewById(R.id.bt_snag_alertDialog_YES).performClick();
        // Two screens start one after another: the services screen, then the form.
        NewServiceRequestScreenActivity services = next(contracts, NewServiceRequestScreenActivity.class);
        CorporateNewServiseRequest form = next(services, CorporateNewServiseRequest.class);
        // The form is read only after its categories have loaded.
        waitForCall("GetSPFM_CategoriesMaintenance");
        assertEquals("Gateway Business Tower - Office 1204", text(form, R.id.Request_On_btn));
        // The form is filled with the user's mobile number.
        assertEquals("0559876543", text(form, R.id.mobilenum_txt));
        choose(form, R.id.Category_btn, "Electrical");
        choose(form, R.id.sub_ategory_btn, "Power outage");
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 20);
        // Twenty hours ahead lies inside the window.
        appointment(form, at);
        form.findViewById(R.id.newrequest_submitBtn).performClick();
        waitFor(() -> dialogText().contains("Your request number is 8000010263."));
        press("OK");
        CorporateServiceList list = loaded(next(form, CorporateServiceList.class));
        // The new request is listed ahead of the unit's earlier one.
        assertEquals(List.of("8000010263", "8000010262"), tickets(list));
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Gallery stand-in: the media provider answers the picked image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * The file whose path the next query returns; it is static so that the provider instance
         * set up by Robolectric sees what the test set, and a null value makes query throw.
         */
        static File file;

        /**
         * Nothing to set up; returning true reports a successful start.
         */
        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the URI, the projection, the selection and the sort, so every query under the
         * authority yields one row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column is offered, which holds a file path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {file.getPath()});
            return c;
        }

        /**
         * Reports every URI as a JPEG image.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported and change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static CorporateServiceRequest captchaScreen() {
        // "login" set to "no" starts the landing screen without a signed-in user.
        LandingScreen landing = start(LandingScreen.class, new Intent().putExtra("login", "no"));
        landing.findViewById(R.id.iv_landingscreen_CORPORATE_SERVICES).performClick();
        CorporateServiceRequest csr = next(landing, CorporateServiceRequest.class);
        // The screen is returned only once its first captcha has been fetched.
        waitForCall("generateCaptcha");
        return csr;
    }

    private static String captcha() {
        // The backend's last captcha for the key that CommonFunction.getUUIDVal gives for this
        // application.
        return backend.lastCaptcha(CommonFunction.getUUIDVal(RuntimeEnvironment.getApplication()));
    }

    /**
     * Fills every field of the visitor's form, then submits; the reply comes as a dialog or as the
     * next screen.
     */
    private static void submit(Activity csr, String building, String flat, String email, String mobile, String captcha) {
        ((TextView) csr.findViewById(R.id.et_building)).setText(building);
        ((TextView) csr.findViewById(R.id.et_flat)).setText(flat);
        ((TextView) csr.findViewById(R.id.et_emailid)).setText(email);
        ((TextView) csr.findViewById(R.id.et_mobilenumber)).setText(mobile);
        ((TextView) csr.findViewById(R.id.et_captcha)).setText(captcha);
        // Submitting sends the form with the captcha typed in.
        csr.findViewById(R.id.iv_Submit).performClick();
    }

    private static CorporateServiceList signInByUnit() {
        // Signs in as a visitor by unit 1120/501, with the current captcha.
        CorporateServiceRequest csr = captchaScreen();
        submit(csr, "1120", "501", "facilities@orbitlogistics.example", "0507654321", captcha());
        return loaded(next(csr, CorporateServiceList.class));
    }

    /** Waits until the list screen has drawn its rows. */
    private static CorporateServiceList loaded(CorporateServiceList list) {
        // An adapter on the request list shows that the server's rows have been drawn.
        waitFor(() -> ((ListView) list.findViewById(R.id.listview_request)).getAdapter() != null);
        return list;
    }

    private static List<String> tickets(CorporateServiceList list) {
        ListView view = list.findViewById(R.id.listview_request);
        List<String> t = new ArrayList<>();
        // A hidden list gives an empty list, as for a unit without requests.
        if (view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < view.getAdapter().getCount(); i++)
                t.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.building_no_tv)).getText().toString().trim());
        return t;
    }

    private static CorporateServiceRequestDetails details(CorporateServiceList list, String ticket) {
        ListView view = list.findViewById(R.id.listview_request);
        // Counted first, so that the wait below needs a call made after the tap.
        long before = backend.calls.stream().filter("GetSPFM_AttachmentsOfSRCorpTenant"::equals).count();
        // The ticket's index in tickets() picks the row that is clicked; an unlisted ticket gives
        // -1.
        view.getAdapter().getView(tickets(list).indexOf(ticket), null, view).performClick();
        CorporateServiceRequestDetails details = next(list, CorporateServiceRequestDetails.class);
        waitFor(() -> backend.calls.stream().filter("GetSPFM_AttachmentsOfSRCorpTenant"::equals).count() > before);
        // Details are ready once the communication text is filled.
        waitFor(() -> text(details, R.id.communicationTextView).length() > 0);
        return details;
    }

    private static List<String> attachmentNames(Activity details) {
        ViewGroup rows = details.findViewById(R.id.file_details);
        List<String> names = new ArrayList<>();
        // The file_details rows, in order, read by their renew_doc_name text.
        for (int i = 0; i < rows.getChildCount(); i++) names.add(text(rows.getChildAt(i), R.id.renew_doc_name));
        return names;
    }

    private static View attachmentRow(Activity details, String name) {
        ViewGroup rows = details.findViewById(R.id.file_details);
        // With duplicate names, the first row of that name is returned.
        return rows.getChildAt(attachmentNames(details).indexOf(name));
    }

    private static CorporateNewServiseRequest newRequest(CorporateServiceList list) {
        // Counted first, so that an earlier form's category call does not end the wait.
        long before = backend.calls.stream().filter("GetSPFM_CategoriesMaintenance"::equals).count();
        // The toolbar's right-hand text opens the new request form.
        list.findViewById(R.id.toollbar_right_tv).performClick();
        CorporateNewServiseRequest form = next(list, CorporateNewServiseRequest.class);
        waitFor(() -> backend.calls.stream().filter("GetSPFM_CategoriesMaintenance"::equals).count() > before);
        // The form is ready once the category button shows "Select".
        waitFor(() -> text(form, R.id.Category_btn).equals("Select"));
        return form;
    }

    /** The filter panel (child of the expandable list), as the list shows it. */
    private static View panel(CorporateServiceList list) {
        // The filter panel is the child row of the list's single group.
        ExpandableListView view = list.findViewById(R.id.expandable_listview_request);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        // The group view is built before its child; its result is not kept.
        adapter.getGroupView(0, true, null, view);
        // A freshly built child view, not necessarily the one on screen; the tests click its
        // buttons and expect the list to react.
        return adapter.getChildView(0, 0, true, null, view);
    }

    private static void pickType(CorporateServiceList list, String type) {
        // The type chooser opens from the filter panel's status button.
        panel(list).findViewById(R.id.reccur_status_btn).performClick();
        pickAndDone(ShadowDialog.getLatestDialog(), type);
    }

    private static void setDate(CorporateServiceList list, int button, Calendar day) {
        panel(list).findViewById(button).performClick();
        // The date buttons open a DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Calling onClick with BUTTON_POSITIVE runs the picker's date-set listener, as pressing OK
        // would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static Calendar daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so -15 from the 10th lands in the month
        // before.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static void choose(Activity form, int button, String item) {
        // The button opens a chooser dialog, which is then used.
        form.findViewById(button).performClick();
        pickAndDone(ShadowDialog.getLatestDialog(), item);
    }

    private static void pickAndDone(Dialog dialog, String item) {
        ListView view = dialog.findViewById(R.id.spinnerListview);
        // Fails when the item is not offered.
        int at = position(view.getAdapter(), item);
        // The position is also passed as the item id.
        view.performItemClick(view.getAdapter().getView(at, null, view), at, at);
        // Done applies the choice that was clicked.
        dialog.findViewById(R.id.doneBtn).performClick();
    }

    private static int position(ListAdapter adapter, String item) {
        // Items are matched by their String.valueOf text, exactly and case-sensitively.
        for (int i = 0; i < adapter.getCount(); i++) if (String.valueOf(adapter.getItem(i)).equals(item)) return i;
        // Fails with the name of the item that was not found.
        throw new AssertionError(item + " not offered");
    }

    /** Picks the date, then the time the date picker leads to. */
    private static void appointment(Activity form, Calendar at) {
        // Tapping the date field opens the date picker.
        form.findViewById(R.id.et_NewServiceRequest_Preferred_DATE).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        // Accepting the date opens the time picker, which becomes the latest dialog.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        date.dismiss();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour of day, 0 to 23.
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        // Accepting the time makes the form check the appointment window.
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        time.dismiss();
    }

    /** Browse, Gallery: the gallery stand-in answers this file. */
    private static void pickFromGallery(Activity screen, int browseButton, File file) {
        // Set before the pick result, because the form queries the provider while handling it.
        Gallery.file = file;
        // Registers Gallery for the media authority.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        screen.findViewById(browseButton).performClick();
        // Gallery is chosen on the browse dialog, which starts a pick for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Returns a content URI; its id does not matter to the provider.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
    }

    private static void upload(Activity screen, int nameField, int uploadButton, String name) {
        ((TextView) screen.findViewById(nameField)).setText(name);
        screen.findViewById(uploadButton).performClick();
    }

    private static void grantStorage() {
        // Camera, read and write storage are granted for the whole application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A real JPEG (the stand-in's sample photo) written where a camera or gallery would keep it. */
    private static void writePhoto(File file) throws Exception {
        // Creates the folders, as a camera or gallery would have them.
        file.getParentFile().mkdirs();
        // The decoded FILE_CONTENT of the leak-photo.jpg attachment record makes a valid image
        // file.
        Files.write(file.toPath(), Base64.getDecoder().decode(
                backend.data("corporate").find("Attachment", "FILE_NAME", "leak-photo.jpg").get("FILE_CONTENT")));
    }

    /** Presses the button with this label in the latest dialog. */
    private static void press(String label) {
        // Searches the whole window of the latest dialog.
        Button b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        // Fails with the dialog's text, so the failure shows what was offered.
        if (b == null) throw new AssertionError("no " + label + " in " + dialogText());
        b.performClick();
        // Lets the work queued by the click run.
        waitFor(() -> true);
    }

    private static Button find(View v, String label) {
        // Matches only buttons that are shown, by trimmed text and ignoring case.
        if (v instanceof Button && v.isShown() && ((Button) v).getText().toString().trim().equalsIgnoreCase(label)) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth first, returning the first match in layout order.
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        // null when no shown button has that label.
        return null;
    }

    private static boolean shows(View v, String label) {
        // Exact trimmed match, case-sensitive.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(label)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    /**
     * Throws if the id is absent from the screen or does not belong to a TextView.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Reads a TextView inside a row view, such as an attachment row.
     */
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
}
