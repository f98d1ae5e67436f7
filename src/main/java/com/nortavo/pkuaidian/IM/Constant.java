/*
 * Holds fixed string keys for the IM code: item names for the new friends, groups, chat room and
 * robot entries, a removed-account marker, and message attribute names for robot message type and
 * video or voice calls.
 */
package com.nortavo.pkuaidian.IM;

public class Constant {
    
    /** 新朋友时间 */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /** 群聊时间 */
    public static final String GROUP_USERNAME = "item_groups";
    /** 聊天室 */
    public static final String CHAT_ROOM = "item_chatroom";
    /** 聊天机器人 */
    public static final String CHAT_ROBOT = "item_robots";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
