/*
 * Drives the complaint posting screen and the media pieces it uses: opening it from a category on
 * the list, filling the text, picking a place, photos, a video and an audio, the checks made
 * before sending, retrying a failed upload, leaving with a draft, previews, the local album, path
 * resolution and audio cells that play and count down. Pickers and recorders are built as
 * activities from the intents the post screen started for a result, filled in through their views,
 * and their result is handed back with returnResult. Media are uploaded as they are added, so
 * tests wait on the size of mediaList before going on.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nd.sdp.stub.server.EventServer;
import nd.sdp.stub.server.FavoriteServer;
import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.FileUploader;
import nd.sdp.zongzhi.complaint.model.ReportAttachment;
import nd.sdp.zongzhi.complaint.util.MediaLauncher;
import nd.sdp.zongzhi.complaint.view.photo.LocalAlbumActivity;
import nd.sdp.zongzhi.complaint.widget.AudioAnimView;
import nd.sdp.zongzhi.complaint.widget.AudioView;
import nd.sdp.zongzhi.complaint.widget.ImageAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostComplaintTest {

    @Before
    public void server() {
        VendorServer.start();
        EventServer.reset();
        FavoriteServer.reset();
        // Every test posts as user 10001, signed in before any page opens.
        UCManager.getInstance().login(new CurrentUser(new User(10001), new MacToken("token-10001", "key")));
    }

    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a real 64 by 48 JPEG at quality 90, creating missing parent folders, so code that
        // decodes or uploads the file finds a valid image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Taps lie 800 ms apart, or the post screen ignores them. */
    static void tap(View view) throws InterruptedException {
        // 850 ms leaves 50 ms over that gap; the sleep blocks the test thread in real time.
        Thread.sleep(850);
        view.performClick();
    }

    static void waitFor(Callable<Boolean> condition) {
        Pages.idleUntil(condition);
    }

    static PostComplaintActivity openPost(Activity list) throws Exception {
        final LinearLayout categories = (LinearLayout) list.findViewById(R.id.complaint_categories);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The category buttons arrive from the server, so the list is polled until all
                // three are there.
                return categories.getChildCount() == 3;
            }
        });
        assertEquals("道路交通", ((Button) categories.getChildAt(0)).getText().toString());
        categories.getChildAt(0).performClick();
        // Clicking the first category starts the post screen, which follow builds; the cast fails
        // if anything else is reached.
        return (PostComplaintActivity) Pages.follow(list);
    }

    static void returnResult(Activity post, ShadowActivity.IntentForResult started, Activity from) {
        // receiveResult finds the pending request code by matching its intent, then passes the
        // picker's result code and intent to the post screen's onActivityResult.
        shadowOf(post).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void pickPlace(PostComplaintActivity post) throws Exception {
        // Tapping the place row starts the location picker for a result; building it from that
        // intent lets it see what the post screen asked for.
        tap(post.findViewById(R.id.ll_sound_address));
        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, started.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The form's first five children are text fields filled in order, and the sixth child, at
        // index values.length, is the button that sets the result.
        String[] values = {"五一广场", "鼓楼区五一路", "350102", "26.08", "119.30"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i)).setText(values[i]);
        }
        form.getChildAt(values.length).performClick();
        returnResult(post, started, picker);
    }

    /** Picks the given number of the picker's pictures. */
    static void pickPhotos(final PostComplaintActivity post, int count) throws Exception {
        // The pictures go into the app's external pictures folder, where the picker lists one
        // checkbox per file.
        File folder = post.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < count; i++) {
            picture(new File(folder, "photo" + i + ".jpg"));
        }
        tap(post.findViewById(R.id.add_pic_btn));
        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        // The photo button must ask with request code 51712, the code
        // aFailedUploadIsOfferedAgainAndOnlyItIsSent sends back directly.
        assertEquals(51712, started.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        LinearLayout boxes = (LinearLayout) ((ScrollView) ((ViewGroup) picker.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        for (int i = 0; i < count; i++) {
            ((CheckBox) boxes.getChildAt(i)).setChecked(true);
        }
        // The first count boxes are checked, and the last child of the column is the button that
        // returns the choice.
        boxes.getChildAt(boxes.getChildCount() - 1).performClick();
        returnResult(post, started, picker);
    }

    @Test
    public void aComplaintWithAPlacePhotosAVideoAndAnAudioIsPostedAndListed() throws Exception {
        Activity list = Pages.open("cmp://com.nd.sdp.component.zz-complaint-comp/complaint");
        final PostComplaintActivity post = openPost(list);
        ((EditText) post.findViewById(R.id.et_content)).setText("路面塌陷");
        // Four characters typed leave 296; eachCheckGivesItsToast shows the limit is 300, with 301
        // characters counted one over.
        assertEquals("296", ((TextView) post.findViewById(R.id.tv_content_max_length)).getText().toString());
        pickPlace(post);
        pickPhotos(post, 2);
        waitForMedia(post, 2);

        // The video recorder is built from its intent, given 5 in its field and confirmed with its
        // second child, then its result goes back to the post screen.
        tap(post.findViewById(R.id.add_video_btn));
        ShadowActivity.IntentForResult recorder = shadowOf(post).getNextStartedActivityForResult();
        MediaRecorderFactory.RecordVideoActivity video = Robolectric.buildActivity(
                MediaRecorderFactory.RecordVideoActivity.class, recorder.intent).setup().get();
        ((EditText) ((ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0))
                .setText("5");
        ((ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        returnResult(post, recorder, video);
        waitForMedia(post, 3);

        tap(post.findViewById(R.id.add_audio_btn));
        // The audio button opens a dialog, not an activity; its first content child is the record
        // button, pressed once to start and once to stop.
        Dialog recording = ShadowDialog.getLatestDialog();
        Button button = (Button) ((ViewGroup) recording.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        // Four seconds pass on the Robolectric clock between the two presses, so the recording has
        // a length.
        SystemClock.sleep(4000);
        button.performClick();
        waitForMedia(post, 4);
        // Video and audio come ahead of the pictures in mediaList even though the pictures were
        // added first.
        assertEquals(Arrays.asList("video", "audio", "picture", "picture"), types(post));

        // The header's right view sends; after a successful post the screen finishes and toasts
        // the success text followed by the acceptance number.
        tap(post.findViewById(nd.huayu.zongzhi.ui.R.id.tv_header_right));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("投诉成功，受理编号："));
        final ComplaintListFragment fragment = ComplaintListTest.fragment(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list comes back with four complaints, the three this user's list showed
                // before plus the new one at the top.
                return fragment.complaints.size() == 4 && "路面塌陷".equals(fragment.complaints.get(0).detail);
            }
        });
        // All four media come back as attachments, the picked place's name becomes the label, and
        // the first file's icon is a server path.
        List<ReportAttachment> files = fragment.complaints.get(0).reportFiles;
        assertEquals(4, files.size());
        assertEquals("五一广场", fragment.complaints.get(0).label);
        assertTrue(files.get(0).icon.startsWith("/zz/report/"));
    }

    @Test
    public void eachCheckGivesItsToast() throws Exception {
        PostComplaintActivity post = openPost(Pages.open("cmp://com.nd.sdp.component.zz-complaint-comp/complaint"));
        View send = post.findViewById(nd.huayu.zongzhi.ui.R.id.tv_header_right);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored right after the offline check.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, connectivity is the first check to fail, ahead of content and
        // place.
        shadowOf(manager).setActiveNetworkInfo(null);
        tap(send);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(online);

        // 301 characters put the counter one over the 300 limit, and sending is refused with the
        // limit toast.
        char[] tooLong = new char[301];
        Arrays.fill(tooLong, '字');
        EditText content = (EditText) post.findViewById(R.id.et_content);
        content.setText(new String(tooLong));
        assertEquals("已超出1字", ((TextView) post.findViewById(R.id.tv_content_max_length)).getText().toString());
        tap(send);
        assertEquals("投诉内容不能超过300字", ShadowToast.getTextOfLatestToast());
        // With the text cleared, the missing place is reported before the empty content; once a
        // place is picked, empty content with no media is what gets reported.
        content.setText("");
        tap(send);
        assertEquals("请选择所在位置", ShadowToast.getTextOfLatestToast());
        pickPlace(post);
        tap(send);
        assertEquals("请填写投诉内容或添加图片、视频、音频", ShadowToast.getTextOfLatestToast());

        // Nine pictures fill the media limit, so the video button only toasts and starts nothing,
        // and the screen stays open.
        pickPhotos(post, 9);
        waitForMedia(post, 9);
        tap(post.findViewById(R.id.add_video_btn));
        assertEquals("最多只能添加9个文件", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aFailedUploadIsOfferedAgainAndOnlyItIsSent() throws Exception {
        final PostComplaintActivity post = openPost(Pages.open("cmp://com.nd.sdp.component.zz-complaint-comp/complaint"));
        File folder = post.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File kept = picture(new File(folder, "kept.jpg"));
        File lost = new File(folder, "lost.jpg");
        // Bypasses the picker: the result names two paths but lost.jpg does not exist yet, so only
        // kept.jpg uploads and the retry dialog offers the rest.
        post.onActivityResult(51712, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS_V2",
                new PhotoPickerResult(new ArrayList<>(Arrays.asList(kept.getPath(), lost.getPath())), true)));
        waitForMedia(post, 1);
        DialogFragment retry = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("CommonConfirmDialog");
        assertTrue(retry.getDialog().isShowing());
        assertEquals("文件上传失败，是否重新上传？",
                ((TextView) retry.getDialog().findViewById(R.id.tv_title)).getText().toString());

        // The missing file is written before confirming, so the retry finds it and succeeds.
        picture(lost);
        retry.getDialog().findViewById(R.id.tv_confirm).performClick();
        waitForMedia(post, 2);
        // The extra sleep and idle give any second upload of kept.jpg time to show; the paths must
        // be the two files once each, in this order.
        Thread.sleep(300);
        Pages.idle();
        assertEquals(Arrays.asList(kept.getPath(), lost.getPath()), post.getPicturePaths());
    }

    @Test
    public void anUploadCompletes() throws Exception {
        File file = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "done.jpg"));
        List<ReportAttachment> files = FileUploader.uploadMedia(file.getPath(), "picture", RuntimeEnvironment.getApplication())
                .toList().timeout(10, TimeUnit.SECONDS).toBlocking().single();
        assertEquals(1, files.size());
        assertTrue(files.get(0).path.startsWith("/zz/report/"));
    }

    @Test
    public void backWithContentAsksFirst() throws Exception {
        PostComplaintActivity post = openPost(Pages.open("cmp://com.nd.sdp.component.zz-complaint-comp/complaint"));
        ((EditText) post.findViewById(R.id.et_content)).setText("草稿");
        // With text typed, back only asks; the screen finishes only after the dialog's confirm
        // button.
        post.onBackPressed();
        Pages.idle();

        DialogFragment dialog = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("CommonConfirmDialog");
        assertEquals("内容尚未提交，确定放弃吗？",
                ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertFalse(post.isFinishing());
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        Pages.idle();
        assertTrue(post.isFinishing());
    }

    @Test
    public void aPictureAfterAVideoPreviewsItself() throws Exception {
        PostComplaintActivity post = openPost(Pages.open("cmp://com.nd.sdp.component.zz-complaint-comp/complaint"));
        pickPhotos(post, 2);
        waitForMedia(post, 2);
        tap(post.findViewById(R.id.add_video_btn));
        ShadowActivity.IntentForResult recorder = shadowOf(post).getNextStartedActivityForResult();
        MediaRecorderFactory.RecordVideoActivity video = Robolectric.buildActivity(
                MediaRecorderFactory.RecordVideoActivity.class, recorder.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("5");
        form.getChildAt(1).performClick();
        returnResult(post, recorder, video);
        waitForMedia(post, 3);

        GridView grid = (GridView) post.findViewById(R.id.gw_image);
        // Grid position 0 holds the video, so the picture at position 1 is index 0 among the
        // pictures the preview receives.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_photo).performClick();
        Intent preview = shadowOf(post).getNextStartedActivity();
        assertEquals(0, preview.getIntExtra("index", -1));
    }

    @Test
    public void theFirstPictureWithNoVideoOrAudioPreviewsItself() throws Exception {
        PostComplaintActivity post = openPost(Pages.open("cmp://com.nd.sdp.component.zz-complaint-comp/complaint"));
        pickPhotos(post, 1);
        waitForMedia(post, 1);
        GridView grid = (GridView) post.findViewById(R.id.gw_image);
        // With only a picture in the grid, its position and its preview index are both 0.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick();
        assertEquals(0, shadowOf(post).getNextStartedActivity().getIntExtra("index", -1));
    }

    /** The device's gallery, as MediaStore answers it. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by each test before registering the provider; null gives a cursor with no rows.
         */
        static String[] paths;
        /**
         * The last cursor handed out, kept so a test can check that the album closed it.
         */
        static Cursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is offered, whatever projection, selection or order is asked
            // for, with one row per path in the order of paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            for (int i = 0; paths != null && i < paths.length; i++) {
                String path = paths[i];
                cursor.addRow(new Object[]{path});
            }
            last = cursor;
            return cursor;
        }

        /**
         * Type lookups and writes do nothing here; the provider only answers queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The album's first page, once the media scan has shown it. */
    static ViewGroup firstPage(LocalAlbumActivity album) {
        // The album fills its container after scanning, so the first page is read only once a
        // child exists.
        final ViewGroup container = (ViewGroup) album.findViewById(R.id.album_page_container);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return container.getChildCount() > 0;
            }
        });
        return (ViewGroup) container.getChildAt(0);
    }

    @Test
    public void theLocalAlbumGivesBackThePickedPhotos() {
        Gallery.paths = new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/Download/c.jpg"};
        // Registering under MediaStore's authority makes the album's MediaStore query land in
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent start = new Intent().putExtra("multi_select_num", 2).putExtra("ALBUM_TOAST_TIP", "最多2张");
        LocalAlbumActivity album = Robolectric.buildActivity(LocalAlbumActivity.class, start).setup().get();
        ViewGroup page = firstPage(album);
        // Page child 1 is a scroll view whose column holds one checkbox per gallery path; child 0
        // is the bar whose second child confirms.
        LinearLayout boxes = (LinearLayout) ((ScrollView) page.getChildAt(1)).getChildAt(0);
        assertEquals(3, boxes.getChildCount());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        // With multi_select_num 2, checking b after a and c is refused with the caller's
        // ALBUM_TOAST_TIP text, and b stays out of the result.
        assertEquals("最多2张", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();

        assertTrue(album.isFinishing());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/Download/c.jpg"),
                shadowOf(album).getResultIntent().getStringArrayListExtra("ALBUM_SELECT_LIST"));
    }

    @Test
    public void theLocalAlbumKeepsTheCallersSelectionAndClosesItsCursor() {
        Gallery.paths = new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"};
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // select_path_list marks a.jpg as already chosen, and the result keeps it next to the
        // newly checked b.jpg.
        Intent start = new Intent().putStringArrayListExtra("select_path_list",
                new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg")));
        LocalAlbumActivity album = Robolectric.buildActivity(LocalAlbumActivity.class, start).setup().get();
        ViewGroup page = firstPage(album);
        // The scan's cursor is already closed by the time the page is shown.
        assertTrue(Gallery.last.isClosed());
        LinearLayout boxes = (LinearLayout) ((ScrollView) page.getChildAt(1)).getChildAt(0);
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"),
                shadowOf(album).getResultIntent().getStringArrayListExtra("ALBUM_SELECT_LIST"));
    }

    @Test
    public void aContentUriWithNoRowResolvesToNothing() {
        Gallery.paths = null;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // A content URI whose query returns no row resolves to null rather than to a path.
        assertNull(MediaLauncher.resolvePath(RuntimeEnvironment.getApplication(), "content://media/external/video/media/7"));
    }

    @Test
    public void anAudioItemPlays() {
        Activity host = Pages.open("cmp://com.nd.sdp.component.zz-complaint-comp/complaint");
        String url = "http://event.dev.example/zz/report/talk.wav";
        // The relative path resolves to the full address that the player is asked to play.
        AudioView view = audioItem(host, "/zz/report/talk.wav", true);
        TextView time = (TextView) view.findViewById(R.id.tv_audio_time);
        assertEquals("5\"", time.getText().toString());

        View play = view.findViewById(R.id.iv_audio_icon);
        // Playback starts on ACTION_DOWN alone, with no click after it, and the wave view shows
        // while playing.
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(url, RecordPlayerManager.getInstance().getPlaying());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_for_move).getVisibility());
        // One second on the Robolectric clock takes the countdown from 5 to 4.
        SystemClock.sleep(1000);
        Pages.idle();
        assertEquals("4\"", time.getText().toString());
    }

    /** A five-second audio cell; a playable one has media behind its address. */
    static AudioView audioItem(Activity host, String path, boolean playable) {
        // A five-second audio attachment, which the cell shows as 5 followed by a double quote.
        ReportAttachment audio = new ReportAttachment();
        audio.type = "audio";
        audio.path = path;
        audio.duration = 5;
        ImageAdapter adapter = new ImageAdapter(host, Arrays.asList(audio));
        if (playable) {
            // Registers five seconds of media with no preparation delay under the address the cell
            // will play; without it ShadowMediaPlayer has nothing for that address and playback
            // cannot start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaLauncher.resolvePath(host, adapter.getMedia(0))),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // getView builds the cell with no recycled view and no parent.
        return (AudioView) adapter.getView(0, null, null);
    }

    static void tapAndWait(View view, int millis) {
        // Sends only ACTION_DOWN, then advances the clock by millis and idles so timers due in
        // that span run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        SystemClock.sleep(millis);
        Pages.idle();
    }

    @Test
    public void aStoppedAudioCountsDownAfreshWhenPlayedAgain() {
        AudioView view = audioItem(Pages.host(), "/zz/report/stop.wav", true);
        TextView time = (TextView) view.findViewById(R.id.tv_audio_time);
        View play = view.findViewById(R.id.iv_audio_icon);
        // The first tap plays; one second in, the label reads 4.
        tapAndWait(play, 1000);
        assertEquals("4\"", time.getText().toString());
        // The second tap stops, and the label is back at the full 5 even two seconds later.
        tapAndWait(play, 2000);
        assertEquals("5\"", time.getText().toString());
        // Playing again counts down from 5, not from where the first play stopped.
        tapAndWait(play, 1000);
        assertEquals("4\"", time.getText().toString());
    }

    @Test
    public void anAudioThatCannotPlayDoesNotCountDown() {
        AudioView view = audioItem(Pages.host(), "/zz/report/lost.wav", false);
        tapAndWait(view.findViewById(R.id.iv_audio_icon), 1000);
        // Nothing is registered for lost.wav, so nothing is playing and the label stays at 5.
        assertEquals(null, RecordPlayerManager.getInstance().getPlaying());
        assertEquals("5\"", ((TextView) view.findViewById(R.id.tv_audio_time)).getText().toString());
    }

    @Test
    public void aHiddenAudioItemLetsItsWindowDraw() {
        Activity host = Pages.host();
        AudioView view = audioItem(host, "/zz/report/talk.wav", false);
        // A gone audio cell attached to the window must not cancel drawing; dispatchOnPreDraw
        // returns true when a listener asks to cancel the draw.
        view.setVisibility(View.GONE);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        Pages.idle();
        assertFalse(host.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theAudioWaveFitsATwiceDenseScreen() {
        AudioView view = audioItem(Pages.host(), "/zz/report/talk.wav", false);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        AudioAnimView wave = (AudioAnimView) view.findViewById(R.id.iv_for_move);
        // xhdpi has a density of 2, so the asserted 80 pixels are 40 dp of wave width.
        assertEquals(80, wave.getMeasuredWidth());
        wave.reset();
    }

    static List<String> types(PostComplaintActivity post) {
        List<String> types = new ArrayList<>();
        // Collects the mediaType of each entry in mediaList's order.
        for (PostComplaintActivity.PostMedia media : post.mediaList) {
            types.add(media.mediaType);
        }
        return types;
    }

    static void waitForMedia(final PostComplaintActivity post, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact count; a screen whose uploads fail or never finish times out after thirty
                // seconds.
                return post.mediaList.size() == count;
            }
        });
    }
}
