/*
 * Drives the complaint detail page: its header, processing steps and comments with writer names,
 * the comment scroll parameter, collecting, adding and deleting comments, deleting one's own
 * complaint, and opening pictures, a video and the map. Pages open by id through the host URL and
 * wait until both the detail and its collect state have loaded. Instead of reading laid-out rows,
 * the helpers create and bind view holders by position themselves, then sleep and idle so names
 * fetched off the main thread arrive before the texts are read.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import nd.huayu.zongzhi.ui.view.photo.PreviewPhotoActivity;
import nd.sdp.stub.server.EventServer;
import nd.sdp.stub.server.FavoriteServer;
import nd.sdp.stub.server.VendorServer;
import nd.sdp.zongzhi.app.Pages;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.ReportCommentRepository;
import nd.sdp.zongzhi.complaint.api.ReportRepository;
import nd.sdp.zongzhi.complaint.model.ReportInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    static final String DETAIL = "cmp://com.nd.sdp.component.zz-complaint-comp/complaintdetail?id=";

    /**
     * Each test starts from the stub servers' stored complaints, with no collections or added
     * comments left by another test.
     */
    @Before
    public void server() {
        VendorServer.start();
        EventServer.reset();
        FavoriteServer.reset();
    }

    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    static void signIn(long uid) {
        UCManager.getInstance().login(new CurrentUser(new User(uid), new MacToken("token-" + uid, "key")));
    }

    /** The id of the stored complaint with this text, as the list gives it. */
    static String idOf(String detail) {
        // Only the first ten complaints of the all list are searched, so a complaint past that
        // page ends in the AssertionError below.
        for (ReportInfo report : ReportRepository.listReports(null, "all", 0, 10).toBlocking().single().rows) {
            if (report.detail.equals(detail)) {
                return report.reportId;
            }
        }
        throw new AssertionError("no complaint " + detail);
    }

    static String texts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        RecyclerView.Adapter adapter = list.getAdapter();
        java.util.List<View> items = new java.util.ArrayList<>();
        // Every position is bound into a new holder of its own view type, so all items are read
        // whether laid out or not; a null adapter gives an empty string.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        try {
            // the names come from the server
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Idling after the sleep delivers the name results posted to the main looper meanwhile.
        Pages.idle();
        for (View item : items) {
            collect(item, out);
        }
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        // Every TextView's text is taken, visible or not, one per line, so a writer's name and
        // their comment land on adjacent lines, as shown searches for.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static EventDetailActivity open(String id) {
        // The cast fails if follow ends on any page other than the detail.
        final EventDetailActivity detail = (EventDetailActivity) Pages.open(DETAIL + id);
        loaded(detail);
        return detail;
    }

    static void loaded(final EventDetailActivity detail) {
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A collectState of 0 counts as not loaded, so open returns only once both the
                // detail and the collect state are known.
                return detail.reportDetail != null && detail.collectState != 0;
            }
        });
    }

    /** Waits until the detail shows the comment count, names loaded. */
    static String shown(final EventDetailActivity detail, final String expected) {
        // A one-element array carries the latest text out of the anonymous Callable, whose
        // captured locals must be final.
        final String[] text = new String[1];
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                text[0] = texts(detail.recyclerView);
                // The texts are rebuilt on every poll, each time with its 300 ms sleep, and the
                // last one read is returned for the caller's own checks.
                return text[0].contains(expected);
            }
        });
        return text[0];
    }

    @Test
    public void theDetailShowsStepsAndCommentsWithNames() {
        signIn(10001);
        EventDetailActivity detail = open(idOf("十字路口红绿灯坏了。"));

        final EventDetailActivity page = detail;
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The submitter label and the name sit on adjacent lines, the name indented by two
                // spaces by Pages.texts, so this matches only when that name follows the label.
                return Pages.screen(page).contains("提交人：\n  李华");
            }
        });
        String text = shown(detail, "王五");
        assertTrue(text, text.contains("十字路口红绿灯坏了。") && text.contains("交警大队") && text.contains("已修复")
                && text.contains("早上也是坏的。"));
        // another's complaint offers no delete
        assertFalse(detail.header.getRightView().isShown());
    }

    @Test
    public void aLateNameStaysOutOfARecycledRow() throws Exception {
        // User 10002 adds a comment so that a second comment follows the one by user 10003 at
        // position 3.
        signIn(10002);
        String id = idOf("十字路口红绿灯坏了。");
        ReportCommentRepository.addReportComment(id, Collections.singletonMap("comment", "晚上也是。")).toBlocking().single();
        EventDetailActivity detail = open(id);
        shown(detail, "李华");
        RecyclerView list = detail.recyclerView;
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        list.getAdapter().bindViewHolder(holder, 3);
        // the first writer's name is on its way when the row is bound to the next comment
        Thread.sleep(300);
        // Rebinding the same holder to position 4 and then idling lets the late reply for position
        // 3 arrive; it must not overwrite the name of the comment now bound.
        list.getAdapter().bindViewHolder(holder, 4);
        Pages.idle();
        // Confirms the comment at position 3 is by 10003, whose name is the one that must stay out
        // of the rebound row.
        assertEquals("10003", detail.reportDetail.comments.get(0).userId);
        assertFalse("王五".equals(((CommentItemView) holder.itemView).nameView.getText().toString()));
    }

    @Test
    public void theCommentParameterScrollsToTheComments() {
        signIn(10001);
        String id = idOf("河边垃圾堆积。");
        for (int i = 0; i < 8; i++) {
            ReportCommentRepository.addReportComment(id, Collections.singletonMap("comment", "评论" + i)).toBlocking().single();
        }
        // With comment=true the list opens scrolled so that position 2 is the first visible one;
        // eight added comments give the list room to scroll that far.
        EventDetailActivity detail = open(id + "&comment=true");
        Pages.idle();
        assertEquals(2, ((LinearLayoutManager) detail.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void anUnknownIdIsToldDeleted() {
        signIn(10001);
        // r999 is not a stored id, so the detail request finds nothing and the page reports the
        // complaint as deleted.
        Pages.open(DETAIL + "r999");
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("该投诉已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingFromTheDetail() {
        signIn(10001);
        final EventDetailActivity detail = open(idOf("河边垃圾堆积。"));
        // Here the collect view is on the bottom bar rather than in a list row, and its label
        // changes once the server answers.
        detail.bottomBar.collectView.performClick();
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.bottomBar.collectView.getText().toString().equals("已收藏 1");
            }
        });
    }

    @Test
    public void aCommentIsAddedAndShows() {
        signIn(10001);
        EventDetailActivity detail = open(idOf("河边垃圾堆积。"));
        detail.bottomBar.commentView.performClick();
        // The comment button starts the comment page, and follow builds it from the started
        // intent.
        final Activity comment = Pages.follow(detail);
        assertTrue(Pages.screen(comment), comment instanceof PostCommentActivity);
        View send = comment.findViewById(nd.huayu.zongzhi.ui.R.id.tv_header_right);
        send.performClick();
        // The empty-text refusal toast is there without any idling.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) comment.findViewById(R.id.et_content)).setText("请尽快处理");
        send.performClick();
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comment page finishes after a successful send; the detail then shows the
                // signed-in user's name directly above the new comment.
                return comment.isFinishing();
            }
        });
        shown(detail, "张三\n请尽快处理");
    }

    @Test
    public void aUserDeletesTheirOwnCommentAndNotAnothers() {
        signIn(10001);
        EventDetailActivity other = open(idOf("十字路口红绿灯坏了。"));
        shown(other, "王五");
        clickComment(other);
        // User 10001 clicking another writer's comment gets no delete dialog.
        assertNull(other.getSupportFragmentManager().findFragmentByTag("DeleteCommentDialog"));
        UCManager.getInstance().logout();

        signIn(10003);
        final EventDetailActivity own = open(idOf("十字路口红绿灯坏了。"));
        shown(own, "王五");
        clickComment(own);
        // The same comment clicked by its writer, 10003, opens the delete dialog, and confirming
        // it empties the comment list once the server has removed it.
        DialogFragment dialog = (DialogFragment) own.getSupportFragmentManager().findFragmentByTag("DeleteCommentDialog");
        dialog.getDialog().findViewById(R.id.tv_delete).performClick();
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return own.reportDetail.comments.isEmpty();
            }
        });
    }

    static void clickComment(EventDetailActivity detail) {
        RecyclerView list = detail.recyclerView;
        // Position 3 holds the first comment; the click goes through the freshly bound row's own
        // listener, then idling lets the dialog fragment commit.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        list.getAdapter().bindViewHolder(holder, 3);
        holder.itemView.performClick();
        Pages.idle();
    }

    @Test
    public void aUserDeletesTheirOwnUnprocessedComplaint() {
        signIn(10001);
        String id = idOf("小区夜间有可疑人员。");
        EventDetailActivity detail = open(id);
        // The header's delete action shows only for one's own complaint, here the unprocessed one
        // of user 10001.
        assertTrue(detail.header.getRightView().isShown());
        detail.header.getRightView().performClick();
        Pages.idle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("DeleteEventDetailDialog");
        final Dialog shown = dialog.getDialog();
        // Confirming deletes on the server, closes the dialog and finishes the page; reopening the
        // same id then gives the deleted toast.
        shown.findViewById(R.id.tv_confirm).performClick();

        final EventDetailActivity closing = detail;
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return closing.isFinishing();
            }
        });
        assertFalse(shown.isShowing());
        Pages.open(DETAIL + id);
        Pages.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该投诉已被删除".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aPictureAVideoAndTheMapOpen() {
        signIn(10001);
        EventDetailActivity detail = open(idOf("十字路口红绿灯坏了。"));
        ItemComplaintView item = header(detail);
        GridView grid = (GridView) item.findViewById(R.id.ng_complaint_content);
        // Clicking the first picture opens the photo preview, whose list extra holds the picture's
        // full http address.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://event.dev.example/zz/report/light.png",
                preview.getStringArrayListExtra("priview_photo_list").get(0));
        item.findViewById(R.id.tv_position).performClick();
        // Peeked, not consumed, so follow can build the map page from that same intent.
        Intent map = shadowOf(detail).peekNextStartedActivity();
        assertEquals(LocateActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(Pages.follow(detail) instanceof LocateActivity);
        // a place with no title opens too
        LocateActivity.start(detail, "119.3", "26.1", null);
        assertFalse(Pages.follow(detail).isFinishing());

        EventDetailActivity withVideo = open(idOf("河边垃圾堆积。"));
        GridView videos = (GridView) header(withVideo).findViewById(R.id.ng_complaint_content);
        // In this complaint the first grid item is a video, which opens the photo viewer instead
        // of the preview page, and the viewer shows the video's address.
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
        Intent video = shadowOf(withVideo).peekNextStartedActivity();
        assertEquals(PhotoViewPagerManager.ViewerActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(Pages.screen(Pages.follow(withVideo)).contains("http://event.dev.example/zz/report/river.mp4"));
    }

    static ItemComplaintView header(EventDetailActivity detail) {
        RecyclerView list = detail.recyclerView;
        // Position 0 is the complaint header; binding it into a new holder gives the
        // ItemComplaintView with its media grid and place.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        return (ItemComplaintView) holder.itemView.findViewById(R.id.view_item_complaint);
    }
}
