/*
 * Parses device replies, given as hex text with bytes separated by spaces, into result objects.
 * Every method uppercases the reply and asks BaseSupport.isPackageDataFinish for a DataPackage. If
 * the package is incomplete, it returns the new object as it stands. The version parsers join
 * bytes into a dotted string, and the sync parser compares the whole frame to a constant. The
 * record parsers require a fixed reply code at token 4, read the item code at token 5 and decode
 * the remaining fields from hex, tagging each reading with Units.UNIT_MMOL_L. No state is kept
 * between calls.
 */
package com.calrofen.ble.bz.cmd.ext.eg01;

import com.calrofen.ble.base.model.report.BzTestResult;
import com.calrofen.ble.base.model.response.BzDeviceInfo;
import com.calrofen.ble.base.model.response.BzItemDetailInfo;
import com.calrofen.ble.base.model.response.BzTestResultList;
import com.calrofen.ble.bz.constant.Units;
import com.calrofen.ble.bz.constant.eg01.DataPackage;
import com.calrofen.ble.bz.constant.TestItem;
import com.calrofen.ble.bz.support.BaseSupport;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Dev300Response {

    /** 查询软件版本 **/
    public static BzDeviceInfo resolveSoftwareVersion(String resoponseString){
        BzDeviceInfo bzDeviceInfo = new BzDeviceInfo();
        String responseCmdStr = resoponseString.toUpperCase();
        // The reply is uppercased before BaseSupport.isPackageDataFinish receives it; the parsers
        // below compare reply codes such as 0E in uppercase.
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        // On an incomplete package, setSoftwareVersion is never called on the returned object.
        if(!dataPackage.getPackageFinished()) {
            return  bzDeviceInfo;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        // Each token is one two-digit byte only if bytes are separated by single spaces, so index
        // i then means byte i of the package data.
        String[] temStr = responseCmdStr.split(" ");

        String softWareVersion = "";
        int tempNum = 0;
        //6~length-5
        for(int i=6;i< temStr.length-5;i++){
            tempNum = Integer.valueOf(temStr[i], 16);
            if(!softWareVersion.equals("")){
                softWareVersion += ".";
            }
            softWareVersion += Integer.valueOf(temStr[i], 16);
        }
        bzDeviceInfo.setSoftwareVersion(softWareVersion);
        return bzDeviceInfo;
    }

    /** 查询硬件版本 **/
    public static BzDeviceInfo resolveHardVersion(String resoponseString){
        // Follows the same steps as resolveSoftwareVersion but stores the dotted result with
        // setHardVersion.
        BzDeviceInfo bzDeviceInfo = new BzDeviceInfo();
        String responseCmdStr = resoponseString.toUpperCase();
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzDeviceInfo;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] temStr = responseCmdStr.split(" ");

        String hardVersion = "";
        int tempNum = 0;
        //6~length-5
        for(int i=6;i< temStr.length-5;i++){
            tempNum = Integer.valueOf(temStr[i], 16);
            if(!hardVersion.equals("")){
                hardVersion += ".";
            }
            hardVersion += Integer.valueOf(temStr[i], 16);
        }
        bzDeviceInfo.setHardVersion(hardVersion);
        return bzDeviceInfo;
    }

    /** 同步时间结果 **/
    public static String syncDeviceDataResult(String resoponseString){
        String responseCmdStr = resoponseString.toUpperCase();
        // Any reply other than the exact success frame, including an incomplete package, yields
        // the string fail.
        String result = "fail";//同步失败
        //包完整
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return result;
        }
        // Compares the full uppercased reply with spaces removed, not the package data, against
        // one fixed frame; extra bytes or any other value count as failure.
        if("EB90000A0860010001EE0D0A".equalsIgnoreCase(responseCmdStr.replace(" ",""))){
            return "时间同步成功";
        }
        return result;
    }


    /** 通过数据块位置，查询区块历史数据 **/
    public static BzItemDetailInfo resolveItemDataByItemAndId(String resoponseString) {
        // Model 0 and its label are set before any check, so even an incomplete or rejected reply
        // comes back marked as ordinary test data.
        BzItemDetailInfo bzItemDetailInfo = new BzItemDetailInfo();
        bzItemDetailInfo.setModel(0);
        bzItemDetailInfo.setBzModel("普通测试数据");

        String responseCmdStr = resoponseString.toUpperCase();
        //包完整
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzItemDetailInfo;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] temStr = responseCmdStr.split(" ");
        //判断是历史数据
        if(!"03".equals(temStr[4])){
            return  bzItemDetailInfo;
        }
        // Token 5 is parsed in base 10, unlike the other fields, so 02 gives item 2; the resulting
        // item drives the item-2 branch below.
        TestItem testItem = TestItem.getTestItem(Integer.valueOf(temStr[5]));
        bzItemDetailInfo.setItem(testItem.getItem());
        bzItemDetailInfo.setBzItem(testItem.getBzItem());
        //data total
        int dataTotal = Integer.valueOf(temStr[6]+temStr[7], 16);
        //data id
        int dataId = Integer.valueOf(temStr[8]+temStr[9], 16);
        bzItemDetailInfo.setDataId(dataId);

        // A reply of exactly 15 tokens carries no record. The count from tokens 6 and 7 is then
        // stored in other with the label data total, and no date or value is set. Those two tokens
        // form a big-endian 16-bit number, so 00 0C gives 12.
        if(temStr.length==15){//无数据返回长度
            bzItemDetailInfo.setOther(dataTotal);
            bzItemDetailInfo.setBzOther("data total");
            return  bzItemDetailInfo;
        }

        // The year spans tokens 10 and 11, and month, day, hour and minute take one token each.
        // For example, 07 E8 03 05 09 1E gives 2024-03-05 09:30:00; seconds are always 00 and the
        // other fields are zero-padded to two digits.
        int year = Integer.valueOf(temStr[10]+temStr[11], 16);
        int month =  Integer.valueOf(temStr[12], 16);
        int day = Integer.valueOf(temStr[13], 16);
        int hour = Integer.valueOf(temStr[14], 16);
        int minute = Integer.valueOf(temStr[15], 16);
        String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";
        bzItemDetailInfo.setDateTime(dateTime);

        // The reading is in tenths, so 00 4B is 75 and is shown as 7.5. DecimalFormat rounds to
        // one decimal using the default locale's symbols.
        int dataValue = Integer.valueOf(temStr[16]+temStr[17], 16);
        String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);

        bzItemDetailInfo.setDataValue(dataValueStr);
        bzItemDetailInfo.setUnit(Units.UNIT_MMOL_L.getIndex());
        bzItemDetailInfo.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());

        // Only item 2 carries an extra result byte, here at token 18, which
        // BaseSupport.getItemBzOther turns into text; for other items, other and its label are
        // left unset.
        if(testItem.getItem() == 2){
            int other = Integer.valueOf(temStr[18], 16);
            String bzOTher = BaseSupport.getItemBzOther(testItem.getItem(),other);
            bzItemDetailInfo.setOther(other);
            bzItemDetailInfo.setBzOther(bzOTher);
        }

        return bzItemDetailInfo;
    }


    /** 通过数据块起止位置，批量查询区块历史数据 **/
    public static BzTestResultList resolveBatchQueryHisDataFromStartIdToEndId(String resoponseString){
        // The inner list is set only when the package passes every check and the count is above
        // zero, or when the item matches no case; otherwise the object is returned untouched.
        BzTestResultList bzTestResultList = new BzTestResultList();
        String responseCmdStr = resoponseString.toUpperCase();
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzTestResultList;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] temStr = responseCmdStr.split(" ");
        //判断是历史数据
        if(!"14".equals(temStr[4])){
            return  bzTestResultList;
        }
        TestItem testItem = TestItem.getTestItem(Integer.valueOf(temStr[5]));
        //data total
        int dataTotal = Integer.valueOf(temStr[6], 16);

        // Here the record count is a single byte at token 6, unlike the two-byte totals in the
        // single-record replies.
        if(dataTotal<=0){//没有数据
            return  bzTestResultList;
        }
        List<BzItemDetailInfo> list = new ArrayList<>();
        // The offsets below count hex characters of this space-free text. The first 7 bytes (14
        // characters) are the header up to the count, and the records follow back to back.
        responseCmdStr = responseCmdStr.replace(" ","");
        // Record length depends on the item: 22 characters for item 2 and 20 for items 3, 4 and 7.
        // Any other item matches no case and yields an empty list.
        switch (testItem.getItem()){
            case 2:
                int index = 1;
                int dataLen = 22;
                //数据块从第14个字符开始
                int start = 14;
                // Reads exactly dataTotal records, so the text must hold at least 14 + dataTotal ×
                // 22 characters. For example, two records span characters 14–36 and 36–58; a
                // shorter reply makes substring throw StringIndexOutOfBoundsException.
                while(index<=dataTotal){
                    int end =  start+dataLen;
                    String dataStr = responseCmdStr.substring(start,end);
                    BzItemDetailInfo bzItemDetailInfo = new BzItemDetailInfo();
                    // Each record holds the id in 4 characters and the year in 4, then month, day,
                    // hour and minute in 2 each, the value in 4 as tenths and finally the result
                    // byte.
                    int dataId = Integer.valueOf(dataStr.substring(0,4), 16);
                    int year = Integer.valueOf(dataStr.substring(4,8), 16);
                    int month = Integer.valueOf(dataStr.substring(8,10), 16);
                    int day = Integer.valueOf(dataStr.substring(10,12), 16);
                    int hour = Integer.valueOf(dataStr.substring(12,14), 16);
                    int minute = Integer.valueOf(dataStr.substring(14,16), 16);
                    String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";

                    // Dividing by 10f gives one implied decimal place, so 00C8 (200) becomes 20.0.
                    int dataValue = Integer.valueOf(dataStr.substring(16,20), 16);
                    String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);
                    //结果描述
                    int other = Integer.valueOf(dataStr.substring(20,22), 16);
                    String bzOTher = BaseSupport.getItemBzOther(testItem.getItem(),other);

                    bzItemDetailInfo.setDataId(dataId);
                    bzItemDetailInfo.setDateTime(dateTime);
                    bzItemDetailInfo.setDataValue(dataValueStr);
                    bzItemDetailInfo.setUnit(Units.UNIT_MMOL_L.getIndex());
                    bzItemDetailInfo.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());

                    bzItemDetailInfo.setItem(testItem.getItem());
                    bzItemDetailInfo.setBzItem(testItem.getBzItem());

                    bzItemDetailInfo.setOther(other);
                    bzItemDetailInfo.setBzOther(bzOTher);
                    //为普通数据
                    bzItemDetailInfo.setModel(0);
                    bzItemDetailInfo.setBzModel("普通测试数据");
                    list.add(bzItemDetailInfo);
                    index++;
                    start = end;
                }
                break;
            case 3:
            case 4:
            case 7:
                // index, dataLen and start are declared in case 2 and only reused here, so they
                // must be assigned again before this loop runs.
                index = 1;
                // These records use the same layout without the trailing result byte, so other is
                // never set for these items.
                dataLen = 20;
                //数据块从第14个字符开始
                start = 14;
                while(index<=dataTotal){
                    int end =  start+dataLen;
                    String dataStr = responseCmdStr.substring(start,end);
                    BzItemDetailInfo bzItemDetailInfo = new BzItemDetailInfo();
                    int dataId = Integer.valueOf(dataStr.substring(0,4), 16);
                    int year = Integer.valueOf(dataStr.substring(4,8), 16);
                    int month = Integer.valueOf(dataStr.substring(8,10), 16);
                    int day = Integer.valueOf(dataStr.substring(10,12), 16);
                    int hour = Integer.valueOf(dataStr.substring(12,14), 16);
                    int minute = Integer.valueOf(dataStr.substring(14,16), 16);
                    String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";

                    int dataValue = Integer.valueOf(dataStr.substring(16,20), 16);
                    String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);

                    bzItemDetailInfo.setDataId(dataId);
                    bzItemDetailInfo.setDateTime(dateTime);
                    bzItemDetailInfo.setDataValue(dataValueStr);
                    bzItemDetailInfo.setUnit(Units.UNIT_MMOL_L.getIndex());
                    bzItemDetailInfo.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());

                    bzItemDetailInfo.setItem(testItem.getItem());
                    bzItemDetailInfo.setBzItem(testItem.getBzItem());
                    //为普通数据
                    bzItemDetailInfo.setModel(0);
                    bzItemDetailInfo.setBzModel("普通测试数据");
                    list.add(bzItemDetailInfo);
                    index++;
                    start = end;
                }
                break;
        }
        // An unmatched item still sets an empty list here, unlike the zero-count case, which
        // returns before any list is set.
        bzTestResultList.setTestDatalist(list);
        return bzTestResultList;
    }


    /** 通过数据块位置，查询历史数据 **/
    public static BzItemDetailInfo resolveHisDataFromStartIdToEndId(String resoponseString) {
        BzItemDetailInfo bzItemDetailInfo = new BzItemDetailInfo();
        bzItemDetailInfo.setModel(0);
        bzItemDetailInfo.setBzModel("普通测试数据");

        String responseCmdStr = resoponseString.toUpperCase();
        //包完整
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzItemDetailInfo;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] temStr = responseCmdStr.split(" ");
        //判断是历史数据
        if(!"05".equals(temStr[4])){
            return  bzItemDetailInfo;
        }
        // This reply has no total field and no empty case. The id sits at tokens 6–7, the date at
        // 8–13, the value at 14–15 and item 2's result byte at 16.
        TestItem testItem = TestItem.getTestItem(Integer.valueOf(temStr[5]));
        bzItemDetailInfo.setItem(testItem.getItem());
        bzItemDetailInfo.setBzItem(testItem.getBzItem());
        //data id
        int dataId = Integer.valueOf(temStr[6]+temStr[7], 16);
        bzItemDetailInfo.setDataId(dataId);

        int year = Integer.valueOf(temStr[8]+temStr[9], 16);
        int month =  Integer.valueOf(temStr[10], 16);
        int day = Integer.valueOf(temStr[11], 16);
        int hour = Integer.valueOf(temStr[12], 16);
        int minute = Integer.valueOf(temStr[13], 16);
        String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";
        bzItemDetailInfo.setDateTime(dateTime);

        int dataValue = Integer.valueOf(temStr[14]+temStr[15], 16);
        String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);

        bzItemDetailInfo.setDataValue(dataValueStr);
        bzItemDetailInfo.setUnit(Units.UNIT_MMOL_L.getIndex());
        bzItemDetailInfo.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());

        if(testItem.getItem() == 2){
            int other = Integer.valueOf(temStr[16], 16);
            String bzOTher = BaseSupport.getItemBzOther(testItem.getItem(),other);
            bzItemDetailInfo.setOther(other);
            bzItemDetailInfo.setBzOther(bzOTher);
        }

        return bzItemDetailInfo;
    }

    /** 通过数据块起止位置，查询质控历史数据 **/
    public static BzItemDetailInfo resolveQCHisDataFromStartIdToEndId(String resoponseString) {
        // Model 1 with the quality-control label is set up front. The body reads the same token
        // layout as resolveHisDataFromStartIdToEndId but accepts reply code 0E instead of 05.
        BzItemDetailInfo bzItemDetailInfo = new BzItemDetailInfo();
        bzItemDetailInfo.setModel(1);
        bzItemDetailInfo.setBzModel("质控测试数据");

        String responseCmdStr = resoponseString.toUpperCase();
        //包完整
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzItemDetailInfo;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] temStr = responseCmdStr.split(" ");
        //判断是历史数据
        if(!"0E".equals(temStr[4])){
            return  bzItemDetailInfo;
        }
        TestItem testItem = TestItem.getTestItem(Integer.valueOf(temStr[5]));
        bzItemDetailInfo.setItem(testItem.getItem());
        bzItemDetailInfo.setBzItem(testItem.getBzItem());
        //data id
        int dataId = Integer.valueOf(temStr[6]+temStr[7], 16);
        bzItemDetailInfo.setDataId(dataId);

        int year = Integer.valueOf(temStr[8]+temStr[9], 16);
        int month =  Integer.valueOf(temStr[10], 16);
        int day = Integer.valueOf(temStr[11], 16);
        int hour = Integer.valueOf(temStr[12], 16);
        int minute = Integer.valueOf(temStr[13], 16);
        String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";
        bzItemDetailInfo.setDateTime(dateTime);

        int dataValue = Integer.valueOf(temStr[14]+temStr[15], 16);
        String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);

        bzItemDetailInfo.setDataValue(dataValueStr);
        bzItemDetailInfo.setUnit(Units.UNIT_MMOL_L.getIndex());
        bzItemDetailInfo.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());

        if(testItem.getItem() == 2){
            int other = Integer.valueOf(temStr[16], 16);
            String bzOTher = BaseSupport.getItemBzOther(testItem.getItem(),other);
            bzItemDetailInfo.setOther(other);
            bzItemDetailInfo.setBzOther(bzOTher);
        }

        return bzItemDetailInfo;
    }

    /** 通过数据块id，查询质控数据块 **/
    public static BzItemDetailInfo resolveQCdataById(String resoponseString) {
        // The layout matches resolveItemDataByItemAndId, with the total at tokens 6–7, the id at
        // 8–9 and the 15-token empty case. However, the reply code must be 11 and the object is
        // marked model 1.
        BzItemDetailInfo bzItemDetailInfo = new BzItemDetailInfo();
        bzItemDetailInfo.setModel(1);
        bzItemDetailInfo.setBzModel("质控测试数据");

        String responseCmdStr = resoponseString.toUpperCase();
        //包完整
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzItemDetailInfo;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] temStr = responseCmdStr.split(" ");
        //判断是质控数据
        if(!"11".equals(temStr[4])){
            return  bzItemDetailInfo;
        }
        TestItem testItem = TestItem.getTestItem(Integer.valueOf(temStr[5]));
        bzItemDetailInfo.setItem(testItem.getItem());
        bzItemDetailInfo.setBzItem(testItem.getBzItem());
        //data id
        int dataId = Integer.valueOf(temStr[8]+temStr[9], 16);
        bzItemDetailInfo.setDataId(dataId);
        //data total
        int dataTotal = Integer.valueOf(temStr[6]+temStr[7], 16);

        if(temStr.length==15){//无数据返回长度
            bzItemDetailInfo.setOther(dataTotal);
            bzItemDetailInfo.setBzOther("data total");
            return  bzItemDetailInfo;
        }

        int year = Integer.valueOf(temStr[10]+temStr[11], 16);
        int month =  Integer.valueOf(temStr[12], 16);
        int day = Integer.valueOf(temStr[13], 16);
        int hour = Integer.valueOf(temStr[14], 16);
        int minute = Integer.valueOf(temStr[15], 16);
        String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";
        bzItemDetailInfo.setDateTime(dateTime);

        int dataValue = Integer.valueOf(temStr[16]+temStr[17], 16);
        String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);

        bzItemDetailInfo.setDataValue(dataValueStr);
        bzItemDetailInfo.setUnit(Units.UNIT_MMOL_L.getIndex());
        bzItemDetailInfo.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());

        if(testItem.getItem() == 2){
            int other = Integer.valueOf(temStr[18], 16);
            String bzOTher = BaseSupport.getItemBzOther(testItem.getItem(),other);
            bzItemDetailInfo.setOther(other);
            bzItemDetailInfo.setBzOther(bzOTher);
        }

        return bzItemDetailInfo;
    }

    //解析返回质控测试数据
    public static BzTestResult resolveQCTestData(String resoponseString){
        // Accepts reply code 12 and reads the same token layout as the 05 reply, filling a
        // BzTestResult instead.
        BzTestResult bzTestResult = new BzTestResult();
        String responseCmdStr = resoponseString.toUpperCase();
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzTestResult;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] data = responseCmdStr.split(" ");
        // The model is set only after the package check, so an incomplete reply returns an object
        // with no model, unlike the BzItemDetailInfo parsers above.
        bzTestResult.setModel(1);
        bzTestResult.setBzModel("质控测试数据");

        //返回码不为12
        if(!"12".equals(data[4])){
            return bzTestResult;
        }
        TestItem testItem = TestItem.getTestItem(Integer.valueOf(data[5]));
        bzTestResult.setItem(testItem.getItem());
        bzTestResult.setBzItem(testItem.getBzItem());


        //data id
        int dataId = Integer.valueOf(data[6]+data[7], 16);
        bzTestResult.setDataId(dataId);

        int year = Integer.valueOf(data[8]+data[9], 16);
        int month =  Integer.valueOf(data[10], 16);
        int day = Integer.valueOf(data[11], 16);
        int hour = Integer.valueOf(data[12], 16);
        int minute = Integer.valueOf(data[13], 16);
        String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";
        bzTestResult.setDateTime(dateTime);

        int dataValue = Integer.valueOf(data[14]+data[15], 16);
        String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);

        bzTestResult.setDataValue(dataValueStr);
        // Only item 2 reads the result byte at token 16; the unit is set afterwards for every
        // item.
        if(testItem.getItem() == 2){
            int other = Integer.valueOf(data[16], 16);
            String bzOTher = BaseSupport.getItemBzOther(testItem.getItem(),other);
            bzTestResult.setOther(other);
            bzTestResult.setBzOther(bzOTher);
        }
        bzTestResult.setUnit(Units.UNIT_MMOL_L.getIndex());
        bzTestResult.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());
        return bzTestResult;
    }

    //解析返回测试数据
    public static BzTestResult resolveTestData(String resoponseString){
        // Works like resolveQCTestData but requires reply code 06 and marks the result as model 0
        // once the package is complete.
        BzTestResult bzTestResult = new BzTestResult();
        String responseCmdStr = resoponseString.toUpperCase();
        DataPackage dataPackage = BaseSupport.isPackageDataFinish(responseCmdStr);
        if(!dataPackage.getPackageFinished()) {
            return  bzTestResult;//返回数据包不完整
        }
        //获取返回数据
        responseCmdStr = dataPackage.getBledata();
        String[] data = responseCmdStr.split(" ");
        bzTestResult.setModel(0);
        bzTestResult.setBzModel("普通测试数据");

        //返回码不为06
        if(!"06".equals(data[4])){
            return bzTestResult;
        }
        TestItem testItem = TestItem.getTestItem(Integer.valueOf(data[5]));
        bzTestResult.setItem(testItem.getItem());
        bzTestResult.setBzItem(testItem.getBzItem());


        //data id
        int dataId = Integer.valueOf(data[6]+data[7], 16);
        bzTestResult.setDataId(dataId);

        int year = Integer.valueOf(data[8]+data[9], 16);
        int month =  Integer.valueOf(data[10], 16);
        int day = Integer.valueOf(data[11], 16);
        int hour = Integer.valueOf(data[12], 16);
        int minute = Integer.valueOf(data[13], 16);
        String dateTime = year+"-"+String.format("%02d", month)+"-"+String.format("%02d", day)+" "+String.format("%02d", hour)+":"+String.format("%02d", minute)+":00";
        bzTestResult.setDateTime(dateTime);

        int dataValue = Integer.valueOf(data[14]+data[15], 16);
        String dataValueStr =new DecimalFormat("0.0").format(dataValue/10f);
        bzTestResult.setDataValue(dataValueStr);
        bzTestResult.setUnit(Units.UNIT_MMOL_L.getIndex());
        bzTestResult.setBzUnit(Units.UNIT_MMOL_L.getBzUnit());

        if(testItem.getItem() == 2){
            int other = Integer.valueOf(data[16], 16);
            String bzOTher = BaseSupport.getItemBzOther(testItem.getItem(),other);
            bzTestResult.setOther(other);
            bzTestResult.setBzOther(bzOTher);
        }
        return bzTestResult;
    }
}
