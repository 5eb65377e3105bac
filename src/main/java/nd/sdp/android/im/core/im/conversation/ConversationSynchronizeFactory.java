/*
 * Hands out the synchronizer for a chat entity type: only GROUP has one, and every other type gets
 * null. GroupSynchronize fetches my groups on the io scheduler and adds them to MyGroups. It then
 * has the unknown-message pool process the messages held for each group's conversation. mFinished
 * stays true after the first success, while mRunning stops two runs from overlapping. A failed
 * fetch leaves mFinished false, so a later start tries again.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.contact.group.MyGroups;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 按聊天实体类型取得同步；群同步取回我的群，并交出等待中的该群消息
 */
public class ConversationSynchronizeFactory {
    private final GroupSynchronize mGroupSynchronize = new GroupSynchronize();

    public IConversationSynchronize getSynchronizeInterface(MessageEntity entity) {
        return entity == MessageEntity.GROUP ? mGroupSynchronize : null;
    }

    public static class GroupSynchronize implements IConversationSynchronize {
        private volatile boolean mFinished;
        private final AtomicBoolean mRunning = new AtomicBoolean();

        @Override
        public boolean isSynchronizeFinished() {
            return mFinished;
        }

        @Override
        public void startSynchronize() {
            // compareAndSet lets only one caller begin a run. The finally block resets mRunning
            // even if synchronize throws, so a later call can try again.
            if (mFinished || !mRunning.compareAndSet(false, true)) {
                return;
            }
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        synchronize();
                    } finally {
                        mRunning.set(false);
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        /** 取回我的群；失败时仍未完成 */
        public boolean synchronize() {
            List<Group> groups = GroupHttpCom.getInstance().getMyGroups();
            if (groups == null) {
                return false;
            }
            for (Group group : groups) {
                MyGroups.INSTANCE.addGroup(group);
            }
            // Finished is set before the held messages are processed, so code that checks
            // isSynchronizeFinished during that processing already sees true.
            mFinished = true;
            for (Group group : groups) {
                IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().processMessage(group.getConvid());
            }
            return true;
        }
    }
}
