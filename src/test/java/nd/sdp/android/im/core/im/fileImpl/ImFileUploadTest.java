/*
 * Robolectric tests for local file handling and enum lookups. The first test fills file metadata
 * from disk and reads a media duration through a shadowed MediaMetadataRetriever. It then uploads
 * one picture and one missing audio file through the shared upload manager while a listener
 * records the callbacks, and it also checks a received video's path and the empty-path error. The
 * second test checks value-to-constant lookups both ways, including the fallbacks for unknown
 * input and the entity lookup that depends on saved AgentUser rows.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.nd.smartcan.content.model.Dentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserDbOperator;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImFileUploadTest {

    /**
     * Writes size zero bytes to a cache file, replacing any earlier file of that name, so the size
     * and md5 are the same on every run.
     */
    static File write(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Records each callback as one string in call order, so a whole upload sequence can be
     * compared as a single list text.
     */
    static class Recorder implements ICSFileUploadListener {
        final List<String> events = new ArrayList<>();
        Dentry dentry;

        @Override
        public void onSuccess(Dentry dentry, String path) {
            // Only the dentry from the last success is kept.
            this.dentry = dentry;
            events.add("ok " + new File(path).getName());
        }

        @Override
        public void onFail(String path, Exception e) {
            events.add("fail " + new File(path).getName());
        }

        @Override
        public void onProgress(String path, long now, long total) {
            events.add(now + "/" + total);
        }
    }

    @Test
    public void filesReadFromDiskUploadWithProgressOrFail() throws Exception {
        File picture = write("a.jpg", 20000);
        PictureFileImpl pictureFile = new PictureFileImpl();
        // Fills the size, the extension-based mime type and a 32-character md5 string from the
        // file on disk.
        IMFileUtils.initIMFileData(pictureFile, picture);
        assertEquals(20000, pictureFile.getFilesize());
        assertEquals("jpg", pictureFile.getMimeType());
        assertEquals(32, pictureFile.getMd5().length());

        File audio = write("b.amr", 10);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(audio.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        // A 2500 ms duration comes back as 3 in the first slot, so it is converted to seconds
        // without truncating 2.5 down to 2; the other slots stay 0.
        assertArrayEquals(new int[]{3, 0, 0}, IMFileUtils.getMediaInfo(audio.getPath()));

        pictureFile.upload();
        // The factory with a null argument returns the manager the picture upload went through,
        // since it already reports the picture's absolute path as uploading.
        CSFileUploadManager manager = UploadManagerFactory.INSTANCE.getUploadManager(null);
        assertTrue(manager.isUploading(picture.getAbsolutePath()));
        Recorder recorder = new Recorder();
        // The listener is added after the upload started but before the main looper is idled, so
        // it still receives every callback.
        manager.addUploadListener(recorder);
        AudioFileImpl missing = new AudioFileImpl();
        missing.setPath(new File(audio.getParent(), "gone.amr").getPath());
        // Uploading a path that does not exist reports onFail to listeners instead of throwing.
        missing.upload();
        shadowOf(Looper.getMainLooper()).idle();

        // Progress arrives in chunks, 16384 of 20000 bytes and then all 20000, before the success
        // event; the missing file's failure comes last.
        assertEquals("[16384/20000, 20000/20000, ok a.jpg, fail gone.amr]", recorder.events.toString());
        assertEquals(pictureFile.getMd5(), recorder.dentry.getINode().getMd5());
        // The stub content service keeps the uploaded bytes under content-service/, named by the
        // dentry id.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "content-service/" + recorder.dentry.getDentryId());
        assertEquals(20000, stored.length());
        assertFalse(manager.isUploading(picture.getAbsolutePath()));

        VideoMessageImpl video = new VideoMessageImpl();
        // The received video has only an md5 and a message whose ext marks compress as true; its
        // path must then equal the download file's path.
        video.addExtValue("compress", "true", false);
        VideoFileImpl received = new VideoFileImpl();
        received.setMd5("m5");
        received.setMessage(video);
        assertEquals(received.getDownloadFile().getAbsolutePath(), received.getPath());

        try {
            // An empty path is rejected with an IMException whose code is 2.
            IMFileUtils.fileCheck("");
            fail();
        } catch (IMException e) {
            assertEquals(2, e.getCode());
        }
    }

    @Test
    public void lookUpsMapValuesBothWays() {
        for (ContentType type : ContentType.values()) {
            // Every ContentType except SYSTEM_P2P must map back to itself from its own string
            // value.
            if (type != ContentType.SYSTEM_P2P) {
                assertEquals(type, ContentType.getTypeByString(type.getStringValue()));
            }
        }
        // The IMG_XML_BURN string also maps to PICTURE.
        assertEquals(ContentType.PICTURE, ContentType.getTypeByString(ContentType.IMG_XML_BURN));
        // Unknown input falls back to a default: null gives UNKNOWN, and an unrecognised video
        // string gives SHORT.
        assertEquals(ContentType.UNKNOWN, ContentType.getTypeByString(null));
        assertEquals(VideoType.NORMAL, VideoType.getType("normal"));
        assertEquals(VideoType.SHORT, VideoType.getType("x"));
        assertEquals(MessageOrigin.OFFLINE, MessageOrigin.getType(2));
        assertEquals(GroupMsgPolicy.Burn, GroupMsgPolicy.getGroupMsgPolicyByValue(1));

        // For ordinary uris the boolean chooses between GROUP and PERSON, while the file assistant
        // uri and saved agent rows take precedence.
        assertEquals(MessageEntity.GROUP, MessageEntity.getType("123", true));
        assertEquals(MessageEntity.PERSON, MessageEntity.getType("123", false));
        assertEquals(MessageEntity.FILE_ASSISTANT, MessageEntity.getType(MessageEntity.FILE_ASSISTANT_URI, false));
        // This uri resolves to null while no agent row exists for it.
        assertNull(MessageEntity.getType("281474976799999", false));
        AgentUser psp = new AgentUser();
        psp.setUri("281474976711111");
        psp.setAgent("PSP");
        // Saving an AgentUser with agent PSP makes its uri resolve to PUBLIC_NUMBER.
        AgentUserDbOperator.saveToDb(psp);
        assertEquals(MessageEntity.PUBLIC_NUMBER, MessageEntity.getType("281474976711111", false));
        assertEquals(MessageEntity.PSP_AGENT, MessageEntity.getTypeByInt(MessageEntity.PSP_AGENT.getValue()));
        // An unknown int, 99, falls back to APP_AGENT.
        assertEquals(MessageEntity.APP_AGENT, MessageEntity.getTypeByInt(99));
    }
}
