package model;

/**
 * An administrator: name, phone and type (the permission level; 0 or less removes the admin).
 */
public class AdminInfo {
    public String id;
    public String name;
    public int type;
    public String phone;
}
