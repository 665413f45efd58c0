/*
 * Describes one user stored on the device. It holds the user's IDs and the count of that user's
 * results, plus sex and race codes and a name field, each with a bz text form, and the birthday as
 * a String. Public fields and plain accessors share the same state, with no checks on the codes or
 * the date format. toString prints all ten fields.
 */
package com.calrofen.ble.base.model.response;

import com.calrofen.ble.base.model.BaseResponse;

public class BzUserInfo extends BaseResponse {
    public int userId;//用户ID
    public int total;//该用户下检测结果Data总条数
    public int userNo;//用户编号
    /**
     * Held as an int, so any readable name comes from bzUserName.
     */
    public int userName;//用户姓名
    public String bzUserName;//用户姓名
    public int sex;//性别 0x00:女 0x01:男
    /**
     * Text form of sex. It is not derived from sex here, so the two can differ if set separately.
     */
    public String bzSex;
    public int race;//种族 0x00:日本人 0x01:白种人 0x02:黄种人
    public String bzRace;
    public String birthday;//格式： 2017-07-17 00:00yy

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        // Stored as given; the format in the field comment is not enforced.
        this.birthday = birthday;
    }

    public String getBzRace() {
        return bzRace;
    }

    public void setBzRace(String bzRace) {
        this.bzRace = bzRace;
    }

    public String getBzSex() {
        return bzSex;
    }

    public void setBzSex(String bzSex) {
        this.bzSex = bzSex;
    }

    public String getBzUserName() {
        return bzUserName;
    }

    public void setBzUserName(String bzUserName) {
        this.bzUserName = bzUserName;
    }

    public int getRace() {
        return race;
    }

    public void setRace(int race) {
        this.race = race;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserName() {
        return userName;
    }

    public void setUserName(int userName) {
        this.userName = userName;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    @Override
    public String toString() {
        // Prints userName as a bare number and bzUserName in quotes, with 'null' for text never
        // set.
        return "BzUserInfo{" +
                "userId=" + userId +
                ", total=" + total +
                ", userNo=" + userNo +
                ", userName=" + userName +
                ", bzUserName='" + bzUserName + '\'' +
                ", sex=" + sex +
                ", bzSex='" + bzSex + '\'' +
                ", race=" + race +
                ", bzRace='" + bzRace + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
