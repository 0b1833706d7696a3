// Stands in for the listener interface of the native socket client SDK (com.rtc): the app's
// callback for each received frame and for the client's log lines.
package com.rtc;

public interface RTCListener {

    /** One received frame: Base64 text of the JSON the server sent. */
    void handleMessage(String result);

    void writeLog(int lvl, String l);
}
