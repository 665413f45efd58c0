package cn.net.zalvotia.modulelibrary.module.utils;

/**
 * Body composition from a person and the impedance the scale measured (its ADC, in ohms; 0 when the
 * scale measured none). Height in cm, weight in kg, sex 1 male or 2 female.
 * <ul>
 * <li>BMI: weight / height (m) squared.</li>
 * <li>Total body water: with an impedance R, Kushner &amp; Schoeller (1986): men
 * 0.396 H²/R + 0.143 W + 8.399, women 0.382 H²/R + 0.105 W + 8.315; without one, Watson et al.
 * (1980): men 2.447 - 0.09516 age + 0.1074 H + 0.3362 W, women -2.097 + 0.1069 H + 0.2466 W.</li>
 * <li>Fat-free mass: body water / 0.732, the hydration of fat-free mass (Pace &amp; Rathbun, 1945);
 * body fat = weight - fat-free mass.</li>
 * <li>Skeletal muscle: with an impedance, Janssen et al. (2000): 0.401 H²/R + 3.825 (men) - 0.071 age
 * + 5.102; without one, half of the fat-free mass.</li>
 * <li>Bone mass: 5 % of the fat-free mass (ICRP Reference Man); protein: fat-free mass less water and
 * bone (the four-compartment model).</li>
 * <li>BMR: Katch-McArdle, 370 + 21.6 x fat-free mass.</li>
 * <li>Estimates built on those: subcutaneous fat is body fat less the visceral share (15 % of fat in
 * men, 8 % in women); the visceral fat index counts half-kilograms of visceral fat (1 to 30); the body
 * age scales the age by the Mifflin-St Jeor (1990) expected BMR over the Katch-McArdle one.</li>
 * </ul>
 */
public class ZalvotiaBleConfig {

    /**
     * algorithm is not read. Any sex other than 1 takes the female formulas.
     */
    public static BodyFatData getBodyFatData(int algorithm, int sex, int age, double weight, int height, int adc) {
        boolean male = sex == 1;
        double h = height;
        // An adc of 0 or below takes the Watson formula. H²/R uses height in cm and R in ohms.
        double water = adc > 0
                ? (male ? 0.396 * h * h / adc + 0.143 * weight + 8.399 : 0.382 * h * h / adc + 0.105 * weight + 8.315)
                : (male ? 2.447 - 0.09516 * age + 0.1074 * h + 0.3362 * weight : -2.097 + 0.1069 * h + 0.2466 * weight);
        // Capped at the weight so body fat never goes negative. For example, a man of 70 kg and
        // 175 cm at 500 ohms: water ≈ 42.66 kg, fat-free mass ≈ 58.28 kg, fat ≈ 11.72 kg (16.7 %).
        double ffm = Math.min(water / 0.732, weight);
        double fat = weight - ffm;
        double muscle = adc > 0 ? 0.401 * h * h / adc + (male ? 3.825 : 0) - 0.071 * age + 5.102 : ffm / 2;
        double bone = 0.05 * ffm;
        double protein = ffm - water - bone;
        double bmr = 370 + 21.6 * ffm;
        double visceral = fat * (male ? 0.15 : 0.08);
        // Mifflin-St Jeor, with weight in kg, height in cm and age in years.
        double expectedBmr = 10 * weight + 6.25 * h - 5 * age + (male ? 5 : -161);
        BodyFatData data = new BodyFatData();
        // h / 100 * h / 100 is (h/100)². A height of 0 gives infinity, which round turns into 0.
        data.bmi = round(weight / (h / 100 * h / 100));
        data.bfr = round(percent(fat, weight));
        data.rom = round(percent(muscle, weight));
        data.vwc = round(percent(water, weight));
        data.bm = round(bone);
        data.sfr = round(percent(fat - visceral, weight));
        data.bmr = (int) Math.round(bmr);
        data.pp = round(percent(protein, weight));
        // For example, 11.72 kg of fat in a man gives 1.76 kg visceral, which is 3.5
        // half-kilograms, rounded to 4; the result is kept between 1 and 30.
        data.uvi = (int) Math.max(1, Math.min(30, Math.round(visceral / 0.5)));
        // Kept between 18 and 80 whatever the BMR ratio gives.
        data.bodyAge = (int) Math.max(18, Math.min(80, Math.round(age * expectedBmr / bmr)));
        return data;
    }

    private static double percent(double part, double whole) {
        // A negative part gives 0, and a weight of 0 or below gives 0 rather than being divided
        // by.
        return whole <= 0 ? 0 : Math.max(0, part / whole * 100);
    }

    private static double round(double value) {
        // NaN and infinities become 0; finite values are rounded to one decimal, with halves going
        // up.
        return Double.isFinite(value) ? Math.round(value * 10) / 10.0 : 0;
    }
}
