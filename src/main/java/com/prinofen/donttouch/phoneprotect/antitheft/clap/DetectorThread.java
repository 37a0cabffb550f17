package com.prinofen.donttouch.phoneprotect.antitheft.clap;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.musicg.api.WhistleApi;
import com.musicg.wave.WaveHeader;

/**
 * Reads the microphone and hands each buffer to musicg's WhistleApi; the listener hears each
 * buffer that holds a whistle, on this thread.
 */
public class DetectorThread extends Thread {

    private static final int SAMPLE_RATE = 44100;
    // WhistleApi takes a power of two of samples: 1024 16-bit samples.
    private static final int BUFFER_BYTES = 2048;

    private final OnSignalsDetectedListener listener;
    private volatile boolean running = true;

    public DetectorThread(OnSignalsDetectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WaveHeader waveHeader = new WaveHeader();
        waveHeader.setChannels(1);
        waveHeader.setBitsPerSample(16);
        waveHeader.setSampleRate(SAMPLE_RATE);
        WhistleApi whistleApi = new WhistleApi(waveHeader);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(BUFFER_BYTES, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        audioRecord.startRecording();
        byte[] buffer = new byte[BUFFER_BYTES];
        int read;
        while (running && (read = audioRecord.read(buffer, 0, BUFFER_BYTES)) >= 0) {
            if (read == BUFFER_BYTES && whistleApi.isWhistle(buffer)) {
                listener.onWhistleDetected();
            }
        }
        audioRecord.stop();
        audioRecord.release();
    }

    public void stopDetection() {
        running = false;
    }
}
