/*
 * Static REST helpers for group-related calls. Each builds a URL from
 * GroupFactory.MAIN_GROUP_BASEURL plus a path template, creates a ClientResource, adds contact
 * headers through ClientResourceTool, and performs a GET or POST whose response maps to a bean.
 * They cover the group linked to a conversation, group sessions, group receipt details, and
 * creating, copying and querying multi-message forward resources. Five of the seven methods return
 * null without a request when their arguments are missing, and request failures surface as
 * ResourceException where it is declared.
 */
package nd.sdp.android.im.core.entityGroup;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupHttpCom;
import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.contact.tool.ClientResourceTool;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptDetail;

/**
 * 聊天需要用到的通讯录扩展接口
 */
public final class EntityGroupCom {
	
	/**
	 * getEntityGroup appends the conversation ID directly after this query prefix, without
	 * formatting.
	 */
	private static final String GET_ENTITY_GROUP ="/groups?convid=";
	private static final String GET_GROUP_SESSION ="/groups/%s/content/session";
	/**
	 * %d takes the long message ID: convid "abc" and ID 42 give
	 * "/conversations/abc/messages/42/receiptdetail".
	 */
	private static final String GET_RECEIPT_DETAIL = "/conversations/%s/messages/%d/receiptdetail";

	private static final String FORWAR_MESSAGE_CREATE = "/conversations/multi_messages";
	private static final String FORWAR_MESSAGE_COPY = "/conversations/%s/multi_messages/%s/actions/copy";
	private static final String FORWAR_MESSAGE_QUERY = "/conversations/multi_messages/%s";


	private EntityGroupCom(){}

	/**
	 * 取得conversationId关联的群组Group
	 * @param conversationId conversationId
	 * @return 返回Group对象
	 * @throws ResourceException
	 */
	public static EntityGroup getEntityGroup(String conversationId) throws ResourceException{
		EntityGroup info = null;
		String pathUrl = GroupFactory.MAIN_GROUP_BASEURL + GET_ENTITY_GROUP + conversationId;
		ClientResource cr = new ClientResource(pathUrl);
		ClientResourceTool.addContactHeader(cr);

		EntityGroupInfo entityGroupInfo = cr.get(EntityGroupInfo.class);
		if (entityGroupInfo != null) {
			List<EntityGroup> entityGroups = entityGroupInfo.getMembers();
			if (entityGroups != null && !entityGroups.isEmpty()) {
				// Only the first member is returned; a null response or an empty member list
				// yields null.
				info = entityGroups.get(0);
			}
		}

		return info;
	}
	/***********群组关联文件**********/
	/**
	 * 取得群组gid关联的Session
	 * @param gid 群组gid
	 * @return 返回群组Session对象
	 * @throws ResourceException
	 */
	public static GroupSession getSessionByGid(String gid) throws ResourceException{
		
		GroupSession session =null;
		String pathUrl =String.format(GroupFactory.MAIN_GROUP_BASEURL + GET_GROUP_SESSION,gid);
        ClientResource cr = new ClientResource(pathUrl);
		ClientResourceTool.addContactHeader(cr);
		// A POST with no body whose response is mapped to GroupSession.
		session = cr.post(GroupSession.class);
		return session;
	}
	
	public static GroupFileSession getGroupFileSessionByGid(String gid){
		
		GroupFileSession gfSession  = null;
		if(TextUtils.isEmpty(gid)){
			return null;
		}
	
		// The string gid is converted to a long because GroupHttpCom takes a numeric group ID.
		long lGid = StringUtils.getLong(gid);
		
		 gfSession = GroupHttpCom.getInstance().getGroupsContentSession(lGid);
		 
		return gfSession;
	}

	public static GroupReceiptDetail getGroupReceiptDetail (String sConvid, long nMsgId) throws ResourceException{
		GroupReceiptDetail receiptDetail = null;
		// A null conversation ID or a message ID below 1 returns null without a request.
		if(sConvid == null || nMsgId<1) {
			return null;
		}

		String pathUrl = String.format(GroupFactory.MAIN_GROUP_BASEURL + GET_RECEIPT_DETAIL, sConvid, nMsgId);
		ClientResource cr = new ClientResource(pathUrl);
		ClientResourceTool.addContactHeader(cr);
		receiptDetail = cr.get(GroupReceiptDetail.class);
		return receiptDetail;
	}

	public static ForwardMessageResource createMultiForwardMessageResource(ForwardMessageBeanList request) throws ResourceException {

		ForwardMessageResource result = null;
		// A null request or one without messages returns null, with no call made.
		if(request == null  || ArrayUtils.isEmpty(request.messages)) {
			return null;
		}

		// The template has no format specifiers, so the result is just the concatenated path.
		String pathUrl = String.format(GroupFactory.MAIN_GROUP_BASEURL + FORWAR_MESSAGE_CREATE);
		ClientResource cr = new ClientResource(pathUrl);

		ClientResourceTool.addContactHeader(cr);
		// The bean list is posted as the body, and the response carries the new resource's rid.
		result = cr.post(request, ForwardMessageResource.class);
		return result;
	}

	public static ForwardMessageResource copyMultiForwardMessageResource(String sFromConvid, String sRid, String sToConvid) throws ResourceException{

		ForwardMessageResource result = null;
		if(sFromConvid == null || sRid == null || sToConvid == null) {
			return null;
		}
		// The source conversation and rid go into the URL; the target conversation travels in the
		// body as to_convid.
		String pathUrl = String.format(GroupFactory.MAIN_GROUP_BASEURL + FORWAR_MESSAGE_COPY, sFromConvid, sRid);
		ForwardMessageCopy copyRequest = new ForwardMessageCopy();
		copyRequest.to_convid = sToConvid;

		ClientResource cr = new ClientResource(pathUrl);
		ClientResourceTool.addContactHeader(cr);
		result = cr.post(copyRequest, ForwardMessageResource.class);
		return result;
	}

	public static ForwardMessageBeanList queryMultiForwardMessageResource(String sRid) throws ResourceException{

		ForwardMessageBeanList messageList = null;
		// A null rid returns null; otherwise the resource's messages come back as a
		// ForwardMessageBeanList.
		if(sRid == null) {
			return null;
		}
		String pathUrl = String.format(GroupFactory.MAIN_GROUP_BASEURL + FORWAR_MESSAGE_QUERY, sRid);

		ClientResource cr = new ClientResource(pathUrl);
		ClientResourceTool.addContactHeader(cr);
		messageList = cr.get(ForwardMessageBeanList.class);
		return messageList;
	}

}
