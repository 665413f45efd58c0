/*
 * Converts Android Bluetooth objects into Protos messages: scan results, devices, GATT services
 * with their characteristics and descriptors, property bitmasks and connection states. The from
 * overloads call one another, so a scan result embeds a device message, a service embeds its
 * converted characteristics and, recursively, its included services, and each characteristic
 * embeds its descriptors. Device, service, characteristic, descriptor and state messages each
 * carry the device address as their remote id. Raw advertising bytes go through
 * AdvertisementParser, while the ScanResult overload copies fields the platform ScanRecord has
 * already parsed.
 */
package com.calrofen.hmp.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.google.protobuf.ByteString;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProtoMaker {

    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Null or empty advertisementData leaves advertisement data unset instead of calling the
     * parser; a truncated section makes AdvertisementParser.parse throw
     * ArrayIndexOutOfBoundsException, which is not caught here and reaches the caller.
     */
    static Protos.ScanResult from(BluetoothDevice device,
                                  byte[] advertisementData, int rssi) {

        Protos.ScanResult.Builder result = Protos.ScanResult.newBuilder();
        result.setDevice(from(device));

        if (advertisementData != null && advertisementData.length > 0) {
            result.setAdvertisementData(AdvertisementParser.parse(advertisementData));
        }

        // Set RSSI
        result.setRssi(rssi);

        return result.build();
    }


    /**
     * Unlike the raw-bytes overload, this one always sets advertisement data, possibly empty; a
     * null scan record leaves every record-derived field at its default, so on API 26 and up only
     * connectable is filled besides device and RSSI.
     */
    static Protos.ScanResult from(BluetoothDevice device, ScanResult result) {
        Protos.ScanResult.Builder scanResult = Protos.ScanResult.newBuilder();
        scanResult.setDevice(from(device));

        Protos.AdvertisementData.Builder adv = Protos.AdvertisementData.newBuilder();

        ScanRecord record = result.getScanRecord();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            adv.setConnectable(result.isConnectable());
        } else {
            // isConnectable() is api >= 26. For older, we'll need to dig the bits ourselves.
            if (record != null) {
                // Tests bit 0x02 of the advertising flags: flags 0x06 gives 0x06 & 0x02 = 0x02, so
                // connectable is true, while flags 0x04 gives 0 and false; a null record on these
                // versions leaves connectable unset.
                adv.setConnectable((record.getAdvertiseFlags() & 0x02) > 0);
            }
        }

        if (record != null) {
            String localName = record.getDeviceName();
            if (localName != null) {
                adv.setLocalName(localName);
            }

            int txPowerLevel = record.getTxPowerLevel();
            // ScanRecord reports Integer.MIN_VALUE when the record has no Tx power field, so that
            // value means absent and the wrapper message stays unset.
            if (txPowerLevel != Integer.MIN_VALUE) {
                adv.setTxPowerLevel(Protos.Int32Value.newBuilder().setValue(txPowerLevel));
            }

            SparseArray<byte[]> mfgData = record.getManufacturerSpecificData();
            if (mfgData != null) {
                // Iterates the SparseArray by index; its keys are unique manufacturer ids, and
                // each value array is copied into a ByteString, so later changes to the platform
                // array do not reach the message.
                for (int i = 0; i < mfgData.size(); i++) {
                    int key = mfgData.keyAt(i);
                    byte[] value = mfgData.valueAt(i);
                    adv.putManufacturerData(key, ByteString.copyFrom(value));
                }
            }
            Map<ParcelUuid, byte[]> svcData = record.getServiceData();
            if (svcData != null) {
                for (Map.Entry<ParcelUuid, byte[]> entry : svcData.entrySet()) {
                    ParcelUuid k = entry.getKey();
                    byte[] v = entry.getValue();
                    // Keyed by the full UUID string from ParcelUuid, so a 16-bit service UUID
                    // appears in its expanded 128-bit form.
                    adv.putServiceData(k.getUuid().toString(), ByteString.copyFrom(v));
                }
            }

            List<ParcelUuid> uuids = record.getServiceUuids();
            if (uuids != null) {
                for (ParcelUuid puuid : uuids) {
                    adv.addServiceUuids(puuid.getUuid().toString());
                }
            }
        }

        scanResult.setRssi(result.getRssi());
        scanResult.setAdvertisementData(adv.build());

        return scanResult.build();
    }

    /**
     * getName can return null, in which case the name stays unset; any type value outside the
     * three known constants, such as DEVICE_TYPE_UNKNOWN, maps to UNKNOWN.
     */
    static Protos.BluetoothDevice from(BluetoothDevice d) {
        Protos.BluetoothDevice.Builder device = Protos.BluetoothDevice.newBuilder();

        // Set Id
        device.setRemoteId(d.getAddress());

        // Set name if available
        String name = d.getName();
        if (name != null) {
            device.setName(name);
        }

        // Set Type
        switch (d.getType()) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                device.setType(Protos.BluetoothDevice.Type.CLASSIC);
                break;
            case BluetoothDevice.DEVICE_TYPE_LE:
                device.setType(Protos.BluetoothDevice.Type.LE);
                break;
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                device.setType(Protos.BluetoothDevice.Type.DUAL);
                break;
            default:
                device.setType(Protos.BluetoothDevice.Type.UNKNOWN);
                break;
        }

        return device.build();
    }

    /**
     * Included services are converted by this same overload, so nesting in the GATT tree becomes
     * nesting in the message; the gatt handle is passed down only so characteristic conversion can
     * find the service that includes a secondary one.
     */
    static Protos.BluetoothService from(BluetoothDevice remote, BluetoothGattService s, BluetoothGatt mBluetoothGatt) {
        Protos.BluetoothService.Builder builder = Protos.BluetoothService.newBuilder();

        // remote id
        builder.setRemoteId(remote.getAddress());

        // service id
        builder.setUuid(s.getUuid().toString());

        // isPrimary
        builder.setIsPrimary(s.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);

        // characteristics
        for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
            builder.addCharacteristics(from(remote, c, mBluetoothGatt));
        }

        // included services
        for (BluetoothGattService s2 : s.getIncludedServices()) {
            builder.addIncludedServices(from(remote, s2, mBluetoothGatt));
        }

        return builder.build();
    }

    /**
     * Fills the service id from the characteristic's parent: a primary parent is used directly and
     * the method returns early; otherwise every service of the connection is scanned for one whose
     * included services contain the parent's UUID, which sets serviceUuid to the including service
     * and secondaryServiceUuid to the parent.
     */
    static Protos.BluetoothCharacteristic from(BluetoothDevice remote, BluetoothGattCharacteristic c, BluetoothGatt mBluetoothGatt) {
        Protos.BluetoothCharacteristic.Builder builder = Protos.BluetoothCharacteristic.newBuilder();

        // remote id
        builder.setRemoteId(remote.getAddress());

        // id
        builder.setUuid(c.getUuid().toString());

        // props
        builder.setProperties(ProtoMaker.from(c.getProperties()));

        // value
        if (c.getValue() != null) {
            builder.setValue(ByteString.copyFrom(c.getValue()));
        }

        // descriptors
        for (BluetoothGattDescriptor d : c.getDescriptors()) {
            builder.addDescriptors(from(remote, d));
        }

        // This is called on the Service.characteristics field,
        // so we know this parent will be a Service, not another Characteristic.
        if (c.getService().getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY) {
            builder.setServiceUuid(c.getService().getUuid().toString());
            return builder.build();
        }
        // The break leaves only the inner loop, so if several services include the same UUID, the
        // last match in getServices order is kept; with no match both ids stay unset.
        for (BluetoothGattService service : mBluetoothGatt.getServices()) {
            for (BluetoothGattService include : service.getIncludedServices()) {
                if (include.getUuid().equals(c.getService().getUuid())) {
                    builder.setServiceUuid(service.getUuid().toString());
                    builder.setSecondaryServiceUuid(include.getUuid().toString());
                    break;
                }
            }
        }
        return builder.build();
    }

    /**
     * Unlike characteristic conversion, the service id here is always the immediate parent
     * service's UUID, even when that service is secondary.
     */
    static Protos.BluetoothDescriptor from(BluetoothDevice remote, BluetoothGattDescriptor d) {
        Protos.BluetoothDescriptor.Builder builder = Protos.BluetoothDescriptor.newBuilder();

        // remote id
        builder.setRemoteId(remote.getAddress());

        // id
        builder.setUuid(d.getUuid().toString());

        // characteristic id
        builder.setCharacteristicUuid(d.getCharacteristic().getUuid().toString());

        // service id
        builder.setServiceUuid(d.getCharacteristic().getService().getUuid().toString());

        // value
        if (d.getValue() != null) {
            builder.setValue(ByteString.copyFrom(d.getValue()));
        }

        return builder.build();
    }

    /**
     * Each flag is an independent bit test: properties 0x12 (PROPERTY_READ 0x02 | PROPERTY_NOTIFY
     * 0x10) yields read and notify true and every other field false.
     */
    static Protos.CharacteristicProperties from(int properties) {
        Protos.CharacteristicProperties.Builder builder = Protos.CharacteristicProperties.newBuilder();


        builder.setBroadcast((properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST) != 0);
        builder.setRead((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
        builder.setWriteWithoutResponse((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0);
        builder.setWrite((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0);
        builder.setNotify((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
        builder.setIndicate((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0);
        builder.setAuthenticatedSignedWrites((properties & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) != 0);
        builder.setExtendedProperties((properties & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) != 0);

        // these properties are undocumented
        builder.setNotifyEncryptionRequired((properties & 0x100) != 0);
        // These raw bits sit above the platform constants, which end at 0x80; for example 0x310
        // sets notify, notifyEncryptionRequired and indicateEncryptionRequired.
        builder.setIndicateEncryptionRequired((properties & 0x200) != 0);

        return builder.build();
    }

    /**
     * A state outside the four platform constants matches no case and leaves state at the proto
     * default; the remote id is set after the switch, so it is present either way.
     */
    static Protos.DeviceStateResponse from(BluetoothDevice device, int state) {
        Protos.DeviceStateResponse.Builder builder = Protos.DeviceStateResponse.newBuilder();
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                builder.setState(Protos.DeviceStateResponse.BluetoothDeviceState.DISCONNECTED);
                break;
            case BluetoothProfile.STATE_CONNECTING:
                builder.setState(Protos.DeviceStateResponse.BluetoothDeviceState.CONNECTING);
                break;
            case BluetoothProfile.STATE_CONNECTED:
                builder.setState(Protos.DeviceStateResponse.BluetoothDeviceState.CONNECTED);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                builder.setState(Protos.DeviceStateResponse.BluetoothDeviceState.DISCONNECTING);
                break;
        }
        builder.setRemoteId(device.getAddress());
        return builder.build();
    }

}
