/*
 * Covers the publish screen opened from a circle page: saving a draft on back, and sending a topic
 * with one picture. Gallery answers every media query with a single row whose _data column is the
 * path of a temporary PNG, so the photo picker lists exactly that file. topic() looks a topic up
 * in the StandInBackend store by title, so a test can wait for a sent topic to arrive. The draft
 * checks go through TopicDraftController for forum 101, the circle these tests open.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.photoutil.PhotoActivity;
import com.velmefen.seeyou.ui.activity.community.CircleFlow;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInBackend;

/** Publishing a topic from a circle page: its draft, its pictures, the topic in the backend. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /** The device's gallery: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Set before the provider is registered; every query returns this one path.
         */
        static String path;

        public boolean onCreate() { return true; }

        /**
         * The uri, projection, selection and sort are all ignored, so any query gets one row whose
         * only column is _data.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }

        /**
         * The picker only reads from this provider, so the type and the write methods return null
         * or zero.
         */
        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues v) { return null; }

        public int delete(Uri uri, String s, String[] a) { return 0; }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Returns the first topic with that exact title, or null while it is not stored yet, which
     * lets callers poll on it.
     */
    private static JsonObject topic(String title) {
        return StandInBackend.store().topics.values().stream().filter(x -> x.get("title").getAsString().equals(title)).findFirst().orElse(null);
    }

    /**
     * The publish button on the circle page starts PublishActivity, and follow hands back the
     * started instance.
     */
    private PublishActivity openPublish(CommunityBlockActivity circle) throws InterruptedException {
        circle.findViewById(R.id.tvPublish).performClick();
        return AppFlow.follow(PublishActivity.class);
    }

    @Test
    public void backSavesDraftAndReopeningRestoresIt() throws Exception {
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "草稿人");
        CommunityBlockActivity circle = CircleFlow.openCircle(home, "跑步");
        PublishActivity a = openPublish(circle);
        ((EditText) a.findViewById(R.id.editTitle)).setText("晨跑");
        ((EditText) a.findViewById(R.id.editContent)).setText("五公里");
        // Going back with text in the fields stores a draft for this circle, so a second publish
        // screen opened from the same page gets both fields filled again.
        a.onBackPressed();
        PublishActivity b = openPublish(circle);
        assertEquals("晨跑", ((EditText) b.findViewById(R.id.editTitle)).getText().toString());
        assertEquals("五公里", ((EditText) b.findViewById(R.id.editContent)).getText().toString());
        ((EditText) b.findViewById(R.id.editTitle)).setText("");
        ((EditText) b.findViewById(R.id.editContent)).setText("");
        // Going back with both fields emptied leaves no draft, not an empty one, for forum 101.
        b.onBackPressed();
        assertNull(TopicDraftController.getInstance(b).getForumTopicDraft(b, 101));
    }

    @Test
    public void sendPublishesTopicWithPictureAndDropsDraft() throws Exception {
        File pic = File.createTempFile("run", ".png");
        try (FileOutputStream os = new FileOutputStream(pic)) {
            // Writes a real 40 by 30 PNG to the file, so the picker and the upload have an actual
            // image to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The path must be set before registration, because the provider reads it on each query.
        Gallery.path = pic.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        FitnessHomeActivity home = AppFlow.start();
        AppFlow.login(home, "发帖人");
        PublishActivity a = openPublish(CircleFlow.openCircle(home, "跑步"));
        ((EditText) a.findViewById(R.id.editTitle)).setText("新人报到");
        ((EditText) a.findViewById(R.id.editContent)).setText("大家好");
        // The empty photo slot opens the picker. The picker lists what the registered media
        // provider returns, which is exactly one picture here.
        a.findViewById(R.id.linearEmptyPhoto).performClick();
        PhotoActivity photos = AppFlow.follow(PhotoActivity.class);
        GridView gv = (GridView) photos.findViewById(R.id.gv);
        AppFlow.await(() -> gv.getAdapter().getCount() == 1);
        // Selecting cell 0 picks the only picture, and the title bar's right text confirms the
        // choice back to the publish screen.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        photos.getTitleBar().getRightTextView().performClick();
        // One child in linearPhoto means the chosen picture is attached before sending.
        AppFlow.await(() -> ((ViewGroup) a.findViewById(R.id.linearPhoto)).getChildCount() == 1);
        a.findViewById(R.id.tvSend).performClick();
        // The topic reaches the store first, and the screen finishes after that; both are awaited
        // because the send completes asynchronously.
        AppFlow.await(() -> topic("新人报到") != null);
        AppFlow.await(a::isFinishing);
        JsonObject t = topic("新人报到");
        assertEquals(101, t.get("forum_id").getAsInt());
        // The one attached picture shows up in the stored topic as a single uploaded image URL.
        assertEquals(1, t.getAsJsonArray("images").size());
        assertTrue(t.getAsJsonArray("images").get(0).getAsString().startsWith("http://sc.app.example/avatar/"));
        // After a successful send, the draft for this circle is gone.
        assertNull(TopicDraftController.getInstance(a).getForumTopicDraft(a, 101));
    }
}
