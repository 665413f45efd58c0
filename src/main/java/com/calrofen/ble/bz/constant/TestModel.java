/*
 * Pairs the two test-mode codes, 0x00 and 0x01, with display labels, and getTestModel scans
 * values() for the constant whose code matches.
 */
package com.calrofen.ble.bz.constant;

public enum TestModel {
    COMMON_TEST_MODEL(0x00,"普通测试"),
    QUALITY_CONTROL_TEST_MODEL(0x01,"质控测试");
    public int model;
    public String bzModel;
    private TestModel(int model,String bzModel){
        this.model = model;
        this.bzModel = bzModel;
    }
    public static TestModel getTestModel(int model){
        TestModel[] models = values();
        // The bound 2 equals the constant count; any other code, e.g. 0x02, passes both checks and
        // returns null.
        for (int i = 0; i < 2; i++) {
            TestModel testModel = models[i];
            if (testModel.getModel()==model){
                return testModel;
            }
        }
        return null;
    }

    public String getBzModel() {
        return bzModel;
    }

    public int getModel() {
        return model;
    }

    public void setBzModel(String bzModel) {
        this.bzModel = bzModel;
    }
}
