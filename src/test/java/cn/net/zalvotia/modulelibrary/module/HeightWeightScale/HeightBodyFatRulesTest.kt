/*
 * Checks the scale protocol helpers and the body-fat computation. It checks frame's first bytes
 * and its CRC, then whether the notification parser rebuilds frames that arrive split or joined
 * and drops one whose last byte was altered. Finally it checks how getBodyFatData reacts to the
 * second argument and to the impedance.
 */
package cn.net.zalvotia.modulelibrary.module.HeightWeightScale

import cn.net.zalvotia.modulelibrary.module.utils.ZalvotiaBleConfig
import com.pingwang.bluetoothlib.device.BleDevice
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The scale frame rules and the body-fat computation's branches. */
class HeightBodyFatRulesTest {

    @Test
    fun frameCarriesCommandLengthAndXmodemCrc() {
        val frame = HeightBodyFatBleUntils.frame(0x02, byteArrayOf(1))
        assertEquals(listOf(0x5A, 0x23, 0x02, 0x02, 1, 1), frame.take(6).map { it.toInt() and 0xFF })
        // The ASCII digits 1 to 9 are the standard check input for CRC-16/XMODEM, whose check
        // value is 0x31C3.
        assertEquals(0x31C3, HeightBodyFatBleUntils.crc16("123456789".toByteArray(), 9))
    }

    @Test
    fun parserCutsFramesAndDropsBadOnes() {
        val calls = ArrayList<String>()
        HeightBodyFatBleData.init(BleDevice(null))
        // A dynamic proxy implements every callback method by recording its name and arguments, so
        // the assertion at the end sees each callback that fired, in order.
        HeightBodyFatBleData.getInstance().setOnHeightBodyFatDataCallback(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HeightBodyFatBleData.OnHeightBodyFatDataCallback::class.java)) { _, m, args ->
                calls += m.name + args.orEmpty().toList()
                null
            } as HeightBodyFatBleData.OnHeightBodyFatDataCallback
        )
        // Payload bytes 0x02, 0xD4 are read big-endian as 724, the third value in the expected
        // onWeight call.
        val weight = HeightBodyFatBleUntils.frame(HeightBodyFatBleUntils.CMD_WEIGHT, byteArrayOf(1, 1, 0x02, 0xD4.toByte(), 1, 0))
        val finish = HeightBodyFatBleUntils.frame(HeightBodyFatBleUntils.CMD_FINISH, byteArrayOf(1))
        val data = HeightBodyFatBleData.getInstance()
        // A stray leading byte, then only the first six bytes of the weight frame: the parser has
        // to skip the byte and keep the partial frame until the rest arrives.
        data.onNotifyData(byteArrayOf(0x11) + weight.copyOfRange(0, 6), 0)
        data.onNotifyData(weight.copyOfRange(6, weight.size) + finish, 0)
        // Raising the last byte breaks this finish frame's check, so it yields no second onFinish.
        data.onNotifyData(finish.copyOf().also { it[it.size - 1] = (it.last() + 1).toByte() }, 0)
        assertEquals(listOf("onWeight[1, 1, 724, 1, 0]", "onFinish[1]"), calls)
    }

    @Test
    fun bodyFatBranches() {
        val man = ZalvotiaBleConfig.getBodyFatData(0, 1, 30, 72.4, 175, 500)
        val woman = ZalvotiaBleConfig.getBodyFatData(0, 2, 30, 72.4, 175, 500)
        // The two calls differ only in the second argument, so equal BMI shows that argument does
        // not enter it.
        assertEquals(man.bmi, woman.bmi, 0.0)
        assertTrue(woman.bfr > man.bfr)
        // Zero impedance takes another path: the fat rate differs from the 500 case but stays
        // within 3.0 to 60.0, and the metabolic rate stays above 1000.
        val noImpedance = ZalvotiaBleConfig.getBodyFatData(0, 1, 30, 72.4, 175, 0)
        assertNotEquals(man.bfr, noImpedance.bfr)
        assertTrue(noImpedance.bfr in 3.0..60.0 && noImpedance.bmr > 1000)
        val lowImpedance = ZalvotiaBleConfig.getBodyFatData(0, 1, 30, 72.4, 175, 400)
        assertTrue(lowImpedance.bfr < man.bfr)
    }
}
