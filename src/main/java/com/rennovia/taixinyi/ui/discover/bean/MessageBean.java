/*
 * Gson target for one page of the message centre. Each message carries an id, a type with its
 * description, a creation time, text, read-state text and a tick.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.util.List;

/**
 * Message centre page: {messageList:[..]}. check is the row's tick in edit mode (client only).
 */
public class MessageBean {

    private List<MessageListBean> messageList;

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public static class MessageListBean {

        private String messageId;
        private String type;
        private String messageTypeDesc;
        private String createDate;
        private String message;
        /**
         * The read state arrives as display text, not a flag.
         */
        private String isReadDesc;
        /**
         * Absent from the reply, so it starts false after parsing and changes only through
         * setCheck.
         */
        private boolean check;

        public String getMessageId() {
            return messageId;
        }

        public String getType() {
            return type;
        }

        public String getMessageTypeDesc() {
            return messageTypeDesc;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMessage() {
            return message;
        }

        public String getIsReadDesc() {
            return isReadDesc;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
