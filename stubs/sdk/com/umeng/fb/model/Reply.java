// Stand-in for the Umeng feedback SDK: one message of a feedback conversation.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {
    public enum TYPE {
        USER_REPLY, DEV_REPLY
    }

    public enum STATUS {
        NOT_SENT, SENT
    }

    protected String content;
    protected Date datetime;
    protected STATUS status;

    public Reply(String content, Date datetime, STATUS status) {
        this.content = content;
        this.datetime = datetime;
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public Date getDatetime() {
        return datetime;
    }

    public STATUS getStatus() {
        return status;
    }
}
