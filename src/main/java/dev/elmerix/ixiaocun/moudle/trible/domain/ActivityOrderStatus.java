package dev.elmerix.ixiaocun.moudle.trible.domain;

/**
 * State of an order for an activity (orderstatecode). getType gives the text form the server
 * sends.
 */
public enum ActivityOrderStatus {
    PENDING {
        @Override
        public String getType() {
            return "pending";
        }
    }, //待付款

    TOBECONFIRM {
        @Override
        public String getType() {
            return "tobeconfirm";
        }
    }, //待卖家确认

    UNDERWAY {
        @Override
        public String getType() {
            return "underway";
        }
    }, //进行中

    FINISH {
        @Override
        public String getType() {
            return "finish";
        }
    }, //完成

    CANCEL {
        @Override
        public String getType() {
            return "cancel";
        }
    }, //取消

    APPEALFAIL {
        @Override
        public String getType() {
            return "appealfail";
        }
    }, //申诉失败

    APPEALSUCCESS {
        @Override
        public String getType() {
            return "appealsuccess";
        }
    }; //申诉成功

    public abstract String getType();
}
