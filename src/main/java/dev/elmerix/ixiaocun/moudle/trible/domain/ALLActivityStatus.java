/*
 * Lists the states an activity can be in, each tied to a string code returned by getType. Every
 * constant overrides getType with its own name in lower case; for example, TOBEOPENED gives
 * "tobeopened" and PASSIVECANCEL gives "passivecancel".
 */
package dev.elmerix.ixiaocun.moudle.trible.domain;

public enum ALLActivityStatus {
    UNOPEN {
        @Override
        public String getType() {
            return "unopen";
        }
    },   //未开启

    INREVIEW {
        @Override
        public String getType() {
            return "inreview";
        }
    },  //待审批

    UNAPPROVE {
        @Override
        public String getType() {
            return "unapprove";
        }
    },   //待审批未通过

    ENTRY {
        @Override
        public String getType() {
            return "entry";
        }
    }, //报名中

    TOBEOPENED {
        @Override
        public String getType() {
            return "tobeopened";
        }
    }, //待开团

    UNDERWAY {
        @Override
        public String getType() {
            return "underway";
        }
    }, //进行中

    TOBEDONE {
        @Override
        public String getType() {
            return "tobedone";
        }
    }, //待成团

    FINISH {
        @Override
        public String getType() {
            return "finish";
        }
    }, //完成

    ACTIVECANCEL {
        @Override
        public String getType() {
            return "activecancel";
        }
    }, //主动取消

    PASSIVECANCEL {
        @Override
        public String getType() {
            return "passivecancel";
        }
    }, //被动取消（报名未达最小售卖量）

    TRANSFERED {
        @Override
        public String getType() {
            return "transfered";
        }
    }; //拉单 原来的活动结束，产生一个新的活动，从原来的活动中拉单到新的活动


    /**
     * Because getType is abstract, any constant added later must supply its own body with a code,
     * or the enum does not compile.
     */
    public abstract String getType();
}
