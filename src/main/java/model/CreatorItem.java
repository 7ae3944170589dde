package model;

/**
 * A creator in the user's list of followed creators.
 */
public class CreatorItem {
    public String id;
    public String name;
    public String face;
    public boolean followed;
}
