/*
 * Holds a WeChat login answer as the common envelope plus one DataBean. That DataBean pairs a
 * third-party token record with a user record, which are read and set independently.
 */
package com.welrerel.mathematicss.bean;

import java.io.Serializable;

/**
 * WeChat login answer: the third-party token and the user. Saved as "login_third".
 */
public class ThirdUserTicket extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean implements Serializable itself because Java serialization of the ticket also writes
     * this nested object, not just the envelope fields.
     */
    public static class DataBean implements Serializable {
        private ThirdTokenDoBean thirdTokenDo;
        private UserDoBean userDo;

        public ThirdTokenDoBean getThirdTokenDo() {
            return thirdTokenDo;
        }

        public void setThirdTokenDo(ThirdTokenDoBean thirdTokenDo) {
            this.thirdTokenDo = thirdTokenDo;
        }

        public UserDoBean getUserDo() {
            return userDo;
        }

        public void setUserDo(UserDoBean userDo) {
            this.userDo = userDo;
        }
    }
}
