/*
 * Enum of order-list tabs, each with a display label, a type key and an int value that matches the
 * tab index. getName maps a type key to its label and getType maps a value to its type key, each
 * returning null when nothing matches.
 */
package dev.elmerix.ixiaocun.moudle.order.emnu;

public enum ORDERSTATE {
    ALL("全部","all",0),
    BOOKED("预约","booked",1),
    UNPAY("待付款","unpay",2),
    ORDERED("待接单","ordered",3),
    SERVICED("待确认","serviced",4),
    COMPLETED("已完成","completed",5);
    public int value;
    private String name;
    private String type;
    private int position;
    ORDERSTATE(int value) {
        this.value = value;
    }
    ORDERSTATE(String name,String type,int value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }
/**
 * Each call scans every constant and ignores which constant it is called on, so
 * ORDERSTATE.ALL.getName("unpay") returns UNPAY's label.
 */
public String getName(String type){
    for(ORDERSTATE os:ORDERSTATE.values()){
        if(os.type.equals(type)){
            return os.name;
        }
    }
    return null;
}
    /**
     * Returns the type of the constant whose value (tab index) is position, or null.
     */
    public String getType(int position){
        for(ORDERSTATE os:ORDERSTATE.values()){
            if(os.value==position){
                return os.type;
            }
        }
        return null;
    }
}
