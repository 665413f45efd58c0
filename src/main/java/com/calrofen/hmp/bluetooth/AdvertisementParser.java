package com.calrofen.hmp.bluetooth;

import com.google.protobuf.ByteString;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

class AdvertisementParser {
  // Parse AdvertisementData from a raw byte sequence
  static Protos.AdvertisementData parse(byte[] rawData) {
    // Reads the advertisement as read-only and little-endian, the byte order of multi-byte BLE
    // fields such as 16-bit UUIDs and manufacturer ids.
    ByteBuffer buff = ByteBuffer.wrap(rawData).asReadOnlyBuffer().order(ByteOrder.LITTLE_ENDIAN);

    Protos.AdvertisementData.Builder ad = Protos.AdvertisementData.newBuilder();

    // complete local name already parsed?
    boolean hasParsedLocalName = false;
    // Each section is [length][type][payload]. The loop stops at a zero length byte or once the
    // bytes run out.
    while(buff.hasRemaining()) {
      int sectionLength = buff.get() & 0xff;
      if(sectionLength == 0) { break; }
      // The length covers the type byte plus the payload. A section longer than the remaining
      // bytes is rejected rather than read partly.
      if(sectionLength > buff.remaining()) {
        throw new ArrayIndexOutOfBoundsException("Not enough data.");
      }
      int type = buff.get() & 0xff;

      // Drops the type byte so sectionLength is the payload size.
      sectionLength -= 1;
      switch (type) {
        case 0x08: /* Shortened Local Name */
        case 0x09: /* Complete Local Name */
          // A shortened name can be replaced by a later complete name. After a complete name,
          // every further name section is skipped.
          if(hasParsedLocalName) {
            ((Buffer) buff).position(buff.position() + sectionLength);
            break;
          }
          byte[] bytes = new byte[sectionLength];
          buff.get(bytes);
          try {
            ad.setLocalName(new String(bytes, "UTF-8"));
          } catch(UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
          }
          if(type == 0x09) { hasParsedLocalName = true; }

          break;
        case 0x0A: /* Tx Power Level */
          // Tx power is one signed byte, so values range from -128 to 127.
          ad.setTxPowerLevel(Protos.Int32Value.newBuilder().setValue(buff.get()));
          break;
        case 0x16: /* Service Data - 16-bit UUID */
        case 0x20: /* Service Data - 32-bit UUID */
        case 0x21: /* Service Data - 128-bit UUID */

          UUID uuid = null;

          if (type == 0x16 || type == 0x20) {
            long builder;

            if (type == 0x16) {
              builder = buff.getShort() & 0xffff;
              sectionLength -= 2;
            } else {
              builder = buff.getInt() & 0xffffffffL;
              sectionLength -= 4;
            }

            // Expands a 16- or 32-bit UUID onto the Bluetooth base UUID. For example, 0x180D
            // becomes 0000180d-0000-1000-8000-00805f9b34fb.
            uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", builder));
          } else {
            long lsb = buff.getLong();
            long msb = buff.getLong();
            uuid = new UUID(msb, lsb);

            sectionLength -= 16;
          }
          byte[] data = new byte[sectionLength];
          buff.get(data);
          ad.putServiceData(uuid.toString(), ByteString.copyFrom(data));
          break;
        case 0xFF: /* Manufacturer Specific Data */
          if (sectionLength < 2) {
            throw new ArrayIndexOutOfBoundsException("Not enough data for Manufacturer specific data.");
          }
          // Read as a signed short, so ids above 0x7FFF become negative keys.
          short manufacturerId = buff.getShort();
          sectionLength -= 2;

          // Manufacturer sections with no payload after the id are not stored.
          if (sectionLength > 0) {
            data = new byte[sectionLength];
            buff.get(data);

            ad.putManufacturerData(manufacturerId, ByteString.copyFrom(data));
          }
          break;
        default:
          // We do not add unsupported types to output protobuf
          ((Buffer) buff).position(buff.position() + sectionLength);
          break;
      }
    }

    return ad.build();
  }
}
