/*
 * Builds the command frames sent to the device as byte arrays. Each method assembles a hex string
 * from a fixed prefix and, where needed, zero-padded hex fields and a closing byte. It then
 * appends CmdSupport.makeChecksum computed over that text, adds the 0D0A trailer and converts the
 * result with HexUtil.hexStringToBytes. The methods are static and share no state, so they can be
 * called in any order.
 */
package com.calrofen.ble.bz.cmd.ext.eg01;

import com.calrofen.ble.base.utils.HexUtil;
import com.calrofen.ble.bz.constant.TestItem;
import com.calrofen.ble.bz.support.CmdSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Dev300Request {

    /** 查询软件版本 **/
    public static byte[] querySoftwareVersion() {
        // The whole request is a fixed hex constant, and only the checksum and trailer are
        // appended, so every call returns the same bytes.
        String cmd = "EB900009025201";
        // The checksum is taken before 0D0A is appended, so the trailer is not covered by it; keep
        // this order when adding fields to any frame here.
        cmd += CmdSupport.makeChecksum(cmd);
        cmd += "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }

    /** 查询硬件版本 **/
    public static byte[] queryHardVersion() {
        // Uses the same framing as the software query; the two constants differ only in the byte
        // before the last, 51 here instead of 52.
        String cmd = "EB900009025101";
        cmd += CmdSupport.makeChecksum(cmd);
        cmd += "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }

    /** 时间同步 **/
    public static byte[] syncDeviceData(Date date) {
        String cmd = "EB90000F0760";
        // SimpleDateFormat formats in the JVM default time zone, so the device receives local
        // wall-clock time. A fresh instance per call avoids sharing this non-thread-safe class.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = df.format(date);
        String preFix = cmd;
        // Each part is turned from decimal text into hex and left-padded with zeros. For example,
        // year 2024 gives 7e8, padded to 07e8, month 3 gives 03 and minute 45 gives 2d. Seconds
        // are parsed by the format but never sent.
        String yearCmd = String.format("%4s", Integer.toHexString(Integer.valueOf(dateStr.substring(0,4)))).replace(" ", "0");
        String monthCmd = String.format("%2s", Integer.toHexString(Integer.valueOf(dateStr.substring(4,6)))).replace(" ", "0");
        String dayCmd = String.format("%2s", Integer.toHexString(Integer.valueOf(dateStr.substring(6,8)))).replace(" ", "0");
        String hourCmd = String.format("%2s", Integer.toHexString(Integer.valueOf(dateStr.substring(8,10)))).replace(" ", "0");
        String minCmd = String.format("%2s", Integer.toHexString(Integer.valueOf(dateStr.substring(10,12)))).replace(" ", "0");
        // The prefix, the six date bytes and a closing 01 form the text that the checksum covers.
        cmd = preFix + yearCmd + monthCmd + dayCmd + hourCmd + minCmd + "01";
        cmd += CmdSupport.makeChecksum(cmd);
        cmd += "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }


    /** 通过数据块位置，查询区块历史数据 **/
    public  static byte[] queryItemDataByItemAndId(TestItem testItem ,int id) {
        String cmd = "";
        String temp = "";

        //指令
        String cmdAdd = "EB90000B02";
        // The item code becomes two hex digits and the id four, so item 2 with id 10 gives 02 and
        // 000a. The id fills exactly four digits only for 0 to 65535; larger or negative values
        // change the frame length.
        String stripAdd = String.format("%2s", Integer.toHexString(testItem.getItem())).replace(" ", "0");
        String sampleAdd = String.format("%4s", Integer.toHexString(id)).replace(" ", "0");
        String no = "01";
        //生成指令
        temp = cmdAdd + stripAdd + sampleAdd + no;
        //校验位
        temp += CmdSupport.makeChecksum(temp);
        //包尾
        cmd = temp + "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }

    /** 通过数据块起止位置，批量查询区块历史数据 **/
    public  static byte[] batchQueryHisDataFromStartIdToEndId(TestItem testItem ,int startIndex,int endIndex) {
        String cmd = "";
        String temp = "";

        //指令
        String cmdAdd = "EB90000D13";
        // Start and end are both four-digit hex fields, so each must lie within 0 to 65535; for
        // example, 1 to 20 gives 0001 and 0014.
        String stripAdd = String.format("%2s", Integer.toHexString(testItem.getItem())).replace(" ", "0");
        String startCmd = String.format("%4s", Integer.toHexString(startIndex)).replace(" ", "0");
        String endCmd = String.format("%4s", Integer.toHexString(endIndex)).replace(" ", "0");
        String no = "00";
        //生成指令
        temp = cmdAdd + stripAdd + startCmd + endCmd + no;
        //校验位
        temp += CmdSupport.makeChecksum(temp);
        //包尾
        cmd = temp + "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }

    /** 通过数据块起止位置，查询历史数据 **/
    public  static byte[] queryHisDataFromStartIdToEndId(TestItem testItem ,int startIndex,int endIndex) {
        // Uses the same layout as the batch query (item, start, end, closing 00) but with command
        // byte 04 after the prefix.
        String cmd = "";
        String temp = "";

        //指令
        String cmdAdd = "EB90000D04";
        String stripAdd = String.format("%2s", Integer.toHexString(testItem.getItem())).replace(" ", "0");
        String startCmd = String.format("%4s", Integer.toHexString(startIndex)).replace(" ", "0");
        String endCmd = String.format("%4s", Integer.toHexString(endIndex)).replace(" ", "0");
        String no = "00";
        //生成指令
        temp = cmdAdd + stripAdd + startCmd + endCmd + no;
        //校验位
        temp += CmdSupport.makeChecksum(temp);
        //包尾
        cmd = temp + "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }

    /** 通过数据块起止位置，查询质控历史数据 **/
    public  static byte[] queryQCHisDataFromStartIdToEndId(TestItem testItem ,int startIndex,int endIndex) {
        // Uses the same field layout as queryHisDataFromStartIdToEndId, except for command byte 0D
        // and a closing 01 instead of 00.
        String cmd = "";
        String temp = "";

        //指令
        String cmdAdd = "EB90000D0D";
        String stripAdd = String.format("%2s", Integer.toHexString(testItem.getItem())).replace(" ", "0");
        String startCmd = String.format("%4s", Integer.toHexString(startIndex)).replace(" ", "0");
        String endCmd = String.format("%4s", Integer.toHexString(endIndex)).replace(" ", "0");
        String no = "01";
        //生成指令
        temp = cmdAdd + stripAdd + startCmd + endCmd + no;
        //校验位
        temp += CmdSupport.makeChecksum(temp);
        //包尾
        cmd = temp + "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }

    /** 通过数据块id，查询质控数据块 **/
    public  static byte[] queryQCdataById(TestItem testItem ,int id) {
        // Mirrors queryItemDataByItemAndId with command byte 10 in place of 02; item and id are
        // padded the same way.
        String cmd = "";
        String temp = "";

        //指令
        String cmdAdd = "EB90000B10";
        String stripAdd = String.format("%2s", Integer.toHexString(testItem.getItem())).replace(" ", "0");
        String sampleAdd = String.format("%4s", Integer.toHexString(id)).replace(" ", "0");
        String no = "01";
        //生成指令
        temp = cmdAdd + stripAdd + sampleAdd + no;
        //校验位
        temp += CmdSupport.makeChecksum(temp);
        //包尾
        cmd = temp + "0D0A";
        return HexUtil.hexStringToBytes(cmd);
    }

}
