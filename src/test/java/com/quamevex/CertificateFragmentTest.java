/*
 * Robolectric tests that drive the certificate screen of a newly launched MainSlideActivity by
 * clicking views by id. They then check Robolectric shadows: the next started intent, the latest
 * toast, dialog and popup window, and the text that TestSupport reports as drawn. Share tests send
 * the upload to a StubServer and read the form it got, while the failure tests route it through a
 * refused port or a socket that never answers.
 */
package com.quamevex;

import static com.quamevex.TestSupport.drawn;
import static com.quamevex.TestSupport.shownResource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.util.SPString;

import cs.androidlib.util.SPUtils;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CertificateFragmentTest {
    /**
     * JUnit makes a new instance per test, so each test starts from its own launched activity.
     */
    private final MainSlideActivity activity = TestSupport.launch();

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Opens the photo dialog anew each time and clicks the view inside the latest one.
     */
    private void tapInPhotoDialog(int id) {
        tap(R.id.click2Photo);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * The first tap opens the name editor and the second closes it, applying the typed name.
     */
    private void typeContactName(String name) {
        tap(R.id.certGetContact);
        ((EditText) activity.findViewById(R.id.certContactName)).setText(name);
        tap(R.id.certGetContact);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void typeButtonsSwitchTemplatesAndAThumbnailShowsItsCertificate() {
        ViewPager pager = activity.findViewById(R.id.certificateModeList);
        // The default type shows five templates and the want-marriage certificate.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(R.drawable.cert_want_marriage, shownResource(activity.findViewById(R.id.certificateMode)));
        tap(R.id.certTypeBest);
        // Advances queued work by 100 ms before the count is read.
        TestSupport.idle(100);
        assertEquals(4, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        assertEquals("最佳老婆证", ((TextView) first.findViewById(R.id.certificateName)).getText().toString());
        // Clicking a thumbnail shows its certificate in certificateMode.
        first.performClick();
        assertEquals(R.drawable.cert_best_wife, shownResource(activity.findViewById(R.id.certificateMode)));
        tap(R.id.certTypeFunny);
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void nameEditorWritesTheNameAndAContactPickFillsIt() {
        tapInPhotoDialog(R.id.defaultPhotoMan);
        tap(R.id.certGetContact);
        EditText editor = activity.findViewById(R.id.certContactName);
        assertEquals(View.VISIBLE, editor.getVisibility());
        tap(R.id.certGetContactIcon);
        Intent pick = nextStarted();
        // TestSupport answers the pick with this name and number, and the name fills the editor.
        TestSupport.pickContact(activity, pick, "张三", "13800000000");
        assertEquals("张三", editor.getText().toString());
        // A result pointing at a row the test never provided ends in the toast below rather than a
        // crash.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/2")));
        assertEquals("不支持调用你手机里的通讯录，我们将尽快适配", ShadowToast.getTextOfLatestToast());

        // Closing the editor copies the name to the photo label and into the drawn certificate.
        tap(R.id.certGetContact);
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.certPhotoName)).getText().toString());
        assertTrue(drawn(activity.findViewById(R.id.certificateMode)).contains("张三"));
    }

    @Test
    public void photoDialogGivesDefaultGalleryCroppedAndCameraCroppedPhotos() {
        ImageView photo = activity.findViewById(R.id.click2Photo);
        tapInPhotoDialog(R.id.defaultPhotoWoman);
        // Picking a default photo closes the dialog and shows the name label.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.certificate_girl, shownResource(photo));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.certPhotoName).getVisibility());

        tapInPhotoDialog(R.id.fromGalary);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // A gallery pick goes straight on to a crop of the same URI.
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        Bitmap cropped = Bitmap.createBitmap(60, 75, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The cropped bitmap itself is shown, and a real photo hides the name label.
        assertSame(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(View.GONE, activity.findViewById(R.id.certPhotoName).getVisibility());

        tapInPhotoDialog(R.id.fromTakePhoto);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with no data, and the crop then uses the EXTRA_OUTPUT URI that was
        // given to the camera.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), nextStarted().getData());

        // Cancel closes the dialog and keeps the last photo.
        tapInPhotoDialog(R.id.dialogCancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    /**
     * Runs at xhdpi; the final check includes the size at which the name is drawn there.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textOkWarnsOfNameSexAgeInOrderThenWritesTheName() {
        String[] warnings = {"需要填名字", "需要填性别", "需要填年龄"};
        int[] fields = {R.id.certificateName, R.id.certificateSex, R.id.certificateAge};
        String[] values = {"王五", "男", "20"};
        // Each tap warns about the first empty field, in the order name, sex, age, and the loop
        // fills that field before tapping again.
        for (int i = 0; i < 3; i++) {
            tap(R.id.certificateTextOk);
            assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
            // the thumbnails' labels share the id certificateName, so look in the form's own row
            ((EditText) ((View) activity.findViewById(R.id.certificateSex).getParent()).findViewById(fields[i])).setText(values[i]);
        }
        tap(R.id.certificateTextOk);
        assertTrue(drawn(activity.findViewById(R.id.certificateMode)).contains("王五 at size 23.0"));
    }

    @Test
    public void shareUploadsTheDrawnCertificateThenReusesTheResult() throws Exception {
        // A StubServer receives the upload; its request count shows whether a second share uploads
        // again.
        StubServer server = TestSupport.server();
        // With the editor open, share first just closes it.
        tap(R.id.certGetContact);
        tap(R.id.certificateShare);
        assertEquals(View.GONE, activity.findViewById(R.id.certContactName).getVisibility());
        // With no name, and then with no photo, share stops at a toast instead of uploading.
        tap(R.id.certificateShare);
        assertEquals("忘了写名字吧！", ShadowToast.getTextOfLatestToast());
        typeContactName("张三");
        tap(R.id.certificateShare);
        assertEquals("忘了选一个头像啊！", ShadowToast.getTextOfLatestToast());
        tapInPhotoDialog(R.id.defaultPhotoMan);

        int uploads = server.requests.size();
        tap(R.id.certificateShare);
        // The popup stays up while the upload runs and closes once the chooser has been started.
        assertTrue(popup().isShowing());
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(popup().isShowing());
        assertEquals("张三", server.lastForm.get("name"));
        assertEquals("1.0", server.lastForm.get("softversion"));
        // The certificate id saved in settings builds the shared link, which is checked on the
        // chooser's inner intent.
        String certId = SPUtils.getSetting().getString(SPString.CertId, null);
        String shared = "张三,你的征婚证。拿走，不用谢! http://up.photocard.example/files/" + certId + ".html";
        assertEquals(shared, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Sharing again reuses that result: the text is the same, and the server saw only one
        // upload in total.
        tap(R.id.certificateShare);
        assertEquals(shared, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(uploads + 1, server.requests.size());
    }

    @Test
    public void aFailedUploadClosesThePopupAndLetsTheUserShareAgain() throws Exception {
        StubServer server = TestSupport.server();
        typeContactName("张三");
        tapInPhotoDialog(R.id.defaultPhotoMan);
        // Routed through a port that refuses connections, the upload fails and the popup still
        // closes.
        TestSupport.proxiedTo(TestSupport.refusedPort(), () -> {
            tap(R.id.certificateShare);
            assertTrue(popup().isShowing());
            TestSupport.waitFor(() -> !popup().isShowing());
        });
        // Outside the proxy, the next share reaches the stub server, so a failure leaves share
        // usable.
        tap(R.id.certificateShare);
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("张三", server.lastForm.get("name"));
    }

    @Test
    public void noAnswerIn60SecondsClosesThePopup() throws Exception {
        typeContactName("张三");
        tapInPhotoDialog(R.id.defaultPhotoMan);
        // Port 0 lets the system pick a free port; this socket never reads or answers, so a
        // request sent through it gets no reply.
        try (ServerSocket silent = new ServerSocket(0)) {
            TestSupport.proxiedTo(silent.getLocalPort(), () -> {
                tap(R.id.certificateShare);
                // After 59 s the popup is still up, and by 61 s it has closed with the timeout
                // toast, so the limit lies between the two.
                TestSupport.idle(59000);
                assertTrue(popup().isShowing());
                TestSupport.idle(2000);
                assertFalse(popup().isShowing());
                assertEquals("连接超时，网络不太好！", ShadowToast.getTextOfLatestToast());
            });
        }
    }
}
