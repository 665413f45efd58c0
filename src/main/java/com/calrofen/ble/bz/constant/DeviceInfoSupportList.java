/*
 * Catalogues the device models the code recognises, each constant carrying a numeric device type,
 * a Chinese category label, a numeric model code and the model name as text. getDeviceInfo turns a
 * model code into its constant through a hand-written switch, and the getters then expose the four
 * values. Codes fall into one band per type: 1–30 for type 1, 301 for type 2, 351–352 for type 3,
 * 451–457 for type 4 and 501–528 for type 5. The constructor arguments and the switch hold the
 * same codes twice, so both must be edited together.
 */
package com.calrofen.ble.bz.constant;

/**
 * Declaration order is not the lookup key, because codes come from the third constructor argument;
 * ordinal() and values() positions therefore differ from model codes, e.g. SMB1 has ordinal 30 but
 * code 301.
 */
public enum DeviceInfoSupportList {
    //一机二用
    M221(1,"一机二用",1,"M221"),
    M222(1,"一机二用",2,"M222"),
    M212(1,"一机二用",3,"M212"),
    BTM230(1,"一机二用",4,"BTM230"),
    BTM231(1,"一机二用",5,"BTM231"),
    EN310(1,"一机二用",6,"EN310"),
    EN311(1,"一机二用",7,"EN311"),
    EN312(1,"一机二用",8,"EN312"),
    EN313(1,"一机二用",9,"EN313"),
    EN510(1,"一机二用",10,"EN510"),
    EN511(1,"一机二用",11,"EN511"),
    EN512(1,"一机二用",12,"EN512"),
    EN513(1,"一机二用",13,"EN513"),
    EN410(1,"一机二用",14,"EN410"),
    EN411(1,"一机二用",15,"EN411"),
    EN412(1,"一机二用",16,"EN412"),
    EN413(1,"一机二用",17,"EN413"),
    EN300(1,"一机二用",18,"EN300"),
    EN301(1,"一机二用",19,"EN301"),
    EN302(1,"一机二用",20,"EN302"),
    EN303(1,"一机二用",21,"EN303"),
    EN500(1,"一机二用",22,"EN500"),
    EN501(1,"一机二用",23,"EN501"),
    EN502(1,"一机二用",24,"EN502"),
    EN503(1,"一机二用",25,"EN503"),
    EN400(1,"一机二用",26,"EN400"),
    EN401(1,"一机二用",27,"EN401"),
    EN402(1,"一机二用",28,"EN402"),
    EN403(1,"一机二用",29,"EN403"),
    /**
     * M211 takes model code 30, the last in the type-1 band, even though its name sorts before
     * M212 (code 3).
     */
    M211(1,"一机二用",30,"M211"),
    //智能药盒
    SMB1(2,"智能药盒",301,"SMB1"),
    //多功能
    M510(3,"多功能",351,"M510"),
    /**
     * Type-3 codes start at 351, so 302–350 belong to no constant and getDeviceInfo returns null
     * for them.
     */
    M511(3,"多功能",352,"M511"),
    //手持式健康分析仪-段码屏 23111
    M421(4,"手持式健康分析仪-段码屏23111",451,"M421"),
    /**
     * Type-4 models use consecutive codes 451–457, with M431 following M424 at 455.
     */
    M422(4,"手持式健康分析仪-段码屏23111",452,"M422"),
    M423(4,"手持式健康分析仪-段码屏23111",453,"M423"),
    M424(4,"手持式健康分析仪-段码屏23111",454,"M424"),
    M431(4,"手持式健康分析仪-段码屏23111",455,"M431"),
    M432(4,"手持式健康分析仪-段码屏23111",456,"M432"),
    M433(4,"手持式健康分析仪-段码屏23111",457,"M433"),
    //手持式健康分析仪-触摸屏 20114
    M311(5,"手持式健康分析仪-触摸屏20114",501,"M311"),
    /**
     * Type-5 models take 501–528 in declaration order, so M3310 and M3311 sit at 518 and 519,
     * between M339 (517) and M341 (520).
     */
    M312(5,"手持式健康分析仪-触摸屏20114",502,"M312"),
    M313(5,"手持式健康分析仪-触摸屏20114",503,"M313"),
    M314(5,"手持式健康分析仪-触摸屏20114",504,"M314"),
    M315(5,"手持式健康分析仪-触摸屏20114",505,"M315"),
    M321(5,"手持式健康分析仪-触摸屏20114",506,"M321"),
    M322(5,"手持式健康分析仪-触摸屏20114",507,"M322"),
    M323(5,"手持式健康分析仪-触摸屏20114",508,"M323"),
    M331(5,"手持式健康分析仪-触摸屏20114",509,"M331"),
    M332(5,"手持式健康分析仪-触摸屏20114",510,"M332"),
    M333(5,"手持式健康分析仪-触摸屏20114",511,"M333"),
    M334(5,"手持式健康分析仪-触摸屏20114",512,"M334"),
    M335(5,"手持式健康分析仪-触摸屏20114",513,"M335"),
    M336(5,"手持式健康分析仪-触摸屏20114",514,"M336"),
    M337(5,"手持式健康分析仪-触摸屏20114",515,"M337"),
    M338(5,"手持式健康分析仪-触摸屏20114",516,"M338"),
    M339(5,"手持式健康分析仪-触摸屏20114",517,"M339"),
    M3310(5,"手持式健康分析仪-触摸屏20114",518,"M3310"),
    M3311(5,"手持式健康分析仪-触摸屏20114",519,"M3311"),
    M341(5,"手持式健康分析仪-触摸屏20114",520,"M341"),
    M342(5,"手持式健康分析仪-触摸屏20114",521,"M342"),
    M343(5,"手持式健康分析仪-触摸屏20114",522,"M343"),
    M344(5,"手持式健康分析仪-触摸屏20114",523,"M344"),
    M351(5,"手持式健康分析仪-触摸屏20114",524,"M351"),
    M352(5,"手持式健康分析仪-触摸屏20114",525,"M352"),
    M353(5,"手持式健康分析仪-触摸屏20114",526,"M353"),
    M354(5,"手持式健康分析仪-触摸屏20114",527,"M354"),
    /**
     * The semicolon ends the constant list; a model added here also needs its own case in
     * getDeviceInfo, or that lookup will never return it.
     */
    M355(5,"手持式健康分析仪-触摸屏20114",528,"M355");

    /**
     * Fields are not final and have public setters, and each constant is a single shared instance,
     * so a value changed through a setter is what every later caller of the getter sees.
     */
    private int deviceType;
    private String bzDeviceType;
    /**
     * Model code that getDeviceInfo uses as its key; each constant in the list has a distinct
     * value.
     */
    private int deviceModel;
    private String bzDeviceModel;

    /**
     * Argument order is type, type label, model code, model name; swapping the two ints would move
     * a model into another band without any error.
     */
    private DeviceInfoSupportList(int deviceType, String bzDeviceType, int deviceModel, String bzDeviceModel) {
        this.deviceType = deviceType;
        this.bzDeviceType = bzDeviceType;
        this.deviceModel = deviceModel;
        this.bzDeviceModel = bzDeviceModel;
    }

    /**
     * Maps a model code to its constant by matching literal case values. Example: 455 hits case
     * 455 and yields M431, whose getDeviceType() is 4 and getBzDeviceModel() is "M431". Callers
     * must check for null before calling a getter.
     */
    public static DeviceInfoSupportList getDeviceInfo(int deviceModel){
        DeviceInfoSupportList info = null;
        switch (deviceModel){
            case 1:
                info = DeviceInfoSupportList.M221;
                break;
            case 2:
                info = DeviceInfoSupportList.M222;
                break;
            case 3:
                info = DeviceInfoSupportList.M212;
                break;
            case 4:
                info = DeviceInfoSupportList.BTM230;
                break;
            case 5:
                info = DeviceInfoSupportList.BTM231;
                break;
            case 6:
                info = DeviceInfoSupportList.EN310;
                break;
            case 7:
                info = DeviceInfoSupportList.EN311;
                break;
            case 8:
                info = DeviceInfoSupportList.EN312;
                break;
            case 9:
                info = DeviceInfoSupportList.EN313;
                break;
            case 10:
                info = DeviceInfoSupportList.EN510;
                break;
            case 11:
                info = DeviceInfoSupportList.EN511;
                break;
            case 12:
                info = DeviceInfoSupportList.EN512;
                break;
            case 13:
                info = DeviceInfoSupportList.EN513;
                break;
            case 14:
                info = DeviceInfoSupportList.EN410;
                break;
            case 15:
                info = DeviceInfoSupportList.EN411;
                break;
            case 16:
                info = DeviceInfoSupportList.EN412;
                break;
            case 17:
                info = DeviceInfoSupportList.EN413;
                break;
            case 18:
                info = DeviceInfoSupportList.EN300;
                break;
            case 19:
                info = DeviceInfoSupportList.EN301;
                break;
            case 20:
                info = DeviceInfoSupportList.EN302;
                break;
            case 21:
                info = DeviceInfoSupportList.EN303;
                break;
            case 22:
                info = DeviceInfoSupportList.EN500;
                break;
            case 23:
                info = DeviceInfoSupportList.EN501;
                break;
            case 24:
                info = DeviceInfoSupportList.EN502;
                break;
            case 25:
                info = DeviceInfoSupportList.EN503;
                break;
            case 26:
                info = DeviceInfoSupportList.EN400;
                break;
            case 27:
                info = DeviceInfoSupportList.EN401;
                break;
            case 28:
                info = DeviceInfoSupportList.EN402;
                break;
            case 29:
                info = DeviceInfoSupportList.EN403;
                break;
            case 30:
                info = DeviceInfoSupportList.M211;
                break;
            case 301:
                info = DeviceInfoSupportList.SMB1;
                break;
            case 351:
                info = DeviceInfoSupportList.M510;
                break;
            case 352:
                info = DeviceInfoSupportList.M511;
                break;
            case 451:
                info = DeviceInfoSupportList.M421;
                break;
            case 452:
                info = DeviceInfoSupportList.M422;
                break;
            case 453:
                info = DeviceInfoSupportList.M423;
                break;
            case 454:
                info = DeviceInfoSupportList.M424;
                break;
            case 455:
                info = DeviceInfoSupportList.M431;
                break;
            case 456:
                info = DeviceInfoSupportList.M432;
                break;
            case 457:
                info = DeviceInfoSupportList.M433;
                break;
            case 501:
                info = DeviceInfoSupportList.M311;
                break;
            case 502:
                info = DeviceInfoSupportList.M312;
                break;
            case 503:
                info = DeviceInfoSupportList.M313;
                break;
            case 504:
                info = DeviceInfoSupportList.M314;
                break;
            case 505:
                info = DeviceInfoSupportList.M315;
                break;
            case 506:
                info = DeviceInfoSupportList.M321;
                break;
            case 507:
                info = DeviceInfoSupportList.M322;
                break;
            case 508:
                info = DeviceInfoSupportList.M323;
                break;
            case 509:
                info = DeviceInfoSupportList.M331;
                break;
            case 510:
                info = DeviceInfoSupportList.M332;
                break;
            case 511:
                info = DeviceInfoSupportList.M333;
                break;
            case 512:
                info = DeviceInfoSupportList.M334;
                break;
            case 513:
                info = DeviceInfoSupportList.M335;
                break;
            case 514:
                info = DeviceInfoSupportList.M336;
                break;
            case 515:
                info = DeviceInfoSupportList.M337;
                break;
            case 516:
                info = DeviceInfoSupportList.M338;
                break;
            case 517:
                info = DeviceInfoSupportList.M339;
                break;
            case 518:
                info = DeviceInfoSupportList.M3310;
                break;
            case 519:
                info = DeviceInfoSupportList.M3311;
                break;
            case 520:
                info = DeviceInfoSupportList.M341;
                break;
            case 521:
                info = DeviceInfoSupportList.M342;
                break;
            case 522:
                info = DeviceInfoSupportList.M343;
                break;
            case 523:
                info = DeviceInfoSupportList.M344;
                break;
            case 524:
                info = DeviceInfoSupportList.M351;
                break;
            case 525:
                info = DeviceInfoSupportList.M352;
                break;
            case 526:
                info = DeviceInfoSupportList.M353;
                break;
            case 527:
                info = DeviceInfoSupportList.M354;
                break;
            case 528:
                info = DeviceInfoSupportList.M355;
                break;
            // Codes with no case fall here and yield null, including 0, 31, the gaps 302–350 and
            // 458–500, and any negative value.
            default:
                info = null;
        }
        return info;
    }

    public String getBzDeviceModel() {
        return bzDeviceModel;
    }

    public String getBzDeviceType() {
        return bzDeviceType;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setBzDeviceModel(String bzDeviceModel) {
        this.bzDeviceModel = bzDeviceModel;
    }

    public void setBzDeviceType(String bzDeviceType) {
        this.bzDeviceType = bzDeviceType;
    }

    /**
     * Changing the code here only alters what getDeviceModel reports; getDeviceInfo keeps matching
     * its fixed case values.
     */
    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * getDeviceInfo never consults the type, so changing it here has no effect on which constant a
     * code finds.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
