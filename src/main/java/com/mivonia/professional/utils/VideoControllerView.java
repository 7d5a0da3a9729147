/*
 * Builds its bar in code and drives it from a MediaPlayerControl: show() makes it visible, syncs
 * the enabled state, starts a once-a-second progress refresh and arms a timed hide. Both Runnables
 * are posted on this view, and show() removes each before posting it, so at most one of each is
 * pending. Seek-bar drags set dragging, which blocks hide() and keeps progress updates from
 * overwriting the thumb and elapsed time until the finger lifts and show() re-arms the timer.
 */
package com.mivonia.professional.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Playback controls laid over the bottom of an anchor view: play/pause, elapsed time, a seek bar,
 * total time and a full-screen button. Shown by show(), hidden again after a few seconds.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * Everything the controls read from or command on the player; duration, position and seekTo
     * are in milliseconds, as formatTime reads them.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    private static final int SHOW_MILLIS = 3000;
    /**
     * The seek bar runs 0..1000, so each step is a thousandth of the duration, and buffering is
     * mapped onto the same range.
     */
    private static final int SEEK_MAX = 1000;

    private final ImageButton pauseButton;
    private final TextView currentTime;
    private final TextView endTime;
    private final SeekBar seekBar;
    private final Button fullScreenButton;
    private MediaPlayerControl player;
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself every second only while the bar is visible and the player is playing; once
     * paused or hidden, the loop ends until the next show().
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (getVisibility() == VISIBLE && player != null && player.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        setBackgroundColor(0xB0000000);
        setVisibility(GONE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                show();
            }
        });
        bar.addView(pauseButton);

        currentTime = timeText(context);
        bar.addView(currentTime);
        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Example: progress 250 of a 90,000 ms video seeks to 22,500 ms. The long
                    // product avoids int overflow, since a 3,000,000 ms video times 1000 exceeds
                    // Integer.MAX_VALUE.
                    int position = (int) ((long) player.getDuration() * progress / SEEK_MAX);
                    player.seekTo(position);
                    currentTime.setText(VideoUtils.formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Cancels the pending hide so the bar stays up for the whole drag;
                // onStopTrackingTouch re-arms it through show().
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show();
            }
        });
        // Zero width with weight 1 gives the seek bar all the width the buttons and time texts
        // leave.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        endTime = timeText(context);
        bar.addView(endTime);

        fullScreenButton = new Button(context);
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggleFullScreen();
                show();
            }
        });
        bar.addView(fullScreenButton);
    }

    private static TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, 0, pad, 0);
        return text;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /** Places the controls along the bottom of the anchor, hidden until show(). */
    public void setAnchorView(ViewGroup anchor) {
        // A view can have only one parent, so it leaves any earlier anchor before addView, which
        // would otherwise throw.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setVisibility(GONE);
        anchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Shows the controls for a few seconds; does nothing until a player and anchor are set. */
    public void show() {
        if (player == null || getParent() == null) {
            return;
        }
        setVisibility(VISIBLE);
        bringToFront();
        pauseButton.setEnabled(player.canPause());
        seekBar.setEnabled(player.canSeekBackward() || player.canSeekForward());
        // Removing before posting keeps a single progress loop and restarts the hide countdown, so
        // each show() gives a full three seconds.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_MILLIS);
    }

    public void hide() {
        // Skipped while the thumb is held, so a timer firing mid-drag leaves the bar up.
        if (!dragging) {
            setVisibility(GONE);
            removeCallbacks(progressRunnable);
        }
    }

    private void updateProgress() {
        boolean playing = player.isPlaying();
        pauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        pauseButton.setContentDescription(playing ? "Pause" : "Play");
        fullScreenButton.setText(player.isFullScreen() ? "Exit full screen" : "Full screen");
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        if (!dragging) {
            // Example: 45,000 ms into a 90,000 ms video gives 500; a zero or negative duration
            // gives 0 instead of dividing by zero.
            seekBar.setProgress(duration > 0 ? (int) ((long) position * SEEK_MAX / duration) : 0);
            currentTime.setText(VideoUtils.formatTime(position));
        }
        // Buffer percentage 40 becomes secondary progress 400 on the 0..1000 scale.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
        endTime.setText(VideoUtils.formatTime(duration));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the bar itself re-shows it and restarts the hide timer, and returning true
        // keeps that touch from passing to views beneath.
        show();
        return true;
    }
}
