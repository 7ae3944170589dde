package u3;

/**
 * One order in the user's order list.
 */
public class OrderItem {
    public String orderId;
    public float price;
    public int status;
    public String wallpaperId;
    public int type;
    public String time;
    public String creatorId;
    public String merchantName;
    public String name;
    public String imageName;
}
