/*
 * Plain holder for a list of user records, each carrying id, name, password and phone strings.
 */
package com.calvivik.m.account.bean;

import java.util.List;

public class UsersInfoCTF {

    public List<User> users;

    public static class User {
        public String id;
        public String name;

        public String password;
        public String phone;
    }
}
