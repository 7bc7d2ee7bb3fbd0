/*
 * Pairs an action code, UPDATA or DELETE, with an arbitrary payload object.
 */
package com.xl.rent.act.person_room;

public class Updata {
    public static int UPDATA=1;
    public static int DELETE=2;
    public int action;
    public Object object;

    public Updata(int action, Object object) {
        this.action = action;
        this.object = object;
    }
}
