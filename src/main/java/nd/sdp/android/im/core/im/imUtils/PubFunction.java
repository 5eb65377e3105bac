/*
 * Hands out message sequence numbers from one atomic counter, seeded with the current time in
 * milliseconds when the class loads, so values keep rising and never repeat within a process.
 */
package nd.sdp.android.im.core.im.imUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 公共函数
 */
public final class PubFunction {
    private static final AtomicLong sMsgSeq = new AtomicLong(System.currentTimeMillis());

    private PubFunction() {
    }

    /** 发消息的序列号，进程内递增且不重复 */
    public static long getMsgSeq() {
        return sMsgSeq.incrementAndGet();
    }
}
