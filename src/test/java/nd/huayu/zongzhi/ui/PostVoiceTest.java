/*
 * Drives the post-a-voice screen end to end through Robolectric. The tests open the screen from
 * the people list, add photos through camera and album results, pick a place in the location
 * picker, pass the post checks, and read the result back from `VoiceService` and the list. Every
 * test signs in user 10001 against `VendorServer` with reset voice data, and signs out afterwards.
 * The screen ignores guarded taps that come within 800 ms of the last one, and that time carries
 * over between tests, so `signIn` and `tap` both sleep first. Results from started activities are
 * fed back by hand with `receiveResult`, using the intent the screen started.
 */
package nd.huayu.zongzhi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.LocationPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import nd.huayu.zongzhi.ui.model.Voice;
import nd.huayu.zongzhi.ui.service.VoiceService;
import nd.huayu.zongzhi.ui.view.LocateActivity;
import nd.huayu.zongzhi.ui.view.PostVoiceActivity;
import nd.huayu.zongzhi.ui.view.photo.PreviewPhotoActivity;
import nd.huayu.zongzhi.ui.widget.LoadingDialogFragment;
import nd.sdp.stub.server.VendorServer;
import nd.sdp.stub.server.VoiceServer;
import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostVoiceTest {

    @Before
    public void signIn() throws InterruptedException {
        // the double-tap guard's last tap is shared by all tests: wait it out
        Thread.sleep(850);
        VendorServer.start();
        // `reset` returns the voice data to its starting set, so row counts such as the 4 expected
        // after a post hold in every test.
        VoiceServer.reset();
        // Signs in as user 10001 with a MAC token; the post screen and the my-voices query act as
        // this user.
        UCManager.getInstance().login(new CurrentUser(new User(10001), new MacToken("at", "mk")));
    }

    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    /** Guarded taps lie 800 ms apart, also from the last test's, or the post screen ignores them. */
    static void tap(Activity post, int id) throws InterruptedException {
        // 850 ms clears the 800 ms guard with some margin, counted from the previous guarded tap
        // wherever it happened.
        Thread.sleep(850);
        post.findViewById(id).performClick();
    }

    static GridView grid(Activity post) {
        return (GridView) post.findViewById(R.id.gw_image);
    }

    static File picture(String path) throws Exception {
        // Writes a real 64x48 JPEG at the path, creating the parent directories first, so the
        // screen can decode the file it is given.
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Taps the grid's add cell and picks the sheet's entry; gives what the sheet started. */
    static ShadowActivity.IntentForResult addPhoto(Activity post, int entry) {
        GridView grid = grid(post);
        // The add cell is the last adapter item, so its view is built for position count-1 and its
        // photo image is clicked.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid)
                .findViewById(R.id.iv_photo).performClick();
        // The click opens a sheet dialog; clicking the given entry starts the camera or the
        // gallery for a result.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(post).getNextStartedActivityForResult();
    }

    static void pickPlace(Activity post) throws InterruptedException {
        // Tapping the address row goes through the tap guard and starts the location picker for a
        // result.
        tap(post, R.id.ll_sound_address);
        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, started.intent)
                .setup().get();
        // the picker's fields: title, address, city code, latitude, longitude, then OK
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        String[] values = {"五一广场", "鼓楼区五一路", "350102", "26.08", "119.30"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        // The child after the five fields is the OK button.
        form.getChildAt(values.length).performClick();
        // The picker's result code and intent are handed back to the post screen as if the picker
        // had returned.
        shadowOf(post).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static Activity openPost() {
        // Taps the publish link on the people list; `Pages.follow` returns the screen that this
        // tap started.
        Activity people = Pages.open("cmp://com.nd.sdp.component.zz-voice-comp/people");
        people.findViewById(R.id.tv_publish_voice).performClick();
        return Pages.follow(people);
    }

    @Test
    public void aVoiceWithTwoPhotosAndAPlaceIsPostedAndListed() throws Exception {
        Activity people = Pages.open("cmp://com.nd.sdp.component.zz-voice-comp/people");
        people.findViewById(R.id.tv_publish_voice).performClick();
        final Activity post = Pages.follow(people);
        assertTrue(post instanceof PostVoiceActivity);
        ((EditText) post.findViewById(R.id.et_content)).setText("楼道灯不亮");

        ShadowActivity.IntentForResult camera = addPhoto(post, R.id.tv_take_photo);
        // The camera entry uses request code 4081. The photo is written to the URI the screen
        // passed as EXTRA_OUTPUT, and only then is the result delivered with an empty intent.
        assertEquals(4081, camera.requestCode);
        picture(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult album = addPhoto(post, R.id.tv_pick_abum);
        // The album entry uses request code 4082 and returns the picked file as the intent's data
        // URI.
        assertEquals(4082, album.requestCode);
        File picked = picture(post.getCacheDir() + "/album.jpg");
        shadowOf(post).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // a gallery that gives nothing back changes nothing
        shadowOf(post).receiveResult(album.intent, Activity.RESULT_OK, null);
        // Two photos plus the add cell make three grid items; the null result added nothing.
        assertEquals(3, grid(post).getAdapter().getCount());
        pickPlace(post);
        assertEquals("鼓楼区五一路", ((TextView) post.findViewById(R.id.tv_select_address)).getText().toString());

        // Post goes through the tap guard; `idleUntil` waits until the screen finishes after the
        // upload.
        tap(post, R.id.bt_post);
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        // After the success toast, the newest of my voices carries the text, the picked latitude
        // and both images in order, with the album photo last.
        assertEquals("发声成功", ShadowToast.getTextOfLatestToast());
        List<Voice> mine = VoiceService.getMyVoices(null, 0, 10).toBlocking().single();
        assertEquals("楼道灯不亮", mine.get(0).description);
        assertEquals("26.08", mine.get(0).lat);
        assertEquals(2, mine.get(0).images.size());
        assertTrue(mine.get(0).images.get(1).url.endsWith("album.jpg"));
        // The people list now shows four rows, with the new voice at the top.
        VoiceListTest.waitForRows(people, 4);
        assertEquals("楼道灯不亮", VoiceListTest.text(VoiceListTest.row(people, 0), R.id.tv_voice_content));
    }

    @Test
    public void eachCheckGivesItsToast() throws Exception {
        Activity post = openPost();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, the network check fails first, even though the content and the
        // place are still empty.
        shadowOf(manager).setActiveNetworkInfo(null);
        tap(post, R.id.bt_post);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(online);

        // a second tap within 800 ms is ignored
        post.findViewById(R.id.bt_post).performClick();
        // Only the network toast has been shown, so the unguarded second click produced no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // Back online and with empty content, the next check to fail is the content check.
        tap(post, R.id.bt_post);
        assertEquals("发声内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.et_content)).setText("有话说");
        // With content but no place, the location check fails and the screen stays open.
        tap(post, R.id.bt_post);
        assertEquals("请选择所在位置", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsAddedToTheOthers() throws Exception {
        ActivityController<PostVoiceActivity> page = Robolectric.buildActivity(PostVoiceActivity.class).setup();
        // One album photo is added before the camera is started, then the screen is recreated
        // while the camera is still out.
        ShadowActivity.IntentForResult album = addPhoto(page.get(), R.id.tv_pick_abum);
        File picked = picture(page.get().getCacheDir() + "/a.jpg");
        shadowOf(page.get()).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult camera = addPhoto(page.get(), R.id.tv_take_photo);
        // `recreate` tears down and rebuilds the activity; the camera output path has to survive
        // this for the later result to be used.
        page.recreate();
        picture(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(page.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // The album photo from before recreation and the camera photo are both kept, plus the add
        // cell.
        assertEquals(3, grid(page.get()).getAdapter().getCount());
    }

    @Test
    public void theLoadingDialogGoesWhenDismissedRightAfterShowing() {
        FragmentManager fragments = ((FragmentActivity) openPost()).getSupportFragmentManager();
        // Even when shown and dismissed immediately, before the transaction runs, no loading
        // fragment may remain once the looper is idle.
        LoadingDialogFragment.showLoading(fragments);
        LoadingDialogFragment.dismissLoading(fragments);
        Pages.idle();

        assertEquals(null, fragments.findFragmentByTag(LoadingDialogFragment.TAG));
    }

    @Test
    public void backWithADraftAsksFirst() {
        Activity post = openPost();
        ((EditText) post.findViewById(R.id.et_content)).setText("草稿");
        // With unsaved text, back opens a confirm dialog instead of finishing the screen.
        post.onBackPressed();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(post.isFinishing());
        // The positive button confirms leaving; `Pages.idle` lets the finish take effect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Pages.idle();
        assertTrue(post.isFinishing());
    }

    @Test
    public void aPreviewedPhotoCanBeRemoved() throws Exception {
        Activity post = openPost();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ShadowActivity.IntentForResult album = addPhoto(post, R.id.tv_pick_abum);
            File file = picture(post.getCacheDir() + "/" + name);
            shadowOf(post).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        GridView grid = grid(post);
        // Clicking the second photo, at position 1, opens the preview for a result.
        grid.getAdapter().getView(1, null, grid).performClick();

        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        // The preview uses request code 4084 and shows its position as 2 of 2.
        assertEquals(4084, started.requestCode);
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, started.intent).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_progress)).getText().toString());
        // Deleting in the preview removes the current photo, leaving 1 of 1.
        preview.findViewById(R.id.btn_cancle).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_progress)).getText().toString());
        // The return button ends the preview with a result; handing it back makes the post grid
        // drop the removed photo.
        preview.findViewById(R.id.btn_return).performClick();
        shadowOf(post).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // One photo plus the add cell remain, and the remaining photo is `a.jpg`.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("a.jpg"));
    }

    @Test
    public void theMapOpensWithAndWithoutATitle() {
        // With a title parameter, the locate screen opens and shows its location text; without
        // one, it still opens and does not finish.
        Activity titled = Pages.open("cmp://com.nd.sdp.component.zz-voice-comp/locate?lng=119.3&lat=26.08&title=%E4%BA%94%E4%B8%80%E5%B9%BF%E5%9C%BA");
        assertTrue(titled instanceof LocateActivity);
        assertTrue(Pages.screen(titled).contains("位置"));

        Activity untitled = Pages.open("cmp://com.nd.sdp.component.zz-voice-comp/locate?lng=119.3&lat=26.08");
        assertTrue(untitled instanceof LocateActivity);
        assertFalse(untitled.isFinishing());
    }
}
