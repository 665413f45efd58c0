package cn.net.zalvotia.modulelibrary.module.utils;

/**
 * What ZalvotiaBleConfig.getBodyFatData computes: BMI, body fat %, muscle %, water %, bone mass (kg),
 * subcutaneous fat %, BMR (kcal/day), protein %, visceral fat index and body age.
 */
public class BodyFatData {
    /**
     * Package-private so ZalvotiaBleConfig can fill them in; every double here is rounded to one
     * decimal there.
     */
    double bmi;
    double bfr;
    double rom;
    double vwc;
    double bm;
    double sfr;
    int bmr;
    double pp;
    int uvi;
    int bodyAge;

    public double getBmi() { return bmi; }

    public double getBfr() { return bfr; }

    public double getRom() { return rom; }

    public double getVwc() { return vwc; }

    public double getBm() { return bm; }

    public double getSfr() { return sfr; }

    public int getBmr() { return bmr; }

    public double getPp() { return pp; }

    public int getUvi() { return uvi; }

    public int getBodyAge() { return bodyAge; }
}
