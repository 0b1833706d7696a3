/*
 * Delivers a once-per-second tick to one listener through a shared instance. start schedules a
 * Timer that fires immediately and then every 1000 ms. Each tick posts a message to a Handler, so
 * the listener is called with 0 on the handler's thread rather than on the timer thread.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.os.Handler;
import android.os.Message;

import com.velmefen.seeyou.ui.listener.OnCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

public class TimerController {

    private Timer mTimer;
    private boolean mIsStart;
    private static TimerController mInstance;
    private OnCallBackListener mListener;
    public void setOnCallBackListener(OnCallBackListener listener) {
        mListener = listener;
    }
    /**
     * Created with the looper of the thread that first calls getInstance, which is where the
     * listener runs; a thread without a looper would throw here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mListener != null) {
                mListener.OnCallBack(0);
            }
        }
    };
    public static TimerController getInstance() {
        if (mInstance == null) {
            mInstance = new TimerController();
        }
        return mInstance;
    }

    /**
     * 开始
     */
    public void start() {
        // A second start while the timer runs is ignored, so only one timer exists at a time.
        if (mTimer == null) {
            mTimer = new Timer();
            mIsStart = true;
            mTimer.schedule(new  TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 0l, 1000l);
        }
    }

    /**
     * 结束
     */
    public void stop() {
        if (mTimer != null) {
            mIsStart = false;
            mTimer.cancel();
            mTimer = null;
            // The listener is cleared as well, so it has to be set again after the next start.
            mListener = null;
        }
    }

    public boolean isStart() {
        return mIsStart;
    }
}
