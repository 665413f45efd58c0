/*
 * Holds one user's body data and measuring options, with a default for every field, and supports
 * copying and field-by-field comparison.
 */
package scale.data;

import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsPeopleType;
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsSex;
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsType;

public class UserProfile implements Cloneable{
    public Integer userIndex = 1;
    public Integer height = 153;
    public double  weight = 40.0;
    public Integer age = 25;
    public ICBodyFatAlgorithmsSex sex = ICBodyFatAlgorithmsSex.Female;
    public ICBodyFatAlgorithmsPeopleType peopleType = ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeNormal;
    public ICBodyFatAlgorithmsType algorithmType = ICBodyFatAlgorithmsType.ICBodyFatAlgorithmsTypeWLA07;
    public boolean impFlag = true;
    public boolean hrFlag = true;
    public boolean bfaFlag = true;
    public boolean kitchenUnit = true;

    public double  altWeight = 50.0;
    public Integer userGroup = 0;

    /**
     * A shallow copy is enough because every field is a primitive, an immutable Integer or an
     * enum. The catch cannot run since the class implements Cloneable, so null is not returned in
     * practice.
     */
    @Override
    public UserProfile clone() {
        try {
            UserProfile o = (UserProfile)  super.clone();
            return o;

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The argument must be a non-null UserProfile, because it is cast and read without checks and
     * other input throws. Weights match within 0.001 either way: 40.0 and 40.0008 are equal, but
     * 40.0 and 40.002 are not. altWeight and userGroup are not compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean isSame = false;
        UserProfile user = (UserProfile)o;
        if(!user.height.equals(this.height))
            return isSame;
        double offset = user.weight - this.weight;
        if (!(offset <= 0.001 && offset >= -0.001)){
            return false;
        }

        if(!user.age.equals(this.age)) return isSame;

        if(user.sex != this.sex) return isSame;

        if(user.peopleType != this.peopleType) return isSame;

        if(user.algorithmType != this.algorithmType) return isSame;

        if(!user.userIndex.equals(this.userIndex)) return isSame;

        if(user.bfaFlag != this.bfaFlag) return isSame;

        if(user.impFlag != this.impFlag) return isSame;

        if(user.hrFlag != this.hrFlag) return isSame;

        if(user.kitchenUnit != this.kitchenUnit) return isSame;

        return true;
    }

    /**
     * %02f keeps the default six decimals, so a weight of 40.0 prints as 40.000000. altWeight and
     * userGroup are left out.
     */
    @Override
    public String toString() {
        return String.format("userIndex:%d," +
                        "weight:%02f,height:%d,age:%d,sex:%s, " +
                        "algorithm=%s, people=%s," +
                        "kitchenUnit=%s,bfa=%s," +
                        "imp_flag=%s,hr_flag=%s",
                userIndex,
                weight,height,age,
                sex,
                algorithmType,peopleType,
                kitchenUnit,bfaFlag,impFlag,
                hrFlag);
    }
}
