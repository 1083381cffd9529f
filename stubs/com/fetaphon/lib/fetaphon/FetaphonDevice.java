// Stand-in for the Fetaphon BLE SDK (a device): commands to a connected simulated monitor. While it monitors, it
// plays a data file, one line of "fhr toco quality battery-voltage" every 250 ms, looping. The file is the path in
// the system property "fetaphon.data", else the resource samples.txt beside this class. Each monitor starts on
// TOCO firmware 1.0.3 and FHR firmware 2.0.1; an upgrade installs the version that the image's first line names
// ("FHR 2.1" or "TOCO 1.3").
package com.fetaphon.lib.fetaphon;

import com.fetaphon.blelibrary.entity.BleDevice;
import com.fetaphon.blelibrary.utils.BleLog;
import com.fetaphon.lib.callback.ReadDataCallBack;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetaphonDevice {
    private static final long TICK = 250;
    private static final int SAMPLES_PER_BATCH = 4;
    private static final int SOUND_RATE = 320;
    private static FetaphonDevice sInstance;

    private List<float[]> mSamples;
    private String mPath;
    private int mLine;
    private long mSoundIndex;
    private int mSensitivity = 6;
    private boolean mRunning;
    private final ArrayList<Integer> mFhrs = new ArrayList<>();
    private final ArrayList<Integer> mTocos = new ArrayList<>();
    private int mQualitySum;
    /**
     * The firmware versions each monitor runs, by MAC: TOCO, FHR.
     */
    private final Map<String, String[]> mFirmware = new HashMap<>();

    public static synchronized FetaphonDevice getInstance() {
        if (sInstance == null) {
            sInstance = new FetaphonDevice();
        }
        return sInstance;
    }

    public void getVersion(BleDevice device, Object callback) {
        if (!Fetaphon.getInstance().isConnected(device)) {
            return;
        }
        final String[] firmware = firmware(device);
        Fetaphon.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReadDataCallBack cb = Fetaphon.getInstance().getReadDataCallBack();
                if (cb != null) {
                    cb.version(1, "BLUEFETA", firmware[0], firmware[1]);
                }
            }
        }, 100);
    }

    public void startMonitor(BleDevice device, Object callback) {
        start(device);
    }

    public void startRecording(BleDevice device, boolean isRecording, Object callback) {
        start(device);
    }

    public void stoptMonitor(BleDevice device, Object callback) {
        stop();
    }

    /**
     * The gain of the Doppler sound, 1 per step.
     */
    public void sensitivity(BleDevice device, int sensitivity, Object callback) {
        mSensitivity = sensitivity;
    }

    /**
     * Takes the TOCO firmware in 20 parts, one every 250 ms.
     */
    public void upgrdeToco(BleDevice device, final byte[] bytes) {
        upgrade(device, bytes, false);
    }

    /**
     * Takes the FHR firmware in the same way.
     */
    public void upgrdeFhr(BleDevice device, final byte[] bytes) {
        upgrade(device, bytes, true);
    }

    private String[] firmware(BleDevice device) {
        String[] firmware = mFirmware.get(device.getMac());
        if (firmware == null) {
            firmware = new String[]{"1.0.3", "2.0.1"};
            mFirmware.put(device.getMac(), firmware);
        }
        return firmware;
    }

    private void upgrade(BleDevice device, final byte[] bytes, final boolean fhr) {
        if (!Fetaphon.getInstance().isConnected(device)) {
            return;
        }
        final String[] firmware = firmware(device);
        Fetaphon.getInstance().getHandler().post(new Runnable() {
            int sent;

            @Override
            public void run() {
                sent = Math.min(bytes.length, sent + Math.max(1, bytes.length / 20));
                boolean done = sent >= bytes.length;
                String head = new String(bytes, 0, Math.min(bytes.length, 32), StandardCharsets.US_ASCII).split("\n")[0];
                if (done && head.startsWith(fhr ? "FHR " : "TOCO ")) {
                    firmware[fhr ? 1 : 0] = head.substring(head.indexOf(' ') + 1).trim();
                }
                ReadDataCallBack cb = Fetaphon.getInstance().getReadDataCallBack();
                if (cb != null && fhr) {
                    cb.upgradeFhr(done ? 100 : sent * 100f / bytes.length, !done, done);
                } else if (cb != null) {
                    cb.upgradeToco(done ? 100 : sent * 100f / bytes.length, !done, done);
                }
                if (!done) {
                    Fetaphon.getInstance().getHandler().postDelayed(this, TICK);
                }
            }
        });
    }

    private void start(BleDevice device) {
        if (mRunning || !Fetaphon.getInstance().isConnected(device) || samples().isEmpty()) {
            return;
        }
        mRunning = true;
        Fetaphon.getInstance().getHandler().postDelayed(mTick, TICK);
    }

    void stop() {
        mRunning = false;
        Fetaphon.getInstance().getHandler().removeCallbacks(mTick);
        mFhrs.clear();
        mTocos.clear();
        mQualitySum = 0;
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            float[] sample = samples().get(mLine);
            mLine = (mLine + 1) % mSamples.size();
            int fhr = (int) sample[0];
            int quality = (int) sample[2];
            ReadDataCallBack cb = Fetaphon.getInstance().getReadDataCallBack();

            // The Doppler heart sound: at each beat (at the FHR), a burst that swings 80 times a second around 135
            // for 40% of the beat; a better signal and a higher gain make it swing wider.
            ArrayList<Integer> sounds = new ArrayList<>();
            double amplitude = mSensitivity * 5 * quality / 100.0;
            for (int i = 0; i < SOUND_RATE * TICK / 1000; i++) {
                double t = (double) mSoundIndex++ / SOUND_RATE;
                double swing = t * fhr / 60 % 1 < 0.4 ? amplitude * Math.sin(2 * Math.PI * 80 * t) : 0;
                sounds.add(135 + (int) Math.round(swing));
            }
            if (cb != null) {
                cb.sound(sounds);
            }

            mFhrs.add(fhr);
            mTocos.add((int) sample[1]);
            mQualitySum += quality;
            if (mFhrs.size() == SAMPLES_PER_BATCH) {
                float voltage = sample[3];
                int grade = voltage >= 3.9f ? 4 : voltage >= 3.75f ? 3 : voltage >= 3.6f ? 2 : 1;
                if (cb != null) {
                    cb.fhrAndToco(new ArrayList<>(mFhrs), new ArrayList<>(mFhrs),
                            new ArrayList<>(mTocos), new ArrayList<>(mTocos));
                    cb.score(mQualitySum / SAMPLES_PER_BATCH);
                    cb.battery(grade, voltage, false);
                    cb.rssi(-60);
                }
                mFhrs.clear();
                mTocos.clear();
                mQualitySum = 0;
            }
            if (mRunning) {
                Fetaphon.getInstance().getHandler().postDelayed(this, TICK);
            }
        }
    };

    /**
     * The samples of the file the setting names; read again from the start when the setting changes.
     */
    private List<float[]> samples() {
        String path = System.getProperty("fetaphon.data");
        if (mSamples != null && String.valueOf(path).equals(mPath)) {
            return mSamples;
        }
        mPath = String.valueOf(path);
        mLine = 0;
        mSamples = new ArrayList<>();
        try (InputStream in = path != null ? new FileInputStream(path)
                : FetaphonDevice.class.getResourceAsStream("samples.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                mSamples.add(new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                        Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
            }
        } catch (Exception e) {
            BleLog.e("fetaphon data: " + e);
        }
        return mSamples;
    }
}
