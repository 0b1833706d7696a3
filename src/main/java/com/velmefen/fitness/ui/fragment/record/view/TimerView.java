/*
 * Drives a start/pause and reset stopwatch whose state lives only in ApplicationController, never
 * in the view. A click rewrites that state, and run then redraws from it and, while counting,
 * reposts itself every second. Attaching starts the redraw loop and detaching removes it, so a
 * view built later picks up the same count.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.ApplicationController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The stopwatch of layout_timer (TimerActivity). ApplicationController keeps its state: timer_time is
 * when the running count started (0 while stopped) and timer_time_second the seconds counted before
 * it, so the count goes on while the screen is closed (TranlucentTimerActivity asks to come back).
 */
public class TimerView extends LinearLayout implements View.OnClickListener, Runnable {

    private TextView tvTime;
    private TextView btnStart;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up here, after inflation, and run needs both, so run must not happen
        // before this.
        tvTime = (TextView) findViewById(R.id.tv_timer);
        btnStart = (TextView) findViewById(R.id.btn_timer_start);
        btnStart.setOnClickListener(this);
        findViewById(R.id.btn_timer_reset).setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    private ApplicationController timer() {
        return ApplicationController.getInstance();
    }

    private int elapsedSeconds() {
        long start = timer().getTimerTime(getContext());
        // For example, a count started 90,500 ms ago with 30 seconds saved gives 30 + 90 = 120,
        // shown as 00:02:00, and a clock set back is clamped to 0.
        long running = start > 0 ? (System.currentTimeMillis() - start) / 1000 : 0;
        return timer().getTimerSecond(getContext()) + (int) Math.max(0, running);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.btn_timer_reset) {
            // Reset clears both the start and the saved seconds, which also stops a running count.
            timer().setTimerTime(getContext(), 0, 0);
        } else if (timer().getTimerTime(getContext()) > 0) {
            // Pause: elapsedSeconds is read while the start is still set, so the running part is
            // folded into the saved seconds before the start is cleared.
            timer().setTimerTime(getContext(), 0, elapsedSeconds());
        } else {
            // Start: the start was 0, so elapsedSeconds is just the saved seconds, carried forward
            // under a new start time.
            timer().setTimerTime(getContext(), System.currentTimeMillis(), elapsedSeconds());
        }
        run();
    }

    /** Shows the count, and again each second while it runs. */
    @Override
    public void run() {
        // Removing first keeps a single pending tick when run is called from both a click and the
        // loop.
        removeCallbacks(this);
        int s = elapsedSeconds();
        // Hours are not wrapped, so 90,061 seconds shows as 25:01:01.
        tvTime.setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        boolean running = timer().getTimerTime(getContext()) > 0;
        btnStart.setText(running ? "暂停" : "开始");
        if (running) {
            postDelayed(this, 1000);
        }
    }
}
