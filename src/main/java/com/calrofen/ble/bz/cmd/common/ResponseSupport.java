/*
 * Turns a device response, given as a string of hex byte tokens separated by spaces, into a filled
 * response model object. Every public static method follows the same sequence. It upper-cases the
 * input, checks it with BaseSupport.isPackageDataEnd, splits it into tokens and checks the command
 * code with BaseSupport.verifyCmdCode. It then lets BaseSupport.resoleCommonResponse fill the
 * shared fields, including msg, and reads payload tokens by fixed index from position 8 onward. If
 * either check fails, the method returns the newly constructed object with nothing set, not null.
 * Several methods read only part of the payload unless msg is 0. The methods keep no shared state.
 */
package com.calrofen.ble.bz.cmd.common;

import com.calrofen.ble.base.model.response.BzDeleteItemAllDataResult;
import com.calrofen.ble.base.model.response.BzDeviceConfigResult;
import com.calrofen.ble.base.model.response.BzDeviceInfo;
import com.calrofen.ble.base.model.response.BzItemCyclesResult;
import com.calrofen.ble.base.model.response.BzItemDetailInfo;
import com.calrofen.ble.base.model.response.BzItemDevData;
import com.calrofen.ble.base.model.response.BzItemTotalInfo;
import com.calrofen.ble.base.model.response.BzTestResultList;
import com.calrofen.ble.base.model.response.BzUserInfo;
import com.calrofen.ble.bz.constant.DeviceInfoSupportList;
import com.calrofen.ble.bz.constant.Units;
import com.calrofen.ble.bz.constant.UserNickName;
import com.calrofen.ble.bz.support.BaseSupport;
import com.calrofen.ble.base.utils.HexUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static parsers, one per response type; each returns a new object and changes nothing
 * else.
 */
public class ResponseSupport {

    /**
     * 解析 删除 用户指定测试项目所有数据 结果通知
     * @return
     */
    public static BzDeleteItemAllDataResult resolveString2BzDeleteItemAllDataResult(String inputStr){
        // This unfilled object is what the caller gets back when either check below fails.
        BzDeleteItemAllDataResult result = new BzDeleteItemAllDataResult();
        // Upper-casing happens before the check and the split, so every token read later is
        // upper-case hex text.
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        // Splitting on a single space relies on exactly one space between byte tokens, so each
        // array slot holds one hex byte at a fixed position.
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 7)) {
            return result;
        }

        // 解析通用部分。并赋值返回结构体
        result = (BzDeleteItemAllDataResult)BaseSupport.resoleCommonResponse(data, result);

        // 结构体中的内容部分
        Integer userId = Integer.valueOf(data[8] + data[9], 16); // 保存的用户号
        // The user number is two tokens joined before parsing, so the first token is the high
        // byte: "01" and "2C" give "012C", which is 300. Mode and item are one token each. This
        // parser reads them whatever msg holds.
        Integer model = Integer.valueOf(data[10], 16); // 模式
        // Only mode 0 gets the normal-data label; any other value, not just 1, gets the
        // quality-control label.
        String bzModel = model == 0 ? "普通测试数据" : "质控测试数据"; // 模式 汉字描述
        Integer item = Integer.valueOf(data[11], 16); // 测试项目
        // The item number is kept next to its display text from BaseSupport.getBzItem, so callers
        // can use either.
        String bzItem = BaseSupport.getBzItem(item); // 测试项目 - 汉字
        result.setUserId(userId);
        result.setModel(model);
        result.setBzModel(bzModel);
        result.setItem(item);
        result.setBzItem(bzItem);
        return result;
    }

    /**
     * 解析 设置设备时间就返回
     * @param inputStr
     * @return
     */
    public static BzDeviceConfigResult resolveString2BzDeviceConfigResult(String inputStr){
        BzDeviceConfigResult result = new BzDeviceConfigResult();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 6)) {
            return result;
        }
        // 解析通用部分。并赋值返回结构体
        result = (BzDeviceConfigResult)BaseSupport.resoleCommonResponse(data, result);
        // Item 4 and its label are fixed here instead of read from the payload; no token after the
        // common part is read.
        result.setItem(4);
        result.setBzItem("设置设备时间");
        return result;
    }

    /**
     * 解析 请求设备指定信息
     *
     * @param inputStr
     * @return
     */
    public static BzDeviceInfo resolveString2BzDeviceInfo(String inputStr) {
        BzDeviceInfo result = new BzDeviceInfo();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if(!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }

        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if(!BaseSupport.verifyCmdCode(data, 2)) {
            return result;
        }
        // 解析通用部分。并赋值返回结构体
        result = (BzDeviceInfo)BaseSupport.resoleCommonResponse(data, result);

        // 结构体中的内容部分
        Integer infoType = Integer.valueOf(data[8], 16);
            // The info type in token 8 is stored whatever msg holds, and it chooses which single
            // field group below is filled. An info type outside 0 to 5 leaves only the common
            // fields and the type number set.
            result.setReqDeviceInfoType(infoType);// 信息类型
            switch (infoType) {
                case 0: // 请求设备类型和设备型号
                    result.setBzReqDeviceInfoType("请求设备类型和设备型号");
                    // Token 9 joined with token 10 gives the device id. If
                    // DeviceInfoSupportList.getDeviceInfo returns null for it, the four device
                    // fields stay unset.
                    if(result.getMsg() == 0) {
                        Integer devId = Integer.valueOf(data[9] + data[10], 16);
                        DeviceInfoSupportList devInfo = DeviceInfoSupportList.getDeviceInfo(devId);
                        if(devInfo !=null){
                            result.setDeviceType(devInfo.getDeviceType());
                            result.setBzDeviceType(devInfo.getBzDeviceType());
                            result.setDeviceModel(devInfo.getDeviceModel());
                            result.setBzDeviceModel(devInfo.getBzDeviceModel());
                        }
                    }
                    break;
                case 1: // 请求设备MAC
                    result.setBzReqDeviceInfoType("请求设备MAC");
                    if(result.getMsg() == 0) {
                        // The six MAC bytes are copied as hex text, not converted, and joined with
                        // colons; because of the earlier upper-casing they read like "A4:0B:…".
                        String mac = data[9] + ":" + data[10] + ":" + data[11] + ":" + data[12] + ":" + data[13] + ":" + data[14];
                        result.setDeviceMac(mac);
                    }
                    break;
                case 2: // 请求硬件版本
                    result.setBzReqDeviceInfoType("请求硬件版本");
                    if(result.getMsg() == 0) {
                        // Each version part is converted from hex to decimal, so tokens "0A", "01"
                        // and "03" give "10.1.3".
                        String hardVersion = Integer.valueOf(data[9],16) + "." + Integer.valueOf(data[10],16) + "." + Integer.valueOf(data[11],16);
                        result.setHardVersion(hardVersion);
                    }
                    break;
                case 3: // 请求软件版本
                    result.setBzReqDeviceInfoType("请求软件版本");
                    if(result.getMsg() == 0) {
                        // Same conversion as the hardware version, but with four parts from tokens
                        // 9 to 12.
                        String softwareVersion = Integer.valueOf(data[9],16) + "." + Integer.valueOf(data[10],16) + "." + Integer.valueOf(data[11],16)+ "." + Integer.valueOf(data[12],16);
                        result.setSoftwareVersion(softwareVersion);
                    }
                    break;
                case 4: // 请求设备时间
                    result.setBzReqDeviceInfoType("请求设备时间");
                    if(result.getMsg() == 0) {
                        // The year is two tokens, and the other parts are one token each. "%02d"
                        // pads month, day and time parts to two digits, so month 3 becomes "03";
                        // the year is not padded.
                        Integer year = Integer.valueOf(data[9] + data[10], 16);
                        Integer month = Integer.valueOf(data[11], 16);
                        Integer day = Integer.valueOf(data[12], 16);
                        Integer hour = Integer.valueOf(data[13], 16);
                        Integer minute = Integer.valueOf(data[14], 16);
                        Integer second = Integer.valueOf(data[15], 16);
                        String devTime = year+"-"+String.format("%02d",month)+"-"+String.format("%02d",day)+" "+String.format("%02d",hour)+":"+String.format("%02d",minute)+":"+String.format("%02d",second);
                        result.setDeviceTime(devTime);
                    }
                    break;
                case 5: // 请求设备唯一标识符(SN)
                    result.setBzReqDeviceInfoType("请求设备唯一标识符(SN)");
                    // Unlike the other cases, the serial number is read whatever msg holds. Tokens
                    // from index 9 up to, but not including, the last four are joined and passed
                    // to HexUtil.fromHex; with 20 tokens that means indices 9 to 15.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 9; i < data.length - 4; i++) {
                        sb.append(data[i]);
                    }
                    result.setDeviceSn(HexUtil.fromHex(sb.toString()));
                    break;
                default:
                    break;
            }

        return result;
    }

    /**
     * 解析 指定用户指定测试项目共有多少组数据 结果通知
     * @return
     */
    public static BzItemCyclesResult resolveString2BzItemCyclesResult(String inputStr){
        BzItemCyclesResult result = new BzItemCyclesResult();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 8)) {
            return result;
        }

        // 解析通用部分。并赋值返回结构体
        result = (BzItemCyclesResult)BaseSupport.resoleCommonResponse(data, result);

        // 结构体中的内容部分
        Integer userId = Integer.valueOf(data[8] + data[9], 16); // 保存的用户号
        Integer model = Integer.valueOf(data[10], 16); // 模式
        String bzModel = model == 0 ? "普通测试数据" : "质控测试数据"; // 模式 汉字描述
        Integer item = Integer.valueOf(data[11], 16); // 测试项目
        String bzItem = BaseSupport.getBzItem(item); // 测试项目 - 汉字
        result.setUserId(userId);
        result.setModel(model);
        result.setBzModel(bzModel);
        result.setItem(item);
        result.setBzItem(bzItem);
        // User, mode and item are set in every case, but the count in tokens 12 and 13 is read
        // only when msg is 0.
        if(result.getMsg() == 0) {
            Integer cycles = Integer.valueOf(data[12] + data[13], 16); // 该用户该测试项目共有多少组数据
            result.setCycles(cycles);
        }

        return result;
    }

    /**
     * 解析 请求 指定用户指定测试项目数据 结果通知
     * @return
     */
    public static BzItemDetailInfo resolveString2BzItemDetailInfo(String inputStr){
        BzItemDetailInfo result = new BzItemDetailInfo();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 4)) {
            return result;
        }
        // 解析通用部分。并赋值返回结构体
        result = (BzItemDetailInfo)BaseSupport.resoleCommonResponse(data, result);

        // 结构体中的内容部分
        Integer userId = Integer.valueOf(data[8] + data[9], 16); // 保存的用户号
        result.setUserId(userId);
        Integer model = Integer.valueOf(data[10], 16); // 模式
        String bzModel = model == 0 ? "普通测试数据" : "质控测试数据"; // 模式 汉字描述
        result.setModel(model);
        result.setBzModel(bzModel);
        Integer item = Integer.valueOf(data[11], 16); // 测试项目
        String bzItem = BaseSupport.getBzItem(item); // 测试项目 - 汉字
        result.setItem(item);
        result.setBzItem(bzItem);
        Integer unit = Integer.valueOf(data[12]);
        Units units = Units.getUnit(unit);
        result.setUnit(unit);
        result.setBzUnit(units.getBzUnit());
        // The record number sits in tokens 13 and 14, after the unit token at 12, and is read
        // whatever msg holds.
        Integer dataId = Integer.valueOf(data[13] + data[14], 16); // 数据序号
        result.setDataId(dataId);

        if(result.getMsg() == 0) {
            // The timestamp takes tokens 15 to 21, with a two-token year; it is formatted the same
            // way as in the device-time case.
            int year = Integer.valueOf(data[15] + data[16], 16);
            int month = Integer.valueOf(data[17], 16);
            int day = Integer.valueOf(data[18], 16);
            int hour = Integer.valueOf(data[19], 16);
            int min = Integer.valueOf(data[20], 16);
            int sec = Integer.valueOf(data[21], 16);
            String time = year+"-"+
                    String.format("%02d",month)+"-"+
                    String.format("%02d",day)+" "+
                    String.format("%02d",hour)+":"+
                    String.format("%02d",min)+":"+
                    String.format("%02d",sec);
            result.setDateTime(time);
            // The two-token reading is divided by 10 and formatted with one decimal place, so "01"
            // and "2C" (300) give "30.0".
            DecimalFormat df = new DecimalFormat("0.0");
            Integer value = Integer.valueOf(data[22] + data[23], 16);
            result.setDataValue(df.format((float)value/10));
            // Token 24 is a code whose meaning depends on the item, so BaseSupport.getItemBzOther
            // gets both values to build its label.
            Integer other = Integer.valueOf(data[24], 16);
            String bzOther = BaseSupport.getItemBzOther(item,other);
            result.setOther(other);
            result.setBzOther(bzOther);
        }

        return result;
    }

    /**
     *  解析 指定用户指定测试项目的设备数据 结果通知
     * @param inputStr
     * @return
     */
    public static BzItemDevData resolveString2BzItemDevData(String inputStr){
        BzItemDevData result = new BzItemDevData();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 10)) {
            return result;
        }
        // 解析通用部分。并赋值返回结构体
        result = (BzItemDevData)BaseSupport.resoleCommonResponse(data, result);

        // 结构体中的内容部分
        Integer userId = Integer.valueOf(data[8] + data[9], 16); // 保存的用户号
        result.setUserId(userId); // 保存的用户号
        Integer model = Integer.valueOf(data[10], 16); // 模式
        String bzModel = model == 0 ? "普通测试数据" : "质控测试数据"; // 模式 汉字描述
        result.setModel(model);
        result.setBzModel(bzModel);
        Integer item = Integer.valueOf(data[11], 16); // 测试项目
        String bzItem = BaseSupport.getBzItem(item); // 测试项目 - 汉字
        result.setItem(item);
        result.setBzItem(bzItem);
        // 以其他内容为空处理
        if(result.getMsg() != 0) {
            return result;
        }
        Integer dataId = Integer.valueOf(data[12] + data[13], 16); // 数据序号
        result.setDataId(dataId);

        // The timestamp takes tokens 14 to 20, one position earlier than in the detail parser,
        // because this layout has no unit token at 12.
        int year = Integer.valueOf(data[14] + data[15], 16);
        int month = Integer.valueOf(data[16], 16);
        int day = Integer.valueOf(data[17], 16);
        int hour = Integer.valueOf(data[18], 16);
        int min = Integer.valueOf(data[19], 16);
        int sec = Integer.valueOf(data[20], 16);
        String time = year+"-"+
                String.format("%02d",month)+"-"+
                String.format("%02d",day)+" "+
                String.format("%02d",hour)+":"+
                String.format("%02d",min)+":"+
                String.format("%02d",sec);
        result.setDateTime(time);
        // Measurement fields are read at fixed offsets from this index, and the layout depends on
        // the mode and on whether the item is 2 or 9.
        int pointer = 21;
        // 普通模式，项目 2 或 9
        if(result.getModel() == 0 && (result.getItem() == 2 || result.getItem() == 9)) {
            Integer temperature = Integer.valueOf(data[pointer] + data[pointer+1], 16);
            Integer dc_avr = Integer.valueOf(data[pointer+2] + data[pointer+3], 16);
            Integer dc_t = Integer.valueOf(data[pointer+4] + data[pointer+5], 16);
            Integer hct = Integer.valueOf(data[pointer+6] + data[pointer+7], 16);
            Integer dc_hct = Integer.valueOf(data[pointer+8] + data[pointer+9], 16);
            // The CODE field is three tokens turned into text by HexUtil.fromHex, not parsed as a
            // number.
            String code = HexUtil.fromHex(data[pointer+10] + data[pointer+11] + data[pointer+12]);
            Integer z = Integer.valueOf(data[pointer+13] + data[pointer+14], 16);
            Integer ph = Integer.valueOf(data[pointer+15] + data[pointer+16], 16);
            DecimalFormat df = new DecimalFormat("0.0");
            Integer value = Integer.valueOf(data[pointer+17] + data[pointer+18], 16);
            result.setTemperature(temperature);
            result.setDC_avr(dc_avr);
            result.setDC_T(dc_t);
            result.setHCT(hct);
            result.setDC_HCT(dc_hct);
            result.setCODE(code);
            result.setZ(z);
            result.setPH(ph);
            result.setDataValue(df.format((float)value/10));
            // The other code at token 40 is read only in this branch; the next branch has the same
            // layout without it.
            Integer other = Integer.valueOf(data[pointer+19], 16);
            String bzOther = BaseSupport.getItemBzOther(item,other);
            result.setOther(other);
            result.setBzOther(bzOther);
            return result;
        }
        // 普通模式，项目 2、9 以外
        if(result.getModel() == 0 && !(result.getItem() == 2 || result.getItem() == 9)) {
            Integer temperature = Integer.valueOf(data[pointer] + data[pointer+1], 16);
            Integer dc_avr = Integer.valueOf(data[pointer+2] + data[pointer+3], 16);
            Integer dc_t = Integer.valueOf(data[pointer+4] + data[pointer+5], 16);
            Integer hct = Integer.valueOf(data[pointer+6] + data[pointer+7], 16);
            Integer dc_hct = Integer.valueOf(data[pointer+8] + data[pointer+9], 16);
            String code = HexUtil.fromHex(data[pointer+10] + data[pointer+11] + data[pointer+12]);
            Integer z = Integer.valueOf(data[pointer+13] + data[pointer+14], 16);
            Integer ph = Integer.valueOf(data[pointer+15] + data[pointer+16], 16);
            DecimalFormat df = new DecimalFormat("0.0");
            Integer value = Integer.valueOf(data[pointer+17] + data[pointer+18], 16);
            result.setTemperature(temperature);
            result.setDC_avr(dc_avr);
            result.setDC_T(dc_t);
            result.setHCT(hct);
            result.setDC_HCT(dc_hct);
            result.setCODE(code);
            result.setZ(z);
            result.setPH(ph);
            result.setDataValue(df.format((float)value/10));
            return result;
        }

        // 质控模式，项目 2 或 9
        if(result.getModel() == 1 && (result.getItem() == 2 || result.getItem() == 9)) {
            Integer temperature = Integer.valueOf(data[pointer] + data[pointer+1], 16);
            Integer dc_avr = Integer.valueOf(data[pointer+2] + data[pointer+3], 16);
            Integer dc_t = Integer.valueOf(data[pointer+4] + data[pointer+5], 16);
            result.setTemperature(temperature);
            result.setDC_avr(dc_avr);
            result.setDC_T(dc_t);
            DecimalFormat df = new DecimalFormat("0.0");
            Integer value = Integer.valueOf(data[pointer+6] + data[pointer+7], 16);
            result.setDataValue(df.format((float)value/10));
            Integer other = Integer.valueOf(data[pointer+8], 16);
            String bzOther = BaseSupport.getItemBzOther(item,other);
            result.setOther(other);
            result.setBzOther(bzOther);
            return result;
        }
        // 质控模式，项目 2、9 以外
        if(result.getModel() == 1 && !(result.getItem() == 2 || result.getItem() == 9)) {
            Integer temperature = Integer.valueOf(data[pointer] + data[pointer+1], 16);
            Integer dc_avr = Integer.valueOf(data[pointer+2] + data[pointer+3], 16);
            Integer dc_t = Integer.valueOf(data[pointer+4] + data[pointer+5], 16);
            result.setTemperature(temperature);
            result.setDC_avr(dc_avr);
            result.setDC_T(dc_t);
            DecimalFormat df = new DecimalFormat("0.0");
            Integer value = Integer.valueOf(data[pointer+6] + data[pointer+7], 16);
            result.setDataValue(df.format((float)value/10));
            return result;
        }
        // Reached only when the mode is neither 0 nor 1. In that case the header, record number
        // and time are set, but no measurements.
        return result;
    }

    /**
     * 解析获取 指定用户指定测试项目测试次数 结果通知
     * @param inputStr
     * @return
     */
    public static BzItemTotalInfo resolveString2BzItemTotalInfo(String inputStr){
        BzItemTotalInfo result = new BzItemTotalInfo();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 3)) {
            return result;
        }
        // 解析通用部分。并赋值返回结构体
        result = (BzItemTotalInfo)BaseSupport.resoleCommonResponse(data, result);

        // 结构体中的内容部分
        Integer userId = Integer.valueOf(data[8] + data[9], 16); // 保存的用户号
        result.setUserId(userId);
        Integer model = Integer.valueOf(data[10], 16); // 模式
        String bzModel = model == 0 ? "普通测试数据" : "质控测试数据"; // 模式 汉字描述
        result.setModel(model);
        result.setBzModel(bzModel);
        Integer item = Integer.valueOf(data[11], 16); // 测试项目
        String bzItem = BaseSupport.getBzItem(item); // 测试项目 - 汉字
        result.setItem(item);
        result.setBzItem(bzItem);

        // The total in tokens 12 and 13 is set only when msg is 0; user, mode and item are set in
        // every case.
        if(result.getMsg() == 0) {
            Integer total = Integer.valueOf(data[12] + data[13], 16); // 该用户该测试项目共有多少组数据
            result.setTotal(total);
        }

        return result;
    }

    /**
     * 解析 请求一些测试数据 通知
     * @param inputStr
     * @return
     */
    public static BzTestResultList resolveString2BzTestResultList(String inputStr){
        BzTestResultList result = new BzTestResultList();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 5)) {
            return result;
        }
        // 解析通用部分。并赋值返回结构体
        result = (BzTestResultList)BaseSupport.resoleCommonResponse(data, result);

        // 结构体中的内容部分
        Integer userId = Integer.valueOf(data[8] + data[9], 16); // 保存的用户号
        Integer model = Integer.valueOf(data[10], 16); // 模式
        String bzModel = model == 0 ? "普通测试数据" : "质控测试数据"; // 模式 汉字描述
        Integer item = Integer.valueOf(data[11], 16); // 测试项目
        String bzItem = BaseSupport.getBzItem(item); // 测试项目 - 汉字
        // The unit text comes from Units.getUnit, and every entry in the list below gets it.
        Integer unit = Integer.valueOf(data[12], 16); // 单位
        String bzUnit = Units.getUnit(unit).getBzUnit(); // 项目单位-汉字
        // The first and last record numbers are set whatever msg holds, before the msg check.
        Integer dataId_first = Integer.valueOf(data[13] + data[14], 16); // 首个数据序号
        Integer dataId_end = Integer.valueOf(data[15] + data[16], 16); // 末位数据序号
        result.setFirstDataId(dataId_first);
        result.setEndDataId(dataId_end);
        // 以其他内容为空处理
        if(result.getMsg() != 0) {
            result.setTestDatalist(new ArrayList<>());
            return result;
        }
        // 跳转到解析测试数据，每 12 个字节为一组
        List<String[]> dataIdList = new ArrayList<>();
        // Starting with a zero-length array means the first boundary pass adds nothing. If the
        // range is empty, no array is ever added and the list stays empty.
        String[] tmp = new String[0];
        int a = 0;
        int pointer = 17;
        int dataLen = data.length;
        for (int i = pointer; i < dataLen - 4; i++) {
            // 项目 2、9 以外的数据分组
            if (a % 12 == 0 && item != 2 && item != 9) {
                if (tmp.length == 12) {
                    dataIdList.add(tmp);
                }
                tmp = new String[12];
                a = 0;
            }
            // 项目 2 或 9 的数据分组
            if (a % 12 == 0 && (item == 2 || item == 9)) {
                if (tmp.length == 12) {
                    dataIdList.add(tmp);
                }
                tmp = new String[12];
                a = 0;
            }
            // 数组赋值
            tmp[a] = data[i];
            a++;
        }
        // The array still being filled when the loop ends is added here, since the loop only
        // stores an array when the next one starts.
        if (tmp.length == 12) {
            dataIdList.add(tmp);
        }
        List<BzItemDetailInfo> dataIdResultList = new ArrayList<>();
        for (int j = 0; j < dataIdList.size(); j++) {
            String[] item_tmp = dataIdList.get(j);
            // Inside each record, tokens 0 and 1 hold the record number, 2 to 8 the timestamp, 9
            // and 10 the reading, and 11 the other code.
            int dataId = Integer.valueOf(item_tmp[0] + item_tmp[1], 16);
            int year = Integer.valueOf(item_tmp[2] + item_tmp[3], 16);
            int month = Integer.valueOf(item_tmp[4], 16);
            int day = Integer.valueOf(item_tmp[5], 16);
            int hour = Integer.valueOf(item_tmp[6], 16);
            int min = Integer.valueOf(item_tmp[7], 16);
            int sec = Integer.valueOf(item_tmp[8], 16);
            String time = year+"-"+
                    String.format("%02d",month)+"-"+
                    String.format("%02d",day)+" "+
                    String.format("%02d",hour)+":"+
                    String.format("%02d",min)+":"+
                    String.format("%02d",sec);
            DecimalFormat df = new DecimalFormat("0.0");
            Integer value = Integer.valueOf(item_tmp[9] + item_tmp[10], 16);

            // Each entry copies the list's mode, item and unit and adds its own record number,
            // time and reading; no user number is set on entries.
            BzItemDetailInfo rsi = new BzItemDetailInfo();
            rsi.setModel(model);
            rsi.setBzModel(bzModel);
            rsi.setItem(item);
            rsi.setBzItem(bzItem);
            rsi.setDataId(dataId);
            rsi.setDateTime(time);
            rsi.setDataValue(df.format((float)value/10));
            rsi.setUnit(unit);
            rsi.setBzUnit(bzUnit);
            // Token 11 is read as the other code only for items 2 and 9; for every other item it
            // is still in the record but ignored.
            if(item == 2 || item == 9) {
                Integer other = Integer.valueOf(item_tmp[11], 16);
                String bzOther = BaseSupport.getItemBzOther(item,other);
                rsi.setOther(other);
                rsi.setBzOther(bzOther);
            }
            dataIdResultList.add(rsi);
        }
        result.setTestDatalist(dataIdResultList);
        return result;
    }

    /**
     * 解析 用户连接通知
     * @return
     */
    public static BzUserInfo resolveString2BzUserInfo(String inputStr){
        BzUserInfo result = new BzUserInfo();
        inputStr = inputStr.toUpperCase();
        // 判断是否是完整的指令（包括头尾）
        if (!BaseSupport.isPackageDataEnd(inputStr)) {
            return result;
        }
        String[] data = inputStr.split(" ");
        // 判断是否是这个指令
        if (!BaseSupport.verifyCmdCode(data, 9)) {
            return result;
        }
        // 解析通用部分。并赋值返回结构体
        result = (BzUserInfo)BaseSupport.resoleCommonResponse(data, result);
        // A non-zero msg returns before the payload is read, so userId and total are only set
        // when msg is 0.
        if(result.getMsg() != 0) {
            return result;
        }

        // 结构体中的内容部分
        Integer userId = Integer.valueOf(data[8] + data[9], 16); // 保存的用户号
        Integer total = Integer.valueOf(data[10], 16); // 数据组数量
        result.setUserId(userId);
        result.setTotal(total);
        // A total of 0 returns right away with only the user number and total set; the profile
        // tokens 11 to 17 are not read.
        if(total == 0) {
            return result;
        }

        Integer userNo = Integer.valueOf(data[11], 16); // 用户编号
        Integer userName = Integer.valueOf(data[12], 16); // 用户昵称编号 详见UserNickName
        Integer sex = Integer.valueOf(data[13], 16); // 性别
        Integer race = Integer.valueOf(data[14], 16); // 种族
        // The birth year is two tokens and the month is one, both hex.
        Integer birthY = Integer.valueOf(data[15] + data[16], 16); // 出生年份
        Integer birthM = Integer.valueOf(data[17], 16); // 出生月份
        result.setUserNo(userNo);
        result.setUserName(userName);
        // The nickname text comes from UserNickName.getUserName, given the nickname code and the
        // fixed argument 5.
        result.setBzUserName(UserNickName.getUserName(userName, 5));
        result.setSex(sex);
        // Only sex value 1 gives "男"; every other value, including 0, gives "女".
        result.setBzSex(sex == 1 ? "男" : "女");
        result.setRace(race);
        // Only race value 1 gives "黑人"; every other value gives "其他人种".
        result.setBzRace(race == 1 ? "黑人" : "其他人种");
        // The birthday holds just year and month. The month is padded to two digits, so month 7
        // gives "-07", and the year is not padded.
        result.setBirthday(birthY + "-" + String.format("%02d", birthM));

        return result;
    }
}
