/*
 * Records AMR-NB voice clips through MediaRecorder and plays clips through MediaPlayer, each with
 * one active session. A recording is driven by the ticker runnable on mainHandler: record() starts
 * the recorder and schedules it, each tick updates the shared Recorder, checks the limit and
 * reports the level, and stopRecord() removes it and hands the final length to the listener.
 * Playback of a remote clip runs the download on a worker thread, posts the result back to
 * mainHandler, and drops it if playTicket has changed since. All state is plain fields with no
 * locking, so every call must come from the main thread.
 */
package com.zaltetec.zhiqianapp.ui.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltetec.zhiqianapp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Records AMR voice clips from the microphone and plays clips back, one at a time. While
 * recording, the mic level (0..13) goes to micImageHandler as Message.what every 100 ms, and a
 * recording stops by itself after maxMillis. Remote clips are downloaded into a cache folder
 * first. Called on the main thread.
 */
public class RecordManager {
    private static final String TAG = "RecordManager";
    /**
     * Number of mic levels; the ticker scales amplitude into 0..LEVELS-1, and VoiceRecorderView
     * clamps to the same range.
     */
    private static final int LEVELS = 14;
    private static final int TICK_MILLIS = 100;

    /**
     * Hard limit on a recording. It is checked only on ticks, so a clip can run up to about one
     * tick past it: with 60000 the stop comes on the first tick after 60000 ms, around 60100.
     */
    private final int maxMillis;
    private final Handler micImageHandler;
    /**
     * Runs the ticker and the download results, so recording and playback state are only touched
     * on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaRecorder mediaRecorder;
    private Recorder recorder;
    private RecordListener recordListener;
    /**
     * elapsedRealtime when recording started; it is monotonic, so changing the wall clock does not
     * skew lengths.
     */
    private long startTime;

    private MediaPlayer mediaPlayer;
    private PlayListener playListener;
    /**
     * Set while a remote clip downloads, so isPlaying is true before any MediaPlayer exists.
     */
    private boolean downloading;
    /**
     * Changes on every stopPlay, so a download that finishes after it does not start playing.
     */
    private int playTicket;

    /**
     * The context is not kept.
     */
    public RecordManager(Context context, int maxMillis, Handler micImageHandler) {
        this.maxMillis = maxMillis;
        this.micImageHandler = micImageHandler;
    }

    /**
     * With an empty name, pathOrDir is the file to record to; otherwise the clip is
     * pathOrDir/name.amr. If the microphone cannot be started, listener.stop gets 0 ms.
     */
    public void record(String pathOrDir, String name, RecordListener listener) {
        // Starting a new recording ends the current one first, so the old listener still gets its
        // stop call with its length.
        if (isRecording()) {
            stopRecord();
        }
        // With name "a" the clip goes to pathOrDir/a.amr; with an empty or null name pathOrDir
        // itself is the file.
        File file = TextUtils.isEmpty(name) ? new File(pathOrDir) : new File(pathOrDir, name + ".amr");
        // Created before the try so the failure path can pass it to the listener with mills still
        // 0.
        recorder = new Recorder();
        MediaRecorder r = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and settings, output file,
            // prepare, start. A setter out of order throws IllegalStateException, which the
            // RuntimeException branch catches. 8000 Hz mono is the rate AMR-NB encodes.
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setAudioChannels(1);
            r.setAudioSamplingRate(8000);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.loge(TAG, "record: " + e);
            // On failure mediaRecorder and recordListener stay unset, so isRecording stays false
            // and no tick is scheduled.
            r.release();
            listener.stop(recorder);
            return;
        }
        mediaRecorder = r;
        recordListener = listener;
        // Taken only after start() succeeded, so set-up time is not counted in the length.
        startTime = SystemClock.elapsedRealtime();
        mainHandler.postDelayed(ticker, TICK_MILLIS);
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            recorder.mills = SystemClock.elapsedRealtime() - startTime;
            if (recorder.mills > maxMillis) {
                stopRecord();
                return;
            }
            // getMaxAmplitude returns the peak since its previous call, so each level is the peak
            // of the last tick. 16384 gives 16384*13/32767 = 6; the full 32767 gives 13, and the
            // product cannot overflow an int.
            micImageHandler.sendEmptyMessage(mediaRecorder.getMaxAmplitude() * (LEVELS - 1) / 0x7FFF);
            recordListener.record(recorder);
            // Reschedules itself; stopRecord removes the pending run.
            mainHandler.postDelayed(this, TICK_MILLIS);
        }
    };

    public boolean isRecording() {
        return mediaRecorder != null;
    }

    /**
     * Ends the recording and tells its listener the recorded length.
     */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        // Removed before release so a pending tick never calls getMaxAmplitude on a released or
        // null recorder.
        mainHandler.removeCallbacks(ticker);
        recorder.mills = SystemClock.elapsedRealtime() - startTime;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Nothing was captured, e.g. a press too short to hold any audio.
            LogUtil.loge(TAG, "stopRecord: " + e);
        }
        // Both fields are cleared before the callback, so a listener that starts a new recording
        // from stop() keeps its own new state.
        mediaRecorder.release();
        mediaRecorder = null;
        RecordListener listener = recordListener;
        recordListener = null;
        listener.stop(recorder);
    }

    /**
     * True from play or playRecord until the clip ends or stopPlay, including a download.
     */
    public boolean isPlaying() {
        return mediaPlayer != null || downloading;
    }

    public void stopPlay() {
        // Any download started before this call now holds a stale ticket, and its result is
        // ignored.
        playTicket++;
        downloading = false;
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer = null;
        PlayListener listener = playListener;
        playListener = null;
        listener.stop();
    }

    /**
     * Loads a local file synchronously with prepare(); any current playback or download is stopped
     * first.
     */
    public void playRecord(String localPath, PlayListener listener) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(localPath);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            LogUtil.loge(TAG, "play: " + e);
            player.release();
            // A file that cannot be loaded gets stop() without a start().
            listener.stop();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the clip ends, stopPlay releases the player and calls the listener's
                // stop().
                stopPlay();
            }
        });
        // The fields are set before start() so isPlaying is already true inside listener.start().
        mediaPlayer = player;
        playListener = listener;
        player.start();
        listener.start();
    }

    /**
     * Plays a clip from the server, downloading it into cacheDir unless it is already there.
     */
    public void play(final String remoteUrl, String cacheDir, final PlayListener listener) {
        stopPlay();
        // The cache name is everything after the last '/'. A URL ending in /v/abc.amr gives
        // abc.amr; with no '/' the whole string is used, and a query string stays in the name.
        final File file = new File(cacheDir, remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1));
        if (file.exists()) {
            playRecord(file.getPath(), listener);
            return;
        }
        downloading = true;
        // Read after stopPlay's increment, so it matches playTicket only until the next stopPlay
        // or play.
        final int ticket = playTicket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(remoteUrl, file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result is dropped without calling the listener; the downloaded
                        // file stays in the cache.
                        if (ticket != playTicket) {
                            return;
                        }
                        downloading = false;
                        if (ok) {
                            // playRecord calls stopPlay again, which advances playTicket before
                            // the new player starts.
                            playRecord(file.getPath(), listener);
                        } else {
                            listener.stop();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Returns true only for HTTP 200 and a successful rename. Writing to a .tmp file and renaming
     * means a partial download never appears under the final name, where play's exists() check
     * would take it as cached.
     */
    private static boolean download(String url, File file) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LogUtil.loge(TAG, "download " + url + ": HTTP " + c.getResponseCode());
                    return false;
                }
                File tmp = new File(file.getPath() + ".tmp");
                InputStream in = c.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                return tmp.renameTo(file);
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            LogUtil.loge(TAG, "download " + url + ": " + e);
            return false;
        }
    }

    /**
     * One instance per recording; every record() and stop() call for that recording gets the same
     * object.
     */
    public static class Recorder {
        /**
         * Length recorded so far, in ms.
         */
        long mills;
    }

    /**
     * record() runs every tick while recording; stop() runs once per recording, also when the mic
     * could not start.
     */
    public interface RecordListener {
        void record(Recorder recorder);

        void stop(Recorder recorder);
    }

    /**
     * stop() comes when the clip ends, on stopPlay while a player exists, or when loading or
     * downloading fails, in which case start() never came.
     */
    public interface PlayListener {
        void start();

        void stop();
    }
}
