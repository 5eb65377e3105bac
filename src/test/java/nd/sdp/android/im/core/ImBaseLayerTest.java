/*
 * Robolectric tests for the core layer's building blocks: annotation-driven XML decoding and
 * encoding, field-marked cloning, queued database actions that run as one transaction, and the
 * schema upgrade of a version 11 database. The XML and cloner tests use only the nested fixture
 * classes declared here. The database tests share the default IM database returned by
 * IMDbUtils.createDefaultIM, which the count helper queries after each batch. In the upgrade test
 * the old file must be written and closed before createDefaultIM is first called, because the
 * assertions rely on that call opening the file and upgrading it.
 */
package nd.sdp.android.im.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import nd.sdp.android.im.core.im.dbAction.DbActionExecutor;
import nd.sdp.android.im.core.im.dbAction.impl.AbstractDbAction;
import nd.sdp.android.im.core.im.dbAction.impl.SaveInboxItemAction;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo12;
import nd.sdp.android.im.core.orm.upgrade.UpgradeTo25;
import nd.sdp.android.im.core.utils.cloneUtils.ObjectCloner;
import nd.sdp.android.im.core.utils.cloneUtils.annotation.Clonable;
import nd.sdp.android.im.core.utils.cloneUtils.annotation.ClonableObject;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlAttribute;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlObject;
import nd.sdp.android.im.core.utils.xmlUtils.annotation.XmlSerializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImBaseLayerTest {

    @XmlSerializable(root = "img")
    public static class Img {
        /**
         * Both fields read attributes of the img element itself, so tag and parent name the same
         * element.
         */
        @XmlAttribute(tag = "img", parent = "img", name = "src")
        String src;
        @XmlAttribute(tag = "img", parent = "img", name = "width")
        int width;
    }

    @XmlSerializable(root = "smiley")
    public static class Body {
        /**
         * isUrlEncode makes the decoder percent-decode the attribute, so a%20b.png is read as "a
         * b.png".
         */
        @XmlAttribute(tag = "thumb", parent = "smiley", name = "src", isUrlEncode = true)
        String thumbSrc;
        @XmlAttribute(tag = "smiley", parent = "smiley", name = "forwardable")
        boolean forwardable;
        /**
         * With no attribute name, the field takes the element's text content, here the summary
         * text.
         */
        @XmlAttribute(tag = "summary", parent = "smiley")
        String summary;
        /**
         * Decoded as a nested Img object built from the img child of smiley.
         */
        @XmlObject(tag = "img", parent = "smiley")
        Img img;
        /**
         * A list field collects every item child in document order; the sample has two, and the
         * second has no img.
         */
        @XmlObject(tag = "item", parent = "smiley")
        ArrayList<Item> items = new ArrayList<Item>();
    }

    @XmlSerializable(root = "item")
    public static class Item {
        @XmlAttribute(tag = "title", parent = "item")
        String title;
        /**
         * Reads the src of the img inside each item; an item without an img leaves it null.
         */
        @XmlAttribute(tag = "img", parent = "img", name = "src")
        String src;
    }

    @Test
    public void xmlBodiesDecodeFromAnyDepthAndEncodeBack() {
        // The smiley root is wrapped in a div, so decode has to find the root below the top
        // element instead of requiring it first.
        Body body = XmlParser.decode(Body.class, "<div><smiley forwardable=\"true\"><thumb src=\"a%20b.png\"/>"
                + "<summary>笑</summary><img src=\"c.png\" width=\"48\"/><item><title>t1</title><img src=\"i1\"/></item>"
                + "<item><title>t2</title></item></smiley></div>");
        assertEquals("a b.png", body.thumbSrc);
        assertTrue(body.forwardable);
        assertEquals("笑", body.summary);
        assertEquals(48, body.img.width);
        assertEquals(2, body.items.size());
        assertEquals("i1", body.items.get(0).src);

        // Round trip: the encoded body decodes back with the URL-decoded thumb src, the summary
        // text, the nested img and both list items intact.
        Body back = XmlParser.decode(Body.class, XmlParser.encode(body));
        assertEquals("a b.png", back.thumbSrc);
        assertEquals("笑", back.summary);
        assertEquals("c.png", back.img.src);
        assertEquals("t2", back.items.get(1).title);
        assertEquals("i1", back.items.get(0).src);

        // Decode returns null, not an exception, when the expected root is absent or when the
        // target class has no XmlSerializable root at all.
        assertNull(XmlParser.decode(Body.class, "<other/>"));
        assertNull(XmlParser.decode(String.class, "<smiley/>"));
    }

    public static class Base {
        /**
         * Only name carries the Clonable marker; plain has no marker and is expected to be
         * skipped.
         */
        @Clonable
        String name;
        String plain;
    }

    public static class Derived extends Base {
        /**
         * ClonableObject marks a field whose value is copied into a new object rather than shared.
         */
        @ClonableObject
        Base inner;
    }

    @Test
    public void clonerCopiesOnlyMarkedFields() {
        Derived source = new Derived();
        source.name = "n";
        source.plain = "p";
        source.inner = new Base();
        source.inner.name = "inner";

        // clone leaves the top-level name null but creates a new inner object whose own Clonable
        // name is copied.
        Derived shallow = ObjectCloner.clone(source);
        assertNull(shallow.name);
        assertNotSame(source.inner, shallow.inner);
        assertEquals("inner", shallow.inner.name);

        // deepClone shares the same String reference for the Clonable name and still skips the
        // unmarked plain field.
        Derived deep = ObjectCloner.deepClone(source);
        assertSame(source.name, deep.name);
        assertNull(deep.plain);
    }

    /**
     * Counts rows in a table of the default IM database. The table name is concatenated into the
     * SQL, so callers pass literal table names only. The cursor is closed before the count is
     * returned.
     */
    private static int count(String table) {
        Cursor cursor = IMDbUtils.createDefaultIM().execQuery("select count(*) from " + table);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    @Test
    public void actionsRunInOneTransactionAndRollBack() {
        InboxItem first = new InboxItem();
        first.setInboxId(1);
        SaveInboxItemAction action = new SaveInboxItemAction(first);
        InboxItem second = new InboxItem();
        second.setInboxId(2);
        // Actions added under the same key "m1" form one batch, and executeAction returns true
        // only after both saves have run.
        DbActionExecutor.INSTANCE.addAction("m1", action);
        DbActionExecutor.INSTANCE.addAction("m1", new SaveInboxItemAction(second));
        assertTrue(DbActionExecutor.INSTANCE.executeAction("m1"));
        assertEquals(2, count("InboxItem"));

        InboxItem third = new InboxItem();
        third.setInboxId(3);
        DbActionExecutor.INSTANCE.addAction("m2", new SaveInboxItemAction(third));
        // The second m2 action inserts into a table named nowhere, which this test never creates,
        // so execNonQuery fails and the whole batch fails.
        DbActionExecutor.INSTANCE.addAction("m2", new AbstractDbAction<String>("bad") {
            @Override
            protected void executeCurrent(DbUtils dbUtils) throws DbException {
                dbUtils.execNonQuery("insert into nowhere values (1)");
            }
        });
        assertFalse(DbActionExecutor.INSTANCE.executeAction("m2"));
        // The count stays at 2 because the third inbox item, saved earlier in the same batch, is
        // rolled back with the failed insert.
        assertEquals(2, count("InboxItem"));
        // Running the failed key again must also return false.
        assertFalse(DbActionExecutor.INSTANCE.executeAction("m2"));
    }

    /**
     * Concatenates every stored CREATE statement from sqlite_master ordered by name, so two dumps
     * are equal only if no table, index or column changed in between.
     */
    private static String schema(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        Cursor cursor = db.rawQuery("select sql from sqlite_master order by name", null);
        while (cursor.moveToNext()) {
            sb.append(cursor.getString(0)).append('\n');
        }
        cursor.close();
        return sb.toString();
    }

    @Test
    public void version11DatabaseIsUpgradedOnceTo25() {
        // The file is created under the name the IM layer uses for the current user's URI, before
        // that layer has opened it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("im_" + IMSDKGlobalVariable.getCurrentUri() + ".db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table msg_1 (localMsgId text primary key, contentType text)");
        old.execSQL("create table InboxItem (inboxId integer primary key, msgTime integer)");
        // Version 11 with only two minimal tables is the starting point that the upgrade chain
        // must bring to 25.
        old.setVersion(11);
        old.close();

        // Opening through IMDbUtils runs the upgrades; the checks cover columns added along the
        // way and the existence of the messages table.
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        SQLiteDatabase db = dbUtils.getDatabase();
        assertEquals(25, db.getVersion());
        assertTrue(IMDbUtils.isExistColumn(db, "msg_1", "msgSeq"));
        assertTrue(IMDbUtils.isExistColumn(db, "messages", "origin"));
        assertTrue(IMDbUtils.isExistColumn(db, "InboxItem", "tag"));

        // Running UpgradeTo12 and UpgradeTo25 again on an upgraded database must leave the schema
        // text unchanged, so each step has to tolerate being applied twice.
        String before = schema(db);
        UpgradeTo12.upgrade(dbUtils);
        assertTrue(UpgradeTo25.upgrade(dbUtils));
        assertEquals(before, schema(db));
        // UpgradeTo25 reports false instead of throwing when it is given no DbUtils.
        assertFalse(UpgradeTo25.upgrade(null));
    }
}
