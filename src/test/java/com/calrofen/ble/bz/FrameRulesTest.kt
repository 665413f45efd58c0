/*
 * Checks the EG frame helpers against literal hex frames. A built request must be a whole frame.
 * The parsers must accept a reply only when its length field, checksum and reply code all fit.
 */
package com.calrofen.ble.bz

import com.calrofen.ble.base.utils.HexUtil
import com.calrofen.ble.bz.cmd.common.RequestSupport
import com.calrofen.ble.bz.cmd.common.ResponseSupport
import com.calrofen.ble.bz.constant.TestItem
import com.calrofen.ble.bz.constant.TestModel
import com.calrofen.ble.bz.support.BaseSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The EG frame rules: header, length, checksum, tail, and the reply code a parser accepts. */
class FrameRulesTest {
    /**
     * An 18-byte reply: the length field 0x10 is the frame size less 2, 01 F5 is the checksum
     * before the 0D 0A tail, and 00 03 is the count the first parser assertion reads as 3.
     */
    private val total = "EB 90 00 10 03 60 01 00 00 01 00 02 00 03 01 F5 0D 0A"

    @Test
    fun requestsAreWholeFrames() {
        val request = HexUtil.formatHexString(RequestSupport.queryDeviceDataTotal(1, TestModel.COMMON_TEST_MODEL, TestItem.GLU), true)
        assertEquals("EB 90 00 0E 03 60 01 00 00 01 00 02 01 F0 0D 0A", request)
        assertTrue(BaseSupport.isPackageDataEnd(request))
    }

    @Test
    fun parserTakesOnlyWholeRightFrames() {
        assertEquals(3, ResponseSupport.resolveString2BzItemTotalInfo(total).total)
        assertFalse(BaseSupport.isPackageDataEnd(total.replace("01 F5", "01 F6")))
        assertFalse(BaseSupport.isPackageDataEnd(total.replace("00 10 03", "00 11 03")))
        // The first 29 characters hold only ten bytes, so no whole frame is seen and the total
        // falls back to 0.
        assertEquals(0, ResponseSupport.resolveString2BzItemTotalInfo(total.substring(0, 29)).total)
        // The reply code 03 is not the one the cycles parser accepts, so it yields no item.
        assertNull(ResponseSupport.resolveString2BzItemCyclesResult(total).bzItem)
    }
}
