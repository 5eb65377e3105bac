/*
 * Drives DragImageActivity under Robolectric. It opens the activity with a list of photos, drags
 * one, taps done, and checks the returned order, the sequence labels and the hint toast that shows
 * once. An empty list must cancel.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import nd.sdp.zongzhi.app.Pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragImageTest {

    /**
     * Starts the activity from a host page and returns the activity that start launched.
     */
    static DragImageActivity open(ArrayList<Photo> photos) {
        Activity host = Pages.host();
        DragImageActivity.start(host, 3, photos);
        return (DragImageActivity) Pages.follow(host);
    }

    /**
     * Joins the sequence label of each shown cell, in child order.
     */
    static String labels(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(((TextView) grid.getChildAt(i).findViewById(R.id.item_sort_sequence)).getText());
        }
        return out.toString();
    }

    @Test
    public void aDraggedPhotoKeepsItsNewPlaceInTheResultAndTheLabelsFollow() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // Ids 0 to 29 match list positions, so a photo's id tells where it started.
            photos.add(new Photo(i, "/sdcard/DCIM/p" + i + ".jpg", i == 4));
        }
        final DragImageActivity drag = open(photos);
        assertEquals("长按图片可拖动排序", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        final RecyclerView grid = (RecyclerView) drag.findViewById(R.id.recyclerView);
        // scrolled down (only some of the 30 are shown), the first shown photo is dragged over the next two
        grid.scrollBy(0, 300);
        Pages.idle();
        final int first = grid.getChildAdapterPosition(grid.getChildAt(0));
        assertTrue(first > 0 && grid.getChildCount() < 30);
        // Two single steps move the photo at first down two places: with first 6, positions 6, 7
        // and 8 end up holding ids 7, 8 and 6.
        drag.itemTouchOnMove(first, first + 1);
        drag.itemTouchOnMove(first + 1, first + 2);
        // Each shown label must equal its adapter position plus one, e.g. the cell at position 6
        // reads 7.
        Pages.idleUntil(() -> {
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < grid.getChildCount(); i++) {
                expected.append(grid.getChildAdapterPosition(grid.getChildAt(i)) + 1);
            }
            return labels(grid).contentEquals(expected);
        });

        shadowOf(drag).clickMenuItem(R.id.done);
        assertTrue(drag.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(drag).getResultCode());
        ArrayList<Photo> sorted = shadowOf(drag).getResultIntent().getParcelableArrayListExtra(DragImageActivity.PARAM_PHOTO_LIST);
        // The returned list keeps the dragged order described above.
        assertEquals(first + 1, sorted.get(first).getId());
        assertEquals(first + 2, sorted.get(first + 1).getId());
        assertEquals(first, sorted.get(first + 2).getId());

        // the hint shows only on the first open
        ShadowToast.reset();
        // Reopened with the same photos; this time no toast may appear.
        open(photos);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void nothingToSortCancels() {
        DragImageActivity drag = open(new ArrayList<Photo>());
        assertTrue(drag.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(drag).getResultCode());
    }
}
