package nd.sdp.android.im.contact.group;

import android.support.annotation.Nullable;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.local_model.AidGroupDB;
import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.contact.group.local_model.RelatedGroupDB;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

import rx.Observable;

/**
 * Group operations split into network calls that declare ResourceException and local-storage
 * calls, mostly prefixed db, some of which declare DbException. Paging arguments differ in order
 * from method to method: some take (start, count), getRelatedGroups and the related-group reads
 * take (limit, start), and others take a page number and page size, so check each signature before
 * passing two ints. The Observable methods declare no checked exception, so an implementation
 * cannot throw ResourceException from them directly.
 */
public interface GroupOperator {

    /**
     * 创建群
     *
     * @param groupName        群名称
     * @param groupIntroduce   群介绍
     * @param groupJoinPolicy  群加入验证策略
     * @param group_members    群成员对象列表
     * @param groupMaxSize     群最大人数
     * @param msgPolicy        群消息策略
     */
    GroupDetail createGroup(String groupName,
                            String groupIntroduce,
                            GroupJoinRequestPolicy groupJoinPolicy,
                            List<String> group_members,
                            int groupMaxSize,
                            GroupMsgPolicy msgPolicy) throws ResourceException;

    /**
     * 修改群组详细信息
     *
     * @param group_id        群id
     * @param change_contents 修改内容，key为可能的修改字段，value修改字段对应的新内容。
     * @return Map 修改成功的字段，key为修改字段，value为新内容。
     */
    Map<String, Object> modifyGroupDetail(long group_id, Map<String, Object> change_contents) throws ResourceException;

    /**
     * 搜索群
     *
     * @param key_value 搜索关键字
     * @param pageNum   页码
     * @param pageSize  分页大小
     * @return List<Group> 群组列表
     */
    List<Group> searchGroupByKeyword(String key_value, int pageNum, int pageSize) throws ResourceException;



    /**
     * 邀请用户入群
     *
     * @param groupId  被邀请人加入的群id
     * @param user_ids 被邀请人的userId 例如"uri://user/10001,uri://user/10002"
     * @return ResultGroupInvite 群邀请结果
     * @throws ResourceException
     */
    ResultGroupInvite inviteGroup(long groupId,
                                         String... user_ids) throws ResourceException;

    /**
     * 用户确认群邀请结果
     *
     * @param groupId              群id
     * @param confirmGroupInvitees 群邀请确认
     * @throws ResourceException
     */
    void userConfirmGroupInvitees(long groupId,
                                    UserConfirmGroupInviteesCont confirmGroupInvitees)
            throws ResourceException;

    /**
     * 用户申请加入群
     *
     * @param group_id            群id
     * @param request_message     申请信息
     */
    ResultUserReq userJoinGroupReq(long group_id, String request_message)
            throws ResourceException;

    /**
     * 审核用户入群请求
     *
     * @param user_id               申请人的user_id
     * @param groupId               申请的群的id
     * @param patchGroupApproveCont 审核内容
     * @throws ResourceException
     */
    void approveGroup(String user_id,
                      long groupId,
                      PatchGroupApproveCont patchGroupApproveCont)
            throws ResourceException;

    /**
     * 添加群管理员
     *
     * @param group_id  群id
     * @param member_id 群成员id，例如:uri://user/10001
     * @return boolean
     */
    boolean addGroupAdmin(long group_id,
                          String... member_id) throws ResourceException;

    /**
     * 解散群
     *
     * @param group_id 群id
     *
     */
    void dissolveGroup(long group_id) throws ResourceException;


    /**
     * 转让群
     *
     * @param group_id  群id
     * @param member_id 群成员id
     * @return boolean
     */
    boolean transferGroup(long group_id, String member_id) throws ResourceException;

    /**
     * 修改群消息接收配置
     * @param conversationId 会话ID
     * @param groupUri       用户uri
     * @param groupMessageConfig 更新后消息接收配置
     * @return 是否处理成功
     */
    boolean netModGroupMessageConfig(long conversationId,
                                        String groupUri,
                                        GroupMessageConfig groupMessageConfig);
    /**
     * 获取群组中的推荐群信息列表
     *
     * @param start 起始
     * @param count 数量
     */
    List<Group> getRecomGroupList(long start, long count) throws ResourceException;


    /**
     * 获取群组中指定管理者及组员信息
     *
     * @param group_id 群id
     * @return Map
     */
    Map<String, Object> getGroupDetail(long group_id) throws ResourceException;

    /**
     * 获取群组中指定管理者及组员信息的Observable
     * @param group_id 群id
     */
    Observable<Map<String, Object>> getGroupDetailObservable(long group_id);



    /**
     * 获取群成员信息
     *
     * @param groupId       群id
     * @param start 起始index
     * @param count 数目
     * @return ResultGetGroupMemberList
     */
    ResultGetGroupMemberList getGroupMemberList(long groupId,
                                                       int start,
                                                       int count)
            throws ResourceException;

    /**
     * 批量删除groupMemberDB中的成员
     * @param groupId  被删人所在群id
     * @param userUris 被删人列表
     */
    void dbDeleteGroupMemberList(long groupId, List<Long> userUris);

    /**
     * 从群组中删除成员
     *
     * @param group_user_id 群用户id
     * @param group_id      群id
     * @return boolean
     */
    boolean removeGroupMember(long group_user_id,
                              String group_id) throws ResourceException;

    /**
     * 获取用户在群组的详情
     *
     * @param group_user_id 群用户id
     * @param group_id      群id
     * @return Map
     */
    Map<String, Object> getGroupMemberDetail(long group_user_id,
                                             String group_id);



    /**
     * 修改成员群显示姓名
     *
     * @param group_user_id       群用户id
     * @param group_id            群id
     * @param group_display_name  要修改的内容
     * @return boolean
     */
    boolean modGroupMemberInfo(long group_user_id,
                               String group_id,
                               Map<String, Object> group_display_name) throws ResourceException;

    /**
     * 退出群组的实现
     *
     * @param group_user_id 群uri
     * @param group_id      用户uri
     */
    void userQuitGroup(long group_user_id, String group_id) throws ResourceException;


    /**
     * 查找对应id 的群信息
     *
     * @param group_id 群id
     * @return Group 群对象
     * @throws ResourceException
     */
    Group searchGroup(long group_id) throws ResourceException;

    /**
     * 用户Observable 方式 查找对应id 的群信息
     *
     * @param group_id 群id
     * @return 群对象的Observable
     */
    Observable<Group> getGroupObservableFromNet(long group_id);

    /**
     * 获取群通知列表
     *
     * @param group_id  群id
     * @param pageSize  页大小
     * @param pageIndex 页数
     */
    ResultGetGroupNoticeList getGroupNoticeList(long group_id, int pageSize, int pageIndex);

    /**
     * 发布群通知
     *
     * @param group_id          群id
     * @param postGroupNotice   群通知
     * @return GroupNotice  群通告
     */
    GroupNotice postGroupNotice(long group_id, PostGroupNotice postGroupNotice) throws ResourceException ;

    /**
     * 删除群通知
     *
     * @param group_id          群id
     * @param group_notice_id   群通知id
     * @param postGroupNotice   群通知
     */
    GroupNotice deleteGroupNotice(long group_id, long group_notice_id, PostGroupNotice postGroupNotice) throws ResourceException ;

    /**
     * 编辑群通知
     *
     * @param group_id          群id
     * @param group_notice_id   群通知id
     * @param postGroupNotice   群通知
     */
    void modifyGroupNotice(long group_id, long group_notice_id, PostGroupNotice postGroupNotice) throws ResourceException ;

    /**
     * 更新群信息
     * @param group 要被更新的群信息
     */
    void dbModGroupName(Group group);



    /**
     * 获取群好友入群申请暂存列表
     *
     * @param groupUri    群的URI
     * @param groupUserId 群用户ID
     * @return 好友入群申请暂存列表
     */
    List<GroupRequest> getGroupJoinRequestListByPage(long groupUri, int groupUserId, int count);

    /**
     * 取消群的管理员
     *
     * @param groupUri    群的URI
     * @param groupUserId 取消的管理员用户ID
     * @return true:成功,false:失败
     */
    boolean cancelGroupAdmin(long groupUri, String groupUserId) throws ResourceException;

    //----------------------------------DB数据的CRUD-------------------------------//

    /**
     * 更新群成员的角色
     *
     * @param id   群id
     * @param role 角色权限
     */
    void dbModGroupRole(long id, GroupMemberRole role);

    /**
     * 更新群成员的信息
     *
     * @param group 要被更新的对象
     */
    void dbModGroupMember(GroupMember group);

    /**
     * 更新群的消息通知设置
     *
     * @param groupUri            群的URI
     * @param groupMessageConfig 消息通知策略
     */
    void dbModGroupMessageConf(long groupUri, GroupMessageConfig groupMessageConfig);

    /**
     * 保存新的群组
     *
     * @param group 要新增的群组
     */
    void dbSaveGroup(Group group);

    /**
     * 批量保存群成员
     *
     * @param group_id     群id
     * @param groupMembers 群成员列表
     */
    void dbSaveGroupMemberList(long group_id, List<GroupMember> groupMembers);



    /**
     * 删除群信息
     *
     * @param group_id 群id
     */
    void dbDeleteGroup(long group_id);


    /**
     * 获取群对象
     *
     * @param ConversationURI 群id
     * @return 群对象
     */
    Group dbGetGroup(String ConversationURI);

    /**
     * 获取群对象
     *
     * @param userId 群id
     * @return 群对象
     */
    Group dbGetGroup(long userId);

    /**
     * 获取群聊天记录中最近的群组信息
     *
     * @return List<Group>
     */
    @Nullable
    List<Group> dbGetRecentGroups();


    /**
     * 获取群成员列表
     *
     * @param group_id 群id
     * @return 群成员列表
     */
    List<GroupMember> dbGetGroupMembers(long group_id);

    /**
     * 通过页数获取群聊列表
     *
     * @param pageNum      页数
     * @param itemsPerPage 每页的大小
     * @return 群聊列表
     */
    List<Group> dbGetGroupList(int pageNum, int itemsPerPage);

    /**
     * 通过群id获取群组
     *
     * @param group_id 群id
     * @return 群组
     */
    Group dbGetGroupListByGid(long group_id);

    /**
     * 通过userUri和groupUri获取群成员
     *
     * @param groupUri 群联系人id
     * @param userUri 好友联系人id
     * @return 群成员
     */
    GroupMember dbGetGroupMemberByUri(long groupUri, String userUri);

    /**
     * 保存或更新群成员
     *
     * @param groupMember 群成员
     */
    void dbSaveOrUpdateGroupMember(GroupMember groupMember);

    /**
     * 通过userId从数据库删除群成员信息
     *
     * @param groupUri 群id
     * @param userUri  群成员userId
     */
    void dbDeleteGroupMember(long groupUri, String userUri);


    /**
     * 查询群联系人
     *
     * @param groupTag   查询类型
     * @param searchKey 查询内容
     * @return 群联系人列表
     */
    List<Group> dbSearchGroup(GroupTag groupTag,
                              String searchKey,
                              int pageNum,
                              int itemsPerPage)
            throws DbException;

    /**
     * 获取指定用户群组中Uri和Rev
     */
    List<RelatedGroupDB> getRelatedGroups(int limit, int start) throws ResourceException;

    /*获取群的基本信息*/
    Group getGroupFromNet(long gid);

    /*注册接收群消息*/
    Group getListenGroupByConversationID(String conversationID) throws ResourceException;

    /*管理本地群数据*/
    void deleteRelatedGroup(long gid) throws ResourceException;

    /**
     * Locally kept group-list sync revision; saveGroupSynRev stores the value this returns.
     */
    long getGroupSynRevLocal();

    /**
     * Locally kept group-list sync time; saveGroupSynTime stores the value this returns.
     */
    long getGroupSynTime();

    void saveGroupSynRev(long rev);

    void saveGroupSynTime(long time);

    /**
     * Member sync revisions are kept per group, keyed by gid, apart from the single group-list
     * revision above.
     */
    long getGroupMemberSynRevLocal(long gid);

    void saveGroupMemberSynRev(long gid, long rev);

    /**
     * Keyed by a user URI string, unlike the long group ids used by most methods here.
     */
    ResultGroupSynInfoRev getGroupSynInfoRev(String userUri) throws ResourceException;

    ResultGroupSynRev getGroupSynRev(String userUri) throws ResourceException;

    /**
     * rev and time have the same types as the pair kept by getGroupSynRevLocal and
     * getGroupSynTime.
     */
    ResultGroupSyn getGroupSyn(String userUri, long rev, long time) throws ResourceException;

    /**
     * The second argument is named after the value getGroupMemberSynRevLocal returns for the same
     * gid.
     */
    ResultGroupMemberSyn getGroupMemberSyn(long gid, long groupMemberSynRevLocal, long syncTime) throws ResourceException;

    /**
     * Takes (start, count), in that order, like getGroupMemberList.
     */
    List<GroupMember> getGroupMemberListDb(long gid, int start, int count);

    /**
     * Deleting and inserting happen in one call; deleteAidGroup is the only switch for aid-group
     * records here, which otherwise have their own insert and read methods below.
     */
    void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> dbsRelatedGroupsList, boolean deleteAidGroup) throws DbException;

    /**
     * Reads return RelatedGroup while inserts take RelatedGroupDB or AidGroupDB, so the stored and
     * returned types are not the same.
     */
    RelatedGroup dbGetRelatedGroup(long gid) throws DbException;

    void dbInsertRelatedGroup(RelatedGroupDB relatedGroupDB) throws DbException;

    void dbDeleteRelatedGroup(long gid) throws DbException;

    /**
     * Aid related groups are looked up by the same gid key but through separate methods from plain
     * related groups.
     */
    RelatedGroup dbGetAidRelatedGroup(long gid) throws DbException;

    void dbInsertAidRelatedGroup(AidGroupDB relatedGroupDB) throws DbException;

    /**
     * Takes (limit, start), the same order as getRelatedGroups and the reverse of the member-list
     * reads.
     */
    List<RelatedGroup> dbGetRelatedGroups(int limit, int start) throws DbException;

    List<RelatedGroup> dbGetAidRelatedGroups(int limit, int start) throws DbException;

    /**
     * Declares no checked exception, unlike netGetGroupList; userId is an int here, while most
     * other user ids in this interface are URI strings.
     */
    ResultSearchGroupList userSearchGroup(int userId,
                                          String searchKeyword,
                                          int start,
                                          int count);

    List<Group> netGetGroupList(int userId, int count) throws ResourceException;

    /**
     * The write declares ResourceException but getGroupUserConf does not, so a failed read can
     * only surface through its return value or an unchecked exception.
     */
    void putGroupUserConf(String userUri, GroupUserConf groupUserConf) throws ResourceException;

    GroupUserConf getGroupUserConf(String userUri);
}
