package model;

/** A creator who was unregistered. */
public class OfflineCreator {
    public String id;
    public String name;
}
