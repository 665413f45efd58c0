/*
 * Maps unit index codes 0–5 to their unit strings, and getUnit finds a constant by a linear scan
 * over all six.
 */
package com.calrofen.ble.bz.constant;

public enum Units {
    UNIT_MMOL_L(0,"mmol/L"),
    UNIT_UMOL_L(1,"umol/L"),
    UNIT_PERCENT(2,"%"),
    UNIT_G_DL(3,"g/dL"),
    UNIT_G_L(4,"g/L"),
    UNIT_ML_MIN_173M2(5,"mL/min/1.73m2");

    public int index;
    public String bzUnit;

     Units(int index,String bzUnit){
        this.index = index;
        this.bzUnit = bzUnit;
    }
    public static Units getUnit(int unit){
         Units[] units = values();
        // The scan compares against the index field, so setIndex on a constant changes which code
        // finds it; codes outside 0–5 return null.
        for (int i = 0; i < 6; i++) {
            Units units1 = units[i];
            if (units1.getIndex()==unit){
                return units1;
            }
        }
        return null;
    }

    public String getBzUnit() {
        return bzUnit;
    }

    public int getIndex() {
        return index;
    }

    public void setBzUnit(String bzUnit) {
        this.bzUnit = bzUnit;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
