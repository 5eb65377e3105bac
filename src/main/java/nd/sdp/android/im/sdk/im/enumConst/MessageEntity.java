/*
 * Classifies a chat partner's URI into an entity kind and gives each kind its own conversation
 * getter. getType decides in a fixed order: the group flag first, then length, where short ids are
 * personal. Next it checks a shared ConcurrentHashMap cache preloaded with four fixed agent URIs.
 * Last, for 15- or 16-character ids, it asks AgentUserManager and, failing that, the
 * official-account lookup. Positive results are cached, so later calls skip the lookups.
 * getTypeByInt maps stored numeric values back to a kind, defaulting to APP_AGENT.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserDbOperator;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.impl.DefaultAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.FileAssistantConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.FriendAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.GroupAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.GroupConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.PersonConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.PspAgentConversationGetter;
import nd.sdp.android.im.core.im.conversation.impl.PspConversationGetter;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 消息承载实体类型，包括个人、群、公众号、智能体等
 */
public enum MessageEntity {

    /**
     * 个人对个人
     */
    PERSON(1, new PersonConversationGetter()),
    /**
     * 群
     */
    GROUP(2, new GroupConversationGetter()),
    /**
     * 公众号
     */
    PUBLIC_NUMBER(3, new PspConversationGetter()),
    /**
     * 智能体
     */
    APP_AGENT(4, new DefaultAgentConversationGetter()),
    /**
     * 好友智能体
     */
    FRIEND_AGENT(5, new FriendAgentConversationGetter()),
    /**
     * 群智能体
     */
    GROUP_AGENT(6, new GroupAgentConversationGetter()),
    /**
     * PSP智能体
     */
    PSP_AGENT(7, new PspAgentConversationGetter()),
    /**
     * 文件助手
     */
    FILE_ASSISTANT(8, new FileAssistantConversationGetter());

    /**
     * 好友智能体
     */
    public static final String FRIEND_AGENT_URI = "281474976720002";
    /**
     * 群智能体
     */
    public static final String GROUP_AGENT_URI = "281474976720001";
    /**
     * PSP智能体
     */
    public static final String PSP_AGENT_URI = "281474976720009";
    /**
     * 文件助手
     */
    public static final String FILE_ASSISTANT_URI = "281474976720003";


    private int mValue;
    /**
     * One getter instance per constant, created when the enum initialises; getConversation
     * delegates to it.
     */
    private IConversationGetter mConversationGetter;

    MessageEntity(int value, IConversationGetter conversationGetter) {
        mValue = value;
        mConversationGetter = conversationGetter;
    }

    /**
     * 根据聊天对象的URI（uid或者gid），返回聊天实体类型
     *
     * @param strUri       聊天对象的URI，如果为空，返回null
     * @param bIsGroupChat 如果群聊，则直接返回群聊对应的类型GROUP
     * @return 聊天实体类型
     */
    public static MessageEntity getType(String strUri, boolean bIsGroupChat) {
        // The group flag wins even when the URI is empty.
        if (bIsGroupChat) {
            return GROUP;
        }
        if (TextUtils.isEmpty(strUri)) {
            return null;
        }
        // Checked before the cache: for example, "12345" has fewer than 13 characters and returns
        // PERSON at once.
        if (isPersonalUser(strUri)) {
            return PERSON;
        }
        int iLen = strUri.length();
        // The four preset agent URIs are 15 digits long, so they resolve here to their fixed kinds
        // before any agent lookup.
        MessageEntity entity = mEntityMap.get(strUri);
        if(entity != null){
            return entity;
        }
        // Only lengths 15 and 16 are looked up; a 13-, 14- or 17-character URI missing from the
        // cache returns null. For example, a 15-digit URI whose agent record carries "PSP" is
        // cached and returned as PUBLIC_NUMBER; any other agent value gives APP_AGENT.
        if (iLen > 14 && iLen < 17) {
            AgentUser agentUser = AgentUserManager.getAgentUser(strUri);
            if (agentUser == null) {
                // With no agent record, the official-account lookup decides between PUBLIC_NUMBER
                // and null.
                return checkPsp(strUri);
            } else if (PSP.equals(agentUser.getAgent())) {
                mEntityMap.put(strUri, PUBLIC_NUMBER);
                return PUBLIC_NUMBER;
            } else {
                mEntityMap.put(strUri, APP_AGENT);
                return APP_AGENT;
            }
        }
        return null;
    }

    /**
     * 判断uri是否是公众号，是则保存为PSP智能体用户
     * @param strUri 聊天对象的URI
     * @return 是公众号返回PUBLIC_NUMBER，否则返回null
     */
    private static MessageEntity checkPsp(String strUri) {
        // When an official account is found, an agent record marked PSP and named after the
        // account is saved, and the URI is cached as PUBLIC_NUMBER.
        OfficialAccountDetail officialAccountDetail = OfficialAccountWrapper.getOfficialAccountByUri(strUri);
        if (officialAccountDetail == null) {
            // Null results are never cached, so such a URI repeats both lookups on every call.
            return null;
        } else {
            AgentUser agentUser = new AgentUser();
            agentUser.setAgent(PSP);
            agentUser.setCachename(officialAccountDetail.getPsp_name());
            agentUser.setUri(strUri);
            AgentUserDbOperator.saveToDb(agentUser);
            mEntityMap.put(strUri, PUBLIC_NUMBER);
            return PUBLIC_NUMBER;
        }
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 根据Uri + 实体类型获取会话
     *
     * @param uri 聊天对象的URI
     * @return 会话
     */
    public IConversation getConversation(String uri) {
        // A getter is given to every constant, but the null check still returns null rather than
        // failing.
        return mConversationGetter == null ? null : mConversationGetter.getConversation(uri);
    }

    private static final String PSP = "PSP";
    /**
     * Shared by all callers; ConcurrentHashMap lets getType cache from several threads at once.
     * The static block below fills it after this initialiser runs because it appears later.
     */
    private static ConcurrentHashMap<String, MessageEntity> mEntityMap = new ConcurrentHashMap<>();

    static {
        mEntityMap.put(FRIEND_AGENT_URI, FRIEND_AGENT);
        mEntityMap.put(GROUP_AGENT_URI, GROUP_AGENT);
        mEntityMap.put(PSP_AGENT_URI, PSP_AGENT);
        mEntityMap.put(FILE_ASSISTANT_URI,FILE_ASSISTANT);
    }

    /**
     * 最大智能体ID
     */
    public static final long MAX_AGENT_ID = 4222124650659840L;
    /**
     * 最小智能体ID
     */
    public static final long MIN_AGENT_ID = 281474976710656L;

    /**
     * 判断用户类型，如果id长度小于13，则为个人用户
     * @param id 用户id
     * @return 是否为个人用户
     */
    public static boolean isPersonalUser(String id) {
        // Null is not personal; for example, a 12-character id is personal, while a 13-character
        // id is not.
        return id != null && id.length() < 13;
    }

    /**
     * 根据int获取聊天实体类型，找不到时返回APP_AGENT
     * @param value 类型值
     * @return 聊天实体类型
     */
    public static MessageEntity getTypeByInt(int value) {
        MessageEntity[] values = MessageEntity.values();
        for (MessageEntity entity : values) {
            if (entity.getValue() == value) {
                return entity;
            }
        }
        // Unknown codes, including 0, resolve to APP_AGENT rather than null.
        return MessageEntity.APP_AGENT;
    }
}
