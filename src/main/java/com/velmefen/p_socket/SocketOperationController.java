/*
 * Keeps a process-wide list of UI listeners and passes each socket event to every one of them in
 * registration order. Registration ignores duplicates, and dispatch runs over a copy of the list.
 */
package com.velmefen.p_socket;

import com.velmefen.p_socket.model.SocketOperationKey;

import java.util.LinkedList;
import java.util.List;

public class SocketOperationController {
    private List<OnSocketUIListener> mListeners = new LinkedList<SocketOperationController.OnSocketUIListener>();
    static SocketOperationController mControll;

    public static SocketOperationController getInstance() {
        if (mControll == null) {
            mControll = new SocketOperationController();
        }
        return mControll;
    }

    public void registerSocketUIListener(OnSocketUIListener listener) {
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterSocketUIListener(OnSocketUIListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public void brocast(SocketOperationKey key, Object data) {
        if (mListeners != null) {
            // Iterating a copy lets a listener register or unregister during dispatch without
            // disturbing this loop; such changes take effect from the next call.
            List<OnSocketUIListener> snapshot = new LinkedList<OnSocketUIListener>(mListeners);
            for (int i = 0; i < snapshot.size(); i++) {
                OnSocketUIListener listener = snapshot.get(i);
                if (listener != null) {
                    // Each call is isolated, so one throwing listener does not stop the rest from
                    // being notified.
                    try {
                        listener.OnReceiveSocketData(key, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static interface OnSocketUIListener {

        public void OnReceiveSocketData(SocketOperationKey key, Object data);

    }

}
