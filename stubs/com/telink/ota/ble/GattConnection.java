// Replacement for the Telink OTA library (served by no registry): its own GATT link to a device in OTA
// mode. It asks for a 247-byte MTU (reporting 23 where that cannot be asked), writes one packet at a
// time to the OTA characteristic (the first one written without response) and hands on notifications.
// States: 0 disconnected, 1 connecting, 2 connected, 3 disconnecting.
package com.telink.ota.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayDeque;
import java.util.UUID;

public class GattConnection extends BluetoothGattCallback {

    public interface ConnectionCallback {
        void onConnectionStateChange(int connectionState, GattConnection connection, int status);

        void onNotify(byte[] value, UUID serviceUUID, UUID characteristicUUID, GattConnection connection);

        void onMtuChanged(int mtu, GattConnection connection);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private final ArrayDeque<Runnable> afterWrite = new ArrayDeque<>();
    private ConnectionCallback callback;
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    private BluetoothGattCharacteristic otaCharacteristic;
    private boolean writing;

    public GattConnection(Context context) {
        this.context = context;
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    public void connect(BluetoothDevice device) {
        this.device = device;
        state(1, 0);
        gatt = device.connectGatt(context, false, this);
    }

    public String getMacAddress() {
        return device.getAddress();
    }

    /** Ends the link; with disconnect set, the device is told first. */
    public void clearAll(boolean disconnect) {
        queue.clear();
        afterWrite.clear();
        if (gatt == null) return;
        if (disconnect) gatt.disconnect();
        else gatt.close();
    }

    /** Queues a packet for the OTA characteristic; whenWritten, if any, runs once it has gone out. */
    void write(byte[] packet, Runnable whenWritten) {
        queue.add(packet);
        afterWrite.add(whenWritten == null ? () -> { } : whenWritten);
        next();
    }

    private void next() {
        if (writing || queue.isEmpty() || otaCharacteristic == null) return;
        writing = true;
        otaCharacteristic.setValue(queue.poll());
        otaCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        if (!gatt.writeCharacteristic(otaCharacteristic)) writing = false;
    }

    private void state(int state, int status) {
        if (callback != null) callback.onConnectionStateChange(state, this, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        main.post(() -> {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                state(2, status);
                g.discoverServices();
            } else {
                g.close();
                otaCharacteristic = null;
                state(0, status);
            }
        });
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        main.post(() -> {
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    if (otaCharacteristic == null && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                        otaCharacteristic = c;
                    }
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) g.setCharacteristicNotification(c, true);
                }
            }
            if (!g.requestMtu(247)) onMtuChanged(g, 23, BluetoothGatt.GATT_SUCCESS);
        });
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        main.post(() -> {
            if (callback != null) callback.onMtuChanged(mtu, this);
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        main.post(() -> {
            writing = false;
            Runnable done = afterWrite.poll();
            if (done != null) done.run();
            next();
        });
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        byte[] copy = value.clone();
        main.post(() -> {
            if (callback != null) callback.onNotify(copy, characteristic.getService().getUuid(), characteristic.getUuid(), this);
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        onCharacteristicChanged(g, characteristic, characteristic.getValue());
    }
}
