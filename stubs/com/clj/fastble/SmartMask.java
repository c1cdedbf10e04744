/*
 * Stand-in for the smart mask "YYLX888" that the app drives over Bluetooth (a device, not
 * rebuilt); BleManager is its radio. On service FF10, characteristic FF11 it takes the app's
 * 9-byte frame DE 09 <mode> 01 00 <minutes> 00 <status> ED (status 1 runs, 0 pauses). On service
 * FF00, characteristic FF01 it notifies DE 09 <mode> 01 <battery> <minutes left> <seconds left>
 * <status> ED, the battery in tenths of a volt, once after each frame and once after each second
 * it counts down. It counts down while running and holds while paused; a frame with other minutes
 * than the session's, or after a session ended, starts a new session of those minutes. The battery
 * starts full (4.1 V) and loses 0.1 V every 4 minutes of running, down to 3.3 V.
 */
package com.clj.fastble;

import android.os.Handler;

import java.util.UUID;

class SmartMask {

    static final String NAME = "YYLX888";
    static final String MAC = "C8:FD:19:88:80:08";
    static final UUID WRITE_SERVICE = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    private final Handler handler;
    private final BleManager radio;
    private byte mode;
    private byte minutes;
    private int remaining;
    private int runSeconds;
    private boolean running;

    private final Runnable second = new Runnable() {
        @Override
        public void run() {
            remaining--;
            runSeconds++;
            running = remaining > 0;
            if (running) {
                handler.postDelayed(this, 1000);
            }
            report();
        }
    };

    SmartMask(Handler handler, BleManager radio) {
        this.handler = handler;
        this.radio = radio;
    }

    /** Takes a frame written to FF11; anything but a well-formed frame is ignored. */
    void receive(byte[] frame) {
        if (frame.length != 9 || frame[0] != (byte) 0xDE || frame[1] != 0x09 || frame[8] != (byte) 0xED) {
            return;
        }
        mode = frame[2];
        if (frame[5] != minutes || remaining == 0) {
            minutes = frame[5];
            remaining = (minutes & 0xff) * 60;
        }
        running = frame[7] == 1 && remaining > 0;
        handler.removeCallbacks(second);
        if (running) {
            handler.postDelayed(second, 1000);
        }
        report();
    }

    private void report() {
        int battery = Math.max(33, 41 - runSeconds / 240);
        radio.notifyFromMask(new byte[]{(byte) 0xDE, 0x09, mode, 0x01, (byte) battery,
                (byte) (remaining / 60), (byte) (remaining % 60), (byte) (running ? 1 : 0), (byte) 0xED});
    }
}
