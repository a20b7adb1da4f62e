/*
 * Read-only message extras: product and group codes, an int kind, a message type, a creation time
 * kept as a raw string, and a list of name/value params. The class declares no setters or
 * constructors, so its fields keep their defaults unless something outside this class assigns
 * them.
 */
package dev.elmerix.ixiaocun.entity;

import java.util.ArrayList;

public class ExtraEntity {
    String productcode;
    String groupcode;
    int kind;
    String msgtype;
    String creatdatetime;
    ArrayList<Param> params;

    public String getProductcode() {
        return productcode;
    }

    public int getKind() {
        return kind;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getGroupcode() {
        return groupcode;
    }

    /**
     * params is left out of this string, so a logged ExtraEntity shows no parameter entries.
     */
    @Override
    public String toString() {
        return "ExtraEntity{" +
                "productcode='" + productcode + '\'' +
                ", groupcode='" + groupcode + '\'' +
                ", kind=" + kind +
                ", msgtype='" + msgtype + '\'' +
                ", creatdatetime='" + creatdatetime + '\'' +
                '}';
    }

    public String getCreatdatetime() {
        return creatdatetime;
    }

    public ArrayList<Param> getParams() {
        return params;
    }

    /**
     * Param is a non-static inner class, so every instance holds a reference to an enclosing
     * ExtraEntity and cannot be created without one.
     */
    public class Param{
        String name;
        String value;

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Param{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }

        public String getValue() {
            return value;
        }
    }
}
