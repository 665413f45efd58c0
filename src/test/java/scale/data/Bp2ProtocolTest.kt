/*
 * Checks the BP2W parsers and builders against byte arrays put together field by field with the
 * library's int helpers (2- and 4-byte values). Read-only payloads are checked by value. Config,
 * Wi-Fi, server, user and setting records are parsed and then written back, so both directions are
 * tested. The last tests build command frames and parse them with Packet, and build time frames
 * under fixed default time zones, which are restored afterwards.
 */
package scale.data

import ble.packet.CommandPacketBuilder
import ble.packet.FrameBuilder
import ble.packet.Packet
import ble.packet.SequencedCommands
import ble.packet.TimeSyncCommands
import com.lepu.blepro.utils.CrcUtil
import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.int4ByteArray
import com.lepu.blepro.utils.toUInt
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The BP2W parsers and builders, fed bytes laid out as the device sends them. */
@RunWith(RobolectricTestRunner::class)
class Bp2ProtocolTest {

    private fun deviceInfoBytes(): ByteArray {
        // Sixty zero bytes with only the fields the assertions read filled in.
        val b = ByteArray(60)
        b[0] = 'A'.code.toByte()
        byteArrayOf(4, 3, 2, 1).copyInto(b, 1)
        // 0x34, 0x12 at offsets 20 and 21 read as the little-endian 0x1234, i.e. deviceType 4660.
        byteArrayOf(0x34, 0x12).copyInto(b, 20)
        2023.int2ByteArray().copyInto(b, 24)
        // Year 2023 at 24, then month, day, hour, minute and second at 26 to 30, checked as
        // "16:35:19 Jul 31, 2023".
        byteArrayOf(7, 31, 16, 35, 19).copyInto(b, 26)
        // The 9 here equals the length of the serial written at offset 38.
        b[37] = 9
        "23B100042".toByteArray().copyInto(b, 38)
        return b
    }

    @Test
    fun deviceInfoGivesSerialVersionsAndTime() {
        val info = DeviceInfo(deviceInfoBytes(), "BP2W")
        assertEquals("23B100042", info.sn)
        assertEquals("1.2.3.4", info.fmVersion)
        assertTrue(info.toString(), info.toString().contains("16:35:19 Jul 31, 2023"))
        assertEquals("23B100042", DeviceInfo2("BP2W", "", deviceInfoBytes()).serialNum)
        assertTrue(DeviceInfo2("BP2W", "", deviceInfoBytes()).toString().contains("deviceType=4660"))
    }

    @Test
    fun realTimePayloads() {
        // Pressure 12000 is read back as 120 and pulse 72 as 72; the two single bytes around pulse
        // feed the deflate flag.
        val bpIng = BpIngData(byteArrayOf(0) + 12000.int2ByteArray() + byteArrayOf(1) + 72.int2ByteArray() + byteArrayOf(1))
        assertEquals(120, bpIng.pressure)
        assertEquals(72, bpIng.pulseRate)
        assertTrue(bpIng.isDeflate)
        // Five 2-byte values follow the leading byte and a zero; the final byte is the code, so
        // the fields come out as 121, 79, 93, 66 and 2.
        val bpResult = BpResult(byteArrayOf(1) + 0.int2ByteArray() + 121.int2ByteArray() + 79.int2ByteArray() +
                93.int2ByteArray() + 66.int2ByteArray() + byteArrayOf(2))
        assertEquals(listOf(121, 79, 93, 66, 2), listOf(bpResult.sys, bpResult.dia, bpResult.mean, bpResult.pr, bpResult.code))
        // A 4-byte duration of 12, a 4-byte 2 that reads as lead-off, and a 2-byte heart rate of
        // 75.
        val ecgIng = EcgIngData(12.int4ByteArray() + 2.int4ByteArray() + 75.int2ByteArray())
        assertEquals(12, ecgIng.duration)
        assertTrue(ecgIng.isLeadOff)
        assertEquals(75, ecgIng.hr)
        // Diagnosis bits all zero read as regular rhythm; the qtc is the fourth 2-byte field, 410.
        val ecgResult = EcgResult(0.int4ByteArray() + 71.int2ByteArray() + 90.int2ByteArray() + 1.int2ByteArray() + 410.int2ByteArray())
        assertEquals("Regular ECG rhythm", ecgResult.diagnosis.resultMess)
        assertEquals(410, ecgResult.qtc)
        // Diagnosis bytes all set to -1 must not read as regular.
        assertFalse(EcgResult(ByteArray(4) { -1 } + ByteArray(8)).diagnosis.isRegular)
    }

    @Test
    fun bpFileListReadsEachRecord() {
        // A fixed epoch second shifted by the default zone's raw offset, so the stored time is
        // that instant in local terms.
        val time = 1690821319L + TimeZone.getDefault().rawOffset / 1000
        // Each record is 4+4+2+2+1+2+2+2+3+15 = 37 bytes: time, uid 3, mode 1, systolic,
        // diastolic, pulse 68 and a result byte.
        fun record(sys: Int, dia: Int, result: Int) = time.toInt().int4ByteArray() + 3.int4ByteArray() + byteArrayOf(1, 0) +
                0.int2ByteArray() + byteArrayOf(0) + sys.int2ByteArray() + dia.int2ByteArray() + 95.int2ByteArray() +
                byteArrayOf(68, result.toByte(), 0) + ByteArray(15)
        // A 10-byte header, two records and 5 trailing bytes; the trailing bytes are too short to
        // be a third record.
        val list = BpFileList(ByteArray(10) + record(130, 85, 1) + record(118, 76, 2) + ByteArray(5))
        assertEquals(2, list.records.size)
        assertEquals(listOf(118, 76, 68, 3, 1), list.records[1].let { listOf(it.sys, it.dia, it.pr, it.uid, it.mode) })
        // Result 1 reads as irregular without movement; result 2 reads as movement.
        assertTrue(list.records[0].isIrregular && !list.records[0].isMovement)
        assertTrue(list.records[1].isMovement)
        assertEquals(14, list.records[0].fileName.length)
    }

    @Test
    fun configRoundTrip() {
        // Forty bytes: 1 at offset 24 turns the beep on, 7 at offset 26 is the volume.
        val config = Bp2Config(ByteArray(24) + byteArrayOf(1, 0, 7) + ByteArray(13))
        assertTrue(config.isBeepSwitch)
        assertEquals(7, config.volume)
        config.volume = 3
        config.isBeepSwitch = false
        // Reparsing dataBytes proves the setters wrote back into the bytes.
        val again = Bp2Config(config.dataBytes)
        assertEquals(3, again.volume)
        assertFalse(again.isBeepSwitch)
    }

    @Test
    fun wifiAndServerRecordsRoundTrip() {
        val wifi = Bp2Wifi().apply {
            state = 2; ssid = "home"; ssidLen = 4; type = 1; rssi = -60; pwd = "secret"; macAddr = "A1B2C3D4E5F6"
            ipAddr = "192.0.2.7"; ipLen = 9; netmaskAddr = "255.255.255.0"; netmaskLen = 13; gatewayAddr = "192.0.2.1"; gatewayLen = 9
        }
        // The leading zero byte is skipped by passing start offset 1.
        val read = Bp2Wifi(1, byteArrayOf(0) + wifi.toBytes())
        assertEquals(listOf("home", "secret", "A1B2C3D4E5F6", "192.0.2.7", "192.0.2.1"),
            listOf(read.ssid, read.pwd, read.macAddr, read.ipAddr, read.gatewayAddr))
        assertEquals(-60, read.rssi)
        // parsedLength counts exactly the bytes written, so a caller can step past the record.
        assertEquals(wifi.toBytes().size, read.parsedLength)
        val server = Bp2wServer().apply { addrType = 1; addr = "host.example"; port = 7100 }
        // Built from its own dataBytes at offset 0; address and port must survive the round trip.
        val readServer = Bp2wServer(0, server.dataBytes)
        assertEquals("host.example", readServer.addr)
        assertEquals(7100, readServer.port)
    }

    @Test
    fun userRecordRoundTrip() {
        // 4+4+32+32+2+2+2+2+1+11 = 92 bytes; the names are zero-padded to 32.
        val bytes = 9527.int4ByteArray() + 12.int4ByteArray() + "Ann".toByteArray().copyOf(32) + "Lee".toByteArray().copyOf(32) +
                1990.int2ByteArray() + byteArrayOf(5, 17) + 1750.int2ByteArray() + 655.int2ByteArray() + byteArrayOf(1) + ByteArray(11)
        assertEquals(92, bytes.size)
        // Writing back must give the exact same 92 bytes.
        assertArrayEquals(bytes, device.protocol.UserInfo(bytes).toBytes())
    }

    @Test
    fun settingsWriteTheSwitchTheyRead() {
        val bytes = byteArrayOf(1, 30)
        assertArrayEquals(bytes, device.protocol.HrDetect(bytes).toBytes())
        assertArrayEquals(bytes, device.protocol.OxyThreshold(bytes).toBytes())
        val handRaise = byteArrayOf(1, 7, 0, 22, 30)
        assertArrayEquals(handRaise, device.protocol.HandRaiseSetting(handRaise).toBytes())
        // Twenty-four zero bytes, then the eight setting bytes the setting reads and writes back.
        val measure = ByteArray(24) + byteArrayOf(1, 30, 0, 0, 1, 15, 0, 0)
        assertArrayEquals(measure, device.protocol.MeasureSetting(measure).toBytes())
    }

    @Test
    fun a5FrameCarriesOpLengthPayloadAndCrc() {
        val frame = SequencedCommands.frameOp3WithValue(9)
        assertEquals(0xA5.toByte(), frame[0])
        // The frame's last byte must equal the CRC-8 the library computes for the frame.
        assertEquals(CrcUtil.calCRC8(frame), frame.last())
        val packet = Packet(frame)
        assertEquals(3, packet.kind)
        assertEquals(1, packet.length)
        assertArrayEquals(byteArrayOf(9), packet.payload)
        // 0x01020304 travels as 4, 3, 2, 1, lowest byte first.
        assertArrayEquals(byteArrayOf(4, 3, 2, 1), Packet(SequencedCommands.frameOp243WithValue(0x01020304)).payload)
        // The flag value must change the payload, or true and false could not be told apart.
        assertFalse(Packet(SequencedCommands.frameOp51Flag(true)).payload.contentEquals(Packet(SequencedCommands.frameOp51Flag(false)).payload))
    }

    /** Time frames carry the phone's time, and its zone's offset in 15-minute steps (sign in the top bit) whatever the zone's name. */
    @Test
    fun timeFramesCarryTheTimeAndZone() {
        val default = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            // Kolkata is UTC+5:30, i.e. 330 minutes or 22 steps of 15, stored as 0 and 22 in bytes
            // 8 and 9.
            assertEquals(listOf<Byte>(0, 22), CommandPacketBuilder.buildTimeSync(1, 2, 3, 4, 0).slice(8..9))
            TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"))
            // Bogota is UTC-5, i.e. 20 steps, so byte 6 is 20 with the sign bit 0x80 set.
            assertEquals((0x80 or 20).toByte(), TimeSyncCommands.buildTimeSyncFrame(2024, 3, 9, 10, 30, 0)[6])
        } finally {
            // The default zone is process-wide, so it is restored even if an assertion fails.
            TimeZone.setDefault(default)
        }
        val frame = FrameBuilder.buildTimeRequest()
        assertEquals(7.toByte(), frame[3])
        // Bytes 4 and 5 of the request carry the current year, compared with the year TimeData
        // takes from now.
        assertEquals(TimeData(java.util.Date()).year, frame.copyOfRange(4, 6).toUInt())
    }
}
