package model;

/**
 * A tag: its name, info, description ("describes") and weight.
 */
public class TagItem {
    public String id;
    public String name;
    public String info;
    public String describes;
    public int weight;
}
