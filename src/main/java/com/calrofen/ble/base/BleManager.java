/*
 * Finds supported analysers by scanning, connects to them and runs GATT operations one at a time
 * for each device. The singleton keeps one Connection per MAC in connections. Each Connection is
 * itself the GATT callback: it posts every platform callback onto the main handler, and from there
 * it either advances its connect attempt or finishes the Operation at the head of its queue.
 * readRssi, egNotify, stopEgNotify and egWrite only wrap a start action and result hooks in an
 * Operation and enqueue it. init must run first, because scan and connect use the application and
 * adapter it sets.
 */
package com.calrofen.ble.base;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import com.calrofen.ble.base.callback.BleGattCallback;
import com.calrofen.ble.base.callback.BleNotifyCallback;
import com.calrofen.ble.base.callback.BleRssiCallback;
import com.calrofen.ble.base.callback.BleScanCallback;
import com.calrofen.ble.base.callback.BleWriteCallback;
import com.calrofen.ble.base.data.BleDevice;
import com.calrofen.ble.base.exception.BleException;
import com.calrofen.ble.bz.constant.DeviceInfoSupportList;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth LE for the EG analysers: a scan that ends by itself, connections with retries and a
 * time-out, and per device a queue of GATT operations (RSSI, notify on or off, writes in packets of
 * splitWriteNum bytes), each with the operate time-out. The EG service is the first one with a write
 * and a notify characteristic. Notified bytes are gathered into whole reply frames (EB 90, length,
 * ..., 0D 0A) before they are handed on. Every callback runs on the main thread.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    /**
     * The standard Client Characteristic Configuration descriptor; writing it switches
     * notifications on or off at the peer.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The scan stops and reports its results this long after it starts, unless cancelScan ends it
     * sooner.
     */
    private static final long SCAN_TIME_MS = 10000;

    /**
     * Platform callbacks, time-outs and retries are all posted here, so they run one after another
     * on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed by MAC, with at most one Connection per device; connect replaces an existing one and
     * close removes it.
     */
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private Application application;
    private BluetoothAdapter adapter;
    /**
     * Extra attempts after the first fails; with 1, a device gets two attempts, reConnectInterval
     * apart.
     */
    private int reConnectCount = 1;
    private long reConnectInterval = 5000;
    private int splitWriteNum = 20;
    /**
     * Time an attempt may take from connectGatt until a service with both characteristics is
     * found.
     */
    private long connectOverTime = 10000;
    /**
     * Time each queued operation may wait for its GATT callback before it fails.
     */
    private int operateTimeout = 5000;
    /**
     * Non-null while a scan runs; scan refuses to start a second one.
     */
    private ScanCallback scanCallback;
    /**
     * The delayed end of the running scan, kept so cancelScan can remove it.
     */
    private Runnable scanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Binds the manager to the application; a scan and connections of an earlier one are dropped. */
    public void init(Application application) {
        // A different application drops the earlier scan state and the connections; calling init
        // again with the same one only refreshes the adapter.
        if (this.application != application) {
            scanCallback = null;
            connections.clear();
        }
        this.application = application;
        BluetoothManager manager = application.getSystemService(BluetoothManager.class);
        // With no Bluetooth service the adapter stays null, and isSupportBle and isBlueEnable
        // report false.
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BleManager setReConnectCount(int count, long intervalMs) {
        // Negative counts become 0, which means a single attempt.
        reConnectCount = Math.max(0, count);
        reConnectInterval = intervalMs;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        // At least 1, so the packet count in egWrite never divides by zero.
        splitWriteNum = Math.max(1, num);
        return this;
    }

    public BleManager setConnectOverTime(long ms) {
        connectOverTime = ms;
        return this;
    }

    public BleManager setOperateTimeout(int ms) {
        operateTimeout = ms;
        return this;
    }

    public boolean isSupportBle() {
        return adapter != null;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    /** Scans for SCAN_TIME_MS; only devices whose advertisement names a known model are reported. */
    public void scan(BleScanCallback callback) {
        // The start runs on the main thread, in order with the scan results and the scanEnd posted
        // there.
        main.post(() -> {
            BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
            // Bluetooth off, no scanner, or a scan already running: the caller gets
            // onScanStarted(false) and nothing else.
            if (scanner == null || scanCallback != null) {
                callback.onScanStarted(false);
                return;
            }
            // Keyed by MAC, so a device heard many times is listed once, in the order it was first
            // heard; onScanning still fires for every advertisement.
            Map<String, BleDevice> found = new LinkedHashMap<>();
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    BleDevice device = toBleDevice(result);
                    // Advertisements with no known model are dropped before anything is posted.
                    if (device == null) return;
                    main.post(() -> {
                        found.put(device.getMac(), device);
                        callback.onScanning(device);
                    });
                }
            };
            // Runs only when the timer fires; cancelScan removes it, so a cancelled scan never
            // calls onScanFinished.
            scanEnd = () -> {
                cancelScan();
                callback.onScanFinished(new ArrayList<>(found.values()));
            };
            callback.onScanStarted(true);
            scanner.startScan(scanCallback);
            main.postDelayed(scanEnd, SCAN_TIME_MS);
        });
    }

    /**
     * Reads the model from the first manufacturer-specific entry. Its first two bytes form a
     * big-endian code (bytes 0x01 0x02 give 258), which is looked up in DeviceInfoSupportList. A
     * missing record, an entry shorter than two bytes or an unknown code gives null. The
     * advertised name is preferred over the device's cached name.
     */
    private static BleDevice toBleDevice(ScanResult result) {
        if (result.getScanRecord() == null) return null;
        SparseArray<byte[]> data = result.getScanRecord().getManufacturerSpecificData();
        if (data == null || data.size() == 0 || data.valueAt(0).length < 2) return null;
        byte[] bytes = data.valueAt(0);
        DeviceInfoSupportList type = DeviceInfoSupportList.getDeviceInfo(((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
        if (type == null) return null;
        String name = result.getScanRecord().getDeviceName() != null ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
        // The bytes after the code are decoded with the platform default charset and trimmed; an
        // entry of exactly two bytes gives an empty string.
        return new BleDevice(result.getDevice(), name, new String(bytes, 2, bytes.length - 2).trim(), result.getRssi(), type, result.getTimestampNanos());
    }

    /**
     * With no scan running it only clears the fields; either way the next scan can start.
     */
    public void cancelScan() {
        if (scanEnd != null) main.removeCallbacks(scanEnd);
        // stopScan needs the same callback object that startScan received.
        if (scanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
        scanEnd = null;
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        // Removed, and closed, before the new one is put, because close removes whatever the map
        // holds for this MAC.
        Connection old = connections.remove(device.getMac());
        if (old != null) old.close();
        Connection connection = new Connection(device, callback);
        connections.put(device.getMac(), connection);
        callback.onStartConnect();
        // The timer this starts, together with the retries in failAttempt, bounds how long the
        // caller waits for onConnectSuccess or onConnectFail.
        connection.attempt();
    }

    public void readRssi(BleDevice device, BleRssiCallback callback) {
        Connection c = device == null ? null : connections.get(device.getMac());
        if (c == null) {
            // A failure for a missing connection is posted, so the caller hears back on the main
            // thread after the call has returned.
            main.post(() -> callback.onRssiFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected")));
            return;
        }
        // The request starts when it reaches the head of the queue; onReadRemoteRssi finishes it
        // and passes the value to the overridden onRssi.
        c.enqueue(new Operation(() -> c.gatt.readRemoteRssi(), e -> callback.onRssiFailure(e)) {
            @Override
            void onRssi(int rssi) {
                callback.onRssiSuccess(rssi);
            }
        });
    }

    public void egNotify(BleDevice device, BleNotifyCallback callback) {
        Connection c = connections.get(device.getMac());
        if (c == null) {
            main.post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected")));
            return;
        }
        // notifyCallback is set only after the descriptor write succeeds, so frames gathered
        // before then are dropped.
        c.enqueue(new Operation(() -> c.setNotify(true), e -> callback.onNotifyFailure(e)) {
            @Override
            void onDescriptor() {
                c.notifyCallback = callback;
                callback.onNotifySuccess();
            }
        });
    }

    public void stopEgNotify(BleDevice device) {
        Connection c = connections.get(device.getMac());
        if (c == null) return;
        // Cleared at once rather than when the descriptor write completes, so frames stop reaching
        // the caller immediately; a failed write is ignored.
        c.notifyCallback = null;
        c.enqueue(new Operation(() -> c.setNotify(false), e -> { }));
    }

    public void egWrite(BleDevice device, byte[] data, BleWriteCallback callback) {
        Connection c = connections.get(device.getMac());
        if (c == null || data == null || data.length == 0) {
            main.post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, c == null ? "not connected" : "no data")));
            return;
        }
        // Rounds up: 45 bytes with splitWriteNum 20 give 3 packets of 20, 20 and 5 bytes, reported
        // as 1 of 3, 2 of 3 and 3 of 3.
        int total = (data.length + splitWriteNum - 1) / splitWriteNum;
        for (int i = 0; i < total; i++) {
            byte[] packet = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
            int current = i + 1;
            c.enqueue(new Operation(() -> {
                // The packet is set on the characteristic only when its turn comes, because all
                // packets share the one write characteristic.
                c.write.setValue(packet);
                return c.gatt.writeCharacteristic(c.write);
            }, e -> callback.onWriteFailure(e)) {
                @Override
                void onWritten() {
                    callback.onWriteSuccess(current, total, packet);
                }
            });
        }
    }

    public void disconnect(BleDevice device) {
        Connection c = connections.get(device.getMac());
        // Nothing happens for a device with no connection.
        if (c != null) c.disconnect();
    }

    public void disconnectAllDevice() {
        // Iterates over a copy, because disconnect can close a connection and so remove it from
        // the map.
        for (Connection c : new ArrayList<>(connections.values())) c.disconnect();
    }

    public void destroy() {
        cancelScan();
        for (Connection c : new ArrayList<>(connections.values())) c.close();
        connections.clear();
    }

    interface Start {
        /**
         * Starts an operation; false means the stack refused it, and the operation fails at once.
         */
        boolean run();
    }

    interface Failure {
        void fail(BleException e);
    }

    /** One GATT operation: started when its turn comes, done by its callback or failed by the time-out. */
    private static class Operation {
        final Start start;
        final Failure failure;

        Operation(Start start, Failure failure) {
            this.start = start;
            this.failure = failure;
        }

        /**
         * Result hooks, called after a successful finish. Each request overrides only the hook for
         * its own callback kind, so a callback of another kind does nothing.
         */
        void onRssi(int rssi) {
        }

        void onDescriptor() {
        }

        void onWritten() {
        }
    }

    /**
     * One device's GATT session: its callbacks, its connect attempts, its operation queue and the
     * buffer of notified bytes.
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final ArrayDeque<Operation> queue = new ArrayDeque<>();
        /**
         * The operation waiting for its GATT callback; null when the queue is idle.
         */
        Operation current;
        BluetoothGatt gatt;
        BluetoothGattCharacteristic write;
        BluetoothGattCharacteristic notify;
        BleNotifyCallback notifyCallback;
        /**
         * Notified bytes that are not yet part of a whole frame, carried over to the next
         * notification.
         */
        byte[] pool = new byte[0];
        /**
         * Counts attempts including the first; failAttempt compares it with reConnectCount.
         */
        int attempts;
        /**
         * Set only once a usable service is found, so a drop before then counts as a failed
         * attempt rather than a disconnect.
         */
        boolean connected;
        /**
         * Set by disconnect and passed to onDisConnected, so a requested drop can be told apart
         * from a lost link.
         */
        boolean active;
        /**
         * Held as fields so that removeCallbacks cancels the exact Runnable that was posted.
         */
        final Runnable connectTimeout = () -> failAttempt(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timed out"));
        final Runnable operationTimeout = () -> finish(new BleException(BleException.ERROR_CODE_TIMEOUT, "operation timed out"));
        final Runnable retry = this::attempt;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void attempt() {
            attempts++;
            // autoConnect false makes a direct attempt; the time-out posted next covers both the
            // link and service discovery.
            gatt = device.getDevice().connectGatt(application, false, this);
            main.postDelayed(connectTimeout, connectOverTime);
        }

        /**
         * Every failed attempt ends here. The timer is cancelled and the GATT closed before any
         * retry, so each attempt has its own client.
         */
        void failAttempt(BleException e) {
            main.removeCallbacks(connectTimeout);
            if (gatt != null) gatt.close();
            gatt = null;
            // A connection that connect has replaced or that close has removed neither retries nor
            // reports.
            if (connections.get(device.getMac()) != this) return;
            // With reConnectCount 1: attempt 1 fails and 1 <= 1, so it retries; attempt 2 fails
            // and 2 > 1, so the caller gets onConnectFail.
            if (attempts <= reConnectCount) {
                main.postDelayed(retry, reConnectInterval);
            } else {
                connections.remove(device.getMac());
                callback.onConnectFail(device, e);
            }
        }

        boolean setNotify(boolean on) {
            // Notifications are enabled locally first; if that returns false, the operation fails
            // without the descriptor being touched.
            if (!gatt.setCharacteristicNotification(notify, on)) return false;
            BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
            if (cccd == null) {
                // With no descriptor there is nothing to write, so a success is posted to finish
                // the operation as if the write had completed.
                main.post(() -> onDescriptorWrite(gatt, null, BluetoothGatt.GATT_SUCCESS));
                return true;
            }
            cccd.setValue(on ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(cccd);
        }

        void enqueue(Operation operation) {
            queue.add(operation);
            // next is posted rather than called, so it runs on the main thread like every other
            // change to current.
            main.post(this::next);
        }

        void next() {
            // One operation at a time; without a GATT object the operations wait in the queue.
            if (current != null || queue.isEmpty() || gatt == null) return;
            current = queue.poll();
            // Posted before start runs, so that finish on a refused start removes it as well.
            main.postDelayed(operationTimeout, operateTimeout);
            if (!current.start.run()) finish(new BleException(BleException.ERROR_CODE_GATT, "operation refused"));
        }

        /** Ends the current operation, failed if an exception is given, and starts the next. */
        void finish(BleException e) {
            main.removeCallbacks(operationTimeout);
            Operation done = current;
            // current is cleared first, because next starts nothing while it is set.
            current = null;
            if (done != null && e != null) done.failure.fail(e);
            next();
        }

        void disconnect() {
            active = true;
            // Without a live link no disconnect callback will come, so the connection is closed at
            // once and onDisConnected is not called.
            if (gatt != null && connected) gatt.disconnect();
            else close();
        }

        void close() {
            // Cancels every pending timer so none fires against a closed GATT, then forgets the
            // connection.
            main.removeCallbacks(connectTimeout);
            main.removeCallbacks(operationTimeout);
            main.removeCallbacks(retry);
            if (gatt != null) gatt.close();
            connections.remove(device.getMac());
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // The connect timer keeps running through discovery and is cancelled only in
                    // onServicesDiscovered.
                    g.discoverServices();
                } else if (connected) {
                    connected = false;
                    // The pending operation and all queued ones fail with "disconnected" before
                    // close, so each caller hears back once.
                    if (current != null) current.failure.fail(new BleException(BleException.ERROR_CODE_OTHER, "disconnected"));
                    current = null;
                    for (Operation o : queue) o.failure.fail(new BleException(BleException.ERROR_CODE_OTHER, "disconnected"));
                    queue.clear();
                    close();
                    callback.onDisConnected(active, device, g, status);
                } else {
                    // A drop or error before the services were found is one failed attempt, which
                    // may be retried.
                    failAttempt(new BleException(BleException.ERROR_CODE_GATT, "connect failed: " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                for (BluetoothGattService service : g.getServices()) {
                    // write and notify are reset for each service, so both must come from the same
                    // service; within a service, the first characteristic with each property is
                    // taken.
                    write = null;
                    notify = null;
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        int p = c.getProperties();
                        if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) write = c;
                        if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) notify = c;
                    }
                    if (write != null && notify != null) {
                        main.removeCallbacks(connectTimeout);
                        connected = true;
                        callback.onConnectSuccess(device, g, status);
                        return;
                    }
                }
                // With no matching service the link is dropped, and the attempt counts as failed.
                g.disconnect();
                failAttempt(new BleException(BleException.ERROR_CODE_GATT, "no EG service"));
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            main.post(() -> {
                // Read before finish, which clears current and starts the next operation; the
                // success hook runs after that.
                Operation o = current;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(new BleException(BleException.ERROR_CODE_GATT, "rssi status " + status));
                    return;
                }
                finish(null);
                if (o != null) o.onRssi(rssi);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                Operation o = current;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(new BleException(BleException.ERROR_CODE_GATT, "descriptor status " + status));
                    return;
                }
                finish(null);
                if (o != null) o.onDescriptor();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> {
                Operation o = current;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(new BleException(BleException.ERROR_CODE_GATT, "write status " + status));
                    return;
                }
                finish(null);
                if (o != null) o.onWritten();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Copied because a value taken from the characteristic can be replaced by a later
            // notification before the posted task runs.
            byte[] copy = value.clone();
            main.post(() -> gather(copy));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Older platform versions call only this form, so it passes the characteristic's value
            // on to the form above.
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        /** Hands on each whole frame (EB 90, length = its bytes up to the checksum, then 0D 0A). */
        void gather(byte[] bytes) {
            // The pool and the new bytes are joined, so a frame can span several notifications.
            byte[] all = Arrays.copyOf(pool, pool.length + bytes.length);
            System.arraycopy(bytes, 0, all, pool.length, bytes.length);
            int start = 0;
            // Bytes before an EB 90 header are skipped. With no header found, the search stops one
            // byte short of the end, which keeps a last byte that may be the EB of a split header.
            while (true) {
                while (start + 1 < all.length && !((all[start] & 0xFF) == 0xEB && (all[start + 1] & 0xFF) == 0x90)) start++;
                // Fewer than four bytes means the length field hasn't arrived yet, so the rest
                // waits in the pool.
                if (all.length - start < 4) break;
                // The big-endian length plus 2 for the 0D 0A: a length of 00 0B gives a 13-byte
                // frame. The trailer is taken by count, not matched.
                int size = (((all[start + 2] & 0xFF) << 8) | (all[start + 3] & 0xFF)) + 2;
                if (all.length - start < size) break;
                byte[] frame = Arrays.copyOfRange(all, start, start + size);
                start += size;
                // With no notify callback set, the frame is still consumed and is lost.
                if (notifyCallback != null) notifyCallback.onCharacteristicChanged(frame);
            }
            // Keeps the unread tail; the result is an empty array when every byte was consumed.
            pool = Arrays.copyOfRange(all, Math.min(start, all.length), all.length);
        }
    }
}
