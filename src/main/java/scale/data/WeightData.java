/*
 * Carries one measurement result: a stabilized flag, weight in several units, body-composition
 * figures, a time stamp and five imp values. It holds no logic beyond copying and printing, and
 * other code fills the public fields.
 */
package scale.data;

import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsType;

public class WeightData implements Cloneable{
    public boolean stabilized;
    public int weightG;
    public double weightKg;
    public double weightLb;
    public int weightSt;
    public double weightStLb;
    public boolean supportHr;
    public int hr;
    public long time;
    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public int bmr;
    public double boneMass;
    public double moisturePercent;
    public double physicalAge;
    public double proteinPercent;
    public double smPercent;
    public double bodyScore;
    public int bodyType;
    public double targetWeight;
    public int state;
    /**
     * Five values declared in one statement; like the other numeric fields, they start at 0.0
     * until set.
     */
    public double imp,imp2,imp3,imp4,imp5;
    public ICBodyFatAlgorithmsType bfaType;
    /**
     * This is the only field with a non-default start value, so a new object reports 4 until it is
     * changed.
     */
    public int electrodeCount =4;

    /**
     * A shallow copy is enough because every field is a primitive or an enum constant, so the copy
     * shares no mutable state. null is never returned since the class implements Cloneable.
     */
    @Override
    public WeightData clone() {
        try {
            WeightData o =  (WeightData) super.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return  null;
    }


    /**
     * Prints every field but in its own order, with electrodeCount after smPercent, and an unset
     * bfaType prints as null.
     */
    @Override
    public String toString() {
        return "FscaleWeightData{" +
                "isStabilized=" + stabilized +
                ", weight_g=" + weightG +
                ", weight_kg=" + weightKg +
                ", weight_lb=" + weightLb +
                ", weight_st=" + weightSt +
                ", weight_st_lb=" + weightStLb +
                ", isSupportHR=" + supportHr +
                ", hr=" + hr +
                ", time=" + time +
                ", bmi=" + bmi +
                ", bodyFatPercent=" + bodyFatPercent +
                ", subcutaneousFatPercent=" + subcutaneousFatPercent +
                ", visceralFat=" + visceralFat +
                ", musclePercent=" + musclePercent +
                ", bmr=" + bmr +
                ", boneMass=" + boneMass +
                ", moisturePercent=" + moisturePercent +
                ", physicalAge=" + physicalAge +
                ", proteinPercent=" + proteinPercent +
                ", smPercent=" + smPercent +
                ", electrode=" + electrodeCount +
                ", bodyScore=" + bodyScore +
                ", bodyType=" + bodyType +
                ", targetWeight=" + targetWeight +
                ", state=" + state +
                ", imp=" + imp +
                ", imp2=" + imp2 +
                ", imp3=" + imp3 +
                ", imp4=" + imp4 +
                ", imp5=" + imp5 +
                ", bfa_type=" + bfaType +
                '}';
    }
}
