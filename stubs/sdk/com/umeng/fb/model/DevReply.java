// Stand-in for the Umeng feedback SDK: a developer's reply.
package com.umeng.fb.model;

import java.util.Date;

public class DevReply extends Reply {
    public DevReply(String content, Date datetime) {
        super(content, datetime, STATUS.SENT);
    }
}
