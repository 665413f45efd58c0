/*
 * Maps the numeric test-item codes 0x01–0x09 and 0xff to constants with a display label, which
 * getTestItem finds by a linear scan.
 */
package com.calrofen.ble.bz.constant;

public enum TestItem {
    CHO(0x01,"总胆固醇"),
    GLU(0x02,"血糖"),
    KET(0x03,"血酮"),
    URIC(0x04,"尿酸"),
    HB(0x05,"HB"),
    HCT(0x06,"HCT"),
    LAC(0x07,"乳酸"),
    CRE(0x08,"肌酐"),
    EGFR(0x09,"eGFR"),
    ALL(0xff,"ALL");
    public int item;
    public String bzItem;
    private TestItem(int item,String bzItem){
        this.item = item;
        this.bzItem = bzItem;
    }
    public static TestItem getTestItem(int item){
        TestItem[] testItems = values();
        // The bound 10 equals the constant count, so ALL (0xff) is reached; a code such as 0x0A
        // checks all ten and returns null.
        for (int i = 0; i < 10; i++) {
            TestItem testItem = testItems[i];
            if (testItem.getItem()==item){
                return testItem;
            }
        }
        return null;
    }

    public String getBzItem() {
        return bzItem;
    }

    public int getItem() {
        return item;
    }
}
