package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the LED bulb speaker, a Bluetooth device. It connects to the app's SPP server socket
 * through Robolectric's Bluetooth shadows and speaks the device side of the frame protocol: start
 * request and plugin-status frame, an ACK for every app frame, light / sleep-timer / volume state
 * kept from the set commands, get commands answered from that state. Its identity (product code,
 * versions, name) is settable before connect. All device writes come from its own thread, which
 * lives as long as the link.
 */
public class BulbStandIn {
    // identity sent in the start request
    public int productCode = 3;
    public int[] version = {1, 0, 0};
    public int downloadUpper = 1;
    public int downloadLower = 1;
    public String name = "LED Bulb Speaker";
    public String setVersion = "1.00";
    public String identifier = "ID01";

    // state: status, white, colorMode, color, customMode, start, end, vector, rhythm, time
    public final int[] light = {1, 32, 0, 1, 0, 1, 0x41, 0, 1, 5};
    public int sleepStatus = 0;
    public int sleepMinutes = 30;
    public int volume = 8;
    public int flashing = 0;
    public int flashColor = 0;
    /** Answers the firmware start with a refusal (UPDATE_STS 1). */
    public boolean refuseUpdate = false;
    /** Firmware records from the app's 0x91 frames: seqNo to data bytes. */
    public final Map<Integer, byte[]> firmware = Collections.synchronizedMap(new TreeMap<Integer, byte[]>());

    /** Payloads of the app's data frames, in arrival order (duplicates left out). */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    private final ConcurrentLinkedQueue<byte[]> outgoing = new ConcurrentLinkedQueue<>();
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private PipedOutputStream toApp;
    private PipedInputStream fromApp;
    private Thread thread;
    private volatile boolean running;
    private int sendSeq = 0;
    private int lastSeq = -1;
    private byte[] lastPayload;
    private byte[] firmwareHeader;

    /** Connects to the listening service and sends the start request. */
    public void connect(SppService service) {
        BluetoothSocket socket = ((ShadowBluetoothServerSocket) Shadow.extract(service.serverSocket))
                .deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        toApp = shadow.getInputStreamFeeder();
        fromApp = shadow.getOutputStreamSink();
        outgoing.add(startRequest());
        running = true;
        thread = new Thread(this::run, "bulb");
        thread.start();
    }

    /** Drops the link: the writing thread ends, so the app's reads fail. */
    public void disconnect() throws InterruptedException, IOException {
        running = false;
        thread.join();
        for (int i = 0; i < 4; i++) {
            toApp.flush();
            Thread.sleep(20);
        }
    }

    /** Ends the stream to the app, so its reads reach the end of the stream. */
    public void closeStream() throws InterruptedException, IOException {
        running = false;
        thread.join();
        toApp.close();
    }

    public boolean isConnected() {
        return running;
    }

    /** Sends an unsolicited frame with the given payload. */
    public void send(byte... payload) {
        outgoing.add(payload);
    }

    /** Reports the light state as an event (3101). */
    public void reportLight() {
        send(concat(new byte[] {2, 1}, lightEntry()));
    }

    public synchronized int[] lightState() {
        return light.clone();
    }

    private void run() {
        byte[] buffer = new byte[1024];
        try {
            while (running) {
                byte[] next;
                while ((next = outgoing.poll()) != null) {
                    write(encode(0x0B, sendSeq, next));
                    sendSeq ^= 1;
                }
                int n = fromApp.available();
                if (n > 0) {
                    n = fromApp.read(buffer, 0, Math.min(n, buffer.length));
                    for (int i = 0; i < n; i++) {
                        take(buffer[i]);
                    }
                } else {
                    Thread.sleep(2);
                }
            }
        } catch (IOException | InterruptedException e) {
            running = false;
        }
    }

    private void write(byte[] bytes) throws IOException {
        toApp.write(bytes);
        toApp.flush();
    }

    private void take(byte b) throws IOException {
        if (b == 0x3E) {
            frame.reset();
        } else if (b == 0x3C) {
            byte[] body = unescape(frame.toByteArray());
            frame.reset();
            int sum = 0;
            for (int i = 0; i < body.length - 1; i++) {
                sum += body[i];
            }
            if (body.length < 7 || (byte) sum != body[body.length - 1] || body[0] != 0x0B) {
                return; // ACKs from the app and broken frames
            }
            int seq = body[1];
            write(encode(0x01, seq ^ 1, new byte[0]));
            byte[] payload = Arrays.copyOfRange(body, 6, body.length - 1);
            if (seq == lastSeq && Arrays.equals(payload, lastPayload)) {
                return; // a resend
            }
            lastSeq = seq;
            lastPayload = payload;
            received.add(payload);
            handle(payload);
        } else {
            frame.write(b);
        }
    }

    private synchronized void handle(byte[] p) {
        switch (p[0] & 0xFF) {
            case 0x80: // locale and time: the link is up, report the protocol status
                reply(0x01, 0x01, 0x20, 0x01, 0x01, 0x01);
                break;
            case 0x82: { // get items
                ByteArrayOutputStream entries = new ByteArrayOutputStream();
                for (int i = 2; i + 1 < p.length; i += 2) {
                    int tag = ((p[i] & 0xFF) << 8) | (p[i + 1] & 0xFF);
                    byte[] e = tag == 0x4001 ? lightEntry() : tag == 0x4101 ? sleepEntry() : volumeEntry();
                    entries.write(e, 0, e.length);
                }
                int count = p[1];
                send(concat(new byte[] {(byte) (count == 1 ? 4 : 2), (byte) count}, entries.toByteArray()));
                break;
            }
            case 0x84: { // set one item
                int tag = ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
                int v = 5;
                switch (tag) {
                    case 0x4001:
                        for (int i = 0; i < 10; i++) {
                            light[i] = p[v + i] & 0xFF;
                        }
                        break;
                    case 0x3002: // white with duration
                        light[0] = (p[v] & 0xFF) == 0 ? 0 : 1;
                        light[1] = p[v] & 0xFF;
                        break;
                    case 0x3003: // colour with vector and duration
                        light[0] = 2;
                        light[2] = 0;
                        light[3] = p[v] & 0xFF;
                        light[7] = p[v + 1] & 0xFF;
                        break;
                    case 0x3001:
                        flashing = p[v] & 0xFF;
                        flashColor = p[v + 1] & 0xFF;
                        break;
                    case 0x4101:
                        sleepStatus = p[v] & 0xFF;
                        sleepMinutes = ((p[v + 1] & 0xFF) << 8) | (p[v + 2] & 0xFF);
                        break;
                    case 0x4301:
                        volume = p[v] & 0xFF;
                        break;
                    default:
                        break;
                }
                if (tag == 0x4001 || tag == 0x3002 || tag == 0x3003) {
                    reportLight(); // the light changed: the bulb tells its new state
                }
                break;
            }
            case 0x90: // firmware start: answer, then ask for the first record
                firmwareHeader = p;
                firmware.clear();
                reply(0x10, 0x01, 0x80, 0x03, 0x01, refuseUpdate ? 1 : 0);
                if (!refuseUpdate) {
                    reply(0x11, 0x01, 0x00, 0x01);
                }
                break;
            case 0x91: { // one firmware record: keep it, then ask for the next or report the result
                int seqNo = ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
                firmware.put(seqNo, Arrays.copyOfRange(p, 5, 5 + (p[4] & 0xFF)));
                if (seqNo < u16(firmwareHeader, 5)) {
                    reply(0x11, 0x01, (seqNo + 1) >> 8, (seqNo + 1) & 0xFF);
                } else {
                    reply(0x12, 0x01, 0x80, 0x04, 0x01, installFirmware() ? 0 : 1);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks the records against the start frame's count and CRC-16/CCITT-FALSE; if they hold, the
     * bulb takes the new versions, which it reports in its next start request.
     */
    private boolean installFirmware() {
        byte[] h = firmwareHeader;
        int crc = 0xFFFF;
        for (int seq = 1; seq <= u16(h, 5); seq++) {
            byte[] data = firmware.get(seq);
            if (data == null) {
                return false;
            }
            for (byte b : data) {
                crc ^= (b & 0xFF) << 8;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
                }
            }
        }
        if (firmware.size() != u16(h, 5) || crc != u16(h, 10)) {
            return false;
        }
        version[0] = h[19];
        version[1] = h[20];
        version[2] = h[21];
        downloadUpper = h[25];
        downloadLower = h[26];
        return true;
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    private byte[] startRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(7);
        entry(out, 0x1001, 1);
        entry(out, 0x1002, productCode);
        entry(out, 0x1003, version[0], version[1], version[2]);
        entry(out, 0x1004, downloadUpper, downloadLower);
        entry(out, 0x1005, name.getBytes());
        entry(out, 0x1006, setVersion.getBytes());
        entry(out, 0x1007, identifier.getBytes());
        return out.toByteArray();
    }

    private byte[] lightEntry() {
        byte[] e = new byte[13];
        e[0] = 0x40;
        e[1] = 0x01;
        e[2] = 10;
        for (int i = 0; i < 10; i++) {
            e[3 + i] = (byte) light[i];
        }
        return e;
    }

    private byte[] sleepEntry() {
        return new byte[] {0x41, 0x01, 3, (byte) sleepStatus, (byte) (sleepMinutes >> 8), (byte) sleepMinutes};
    }

    private byte[] volumeEntry() {
        return new byte[] {0x43, 0x01, 1, (byte) volume};
    }

    private static void entry(ByteArrayOutputStream out, int tag, int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        entry(out, tag, bytes);
    }

    private static void entry(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag >> 8);
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private void reply(int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        outgoing.add(bytes);
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** type, seq, 4-byte length, payload, checksum; 0x3C-0x3E escaped; between 0x3E and 0x3C. */
    static byte[] encode(int type, int seq, byte[] payload) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(type);
        body.write(seq);
        int n = payload.length;
        body.write(n >> 24);
        body.write(n >> 16);
        body.write(n >> 8);
        body.write(n);
        body.write(payload, 0, n);
        int sum = 0;
        for (byte b : body.toByteArray()) {
            sum += b;
        }
        body.write(sum);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x3E);
        for (byte b : body.toByteArray()) {
            if (b >= 0x3C && b <= 0x3E) {
                out.write(0x3D);
                out.write(b - 0x10);
            } else {
                out.write(b);
            }
        }
        out.write(0x3C);
        return out.toByteArray();
    }

    static byte[] unescape(byte[] escaped) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < escaped.length; i++) {
            out.write(escaped[i] == 0x3D && i + 1 < escaped.length ? escaped[++i] + 0x10 : escaped[i]);
        }
        return out.toByteArray();
    }
}
