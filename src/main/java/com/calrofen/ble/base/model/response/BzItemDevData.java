/*
 * Extends the detailed test record with eight extra device readings as public fields: seven ints
 * and the String CODE. It adds no behavior beyond plain accessors. Its toString prints its own
 * readings first and then every inherited field, reading them directly because the parent declares
 * them public.
 */
package com.calrofen.ble.base.model.response;

public class BzItemDevData extends BzItemDetailInfo{
    /**
     * 体温，体温，血温仪才有的数据
     */
    public int temperature;//体温
    /**
     * DC法阻抗平均值
     */
    public int DC_avr;
    /**
     * 体液法阻抗
     */
    public int DC_T;
    /**
     * 组成法血细胞比容
     */
    public int HCT;
    /**
     * DC法血细胞比容
     */
    public int DC_HCT;
    /**
     * 体液含量
     */
    public String CODE;
    /**
     * 阻抗
     */
    public int Z;
    /**
     * 尿PH
     */
    public int PH;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public int getDC_avr() {
        return DC_avr;
    }

    public void setDC_avr(int DC_avr) {
        this.DC_avr = DC_avr;
    }

    public int getDC_HCT() {
        return DC_HCT;
    }

    public void setDC_HCT(int DC_HCT) {
        this.DC_HCT = DC_HCT;
    }

    public int getDC_T() {
        return DC_T;
    }

    public void setDC_T(int DC_T) {
        this.DC_T = DC_T;
    }

    public int getHCT() {
        return HCT;
    }

    public void setHCT(int HCT) {
        this.HCT = HCT;
    }

    public int getPH() {
        return PH;
    }

    public void setPH(int PH) {
        this.PH = PH;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getZ() {
        return Z;
    }

    /**
     * No this. is needed because the parameter is lowercase z, and Java names are case sensitive,
     * so Z here is the field.
     */
    public void setZ(int z) {
        Z = z;
    }

    @Override
    public String toString() {
        // The parent's toString is not called, so a field later added to BzItemDetailInfo shows up
        // here only if it is also listed in this method.
        return "BzItemDevData{" +
                "temperature=" + temperature +
                ", DC_avr=" + DC_avr +
                ", DC_T=" + DC_T +
                ", HCT=" + HCT +
                ", DC_HCT=" + DC_HCT +
                ", CODE='" + CODE + '\'' +
                ", Z=" + Z +
                ", PH=" + PH +
                ", userId=" + userId +
                ", model=" + model +
                ", bzModel='" + bzModel + '\'' +
                ", item=" + item +
                ", unit=" + unit +
                ", bzUnit='" + bzUnit + '\'' +
                ", bzItem='" + bzItem + '\'' +
                ", dataId=" + dataId +
                ", dateTime='" + dateTime + '\'' +
                ", dataValue='" + dataValue + '\'' +
                ", other=" + other +
                ", bzOther='" + bzOther + '\'' +
                '}';
    }
}
