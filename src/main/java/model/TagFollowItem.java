package model;

/**
 * A tag in a user-facing tag list, with whether the user follows it.
 */
public class TagFollowItem {
    public String id;
    public String name;
    public String description;
    public boolean following;
}
