package com.calrofen.hmp.bean;

import java.util.List;

/**
 * The Dart side's user list as stored in its shared preferences (flutter.key_user_list):
 * {"data": [{realName, birthday, height "170cm", weight "60.5kg", sex, nickName}]}.
 */
public class UserInfo {
    public List<Item> data;

    public static class Item {
        public String realName;
        public String birthday;
        /**
         * Height and weight are text with units, such as "170cm" and "60.5kg". Strip the suffix
         * before parsing a number.
         */
        public String height;
        public String weight;
        public int sex;
        public String nickName;
    }
}
