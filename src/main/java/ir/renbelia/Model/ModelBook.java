/*
 * Holds one book as the list shows it; every field is final and set only through the constructor,
 * so an instance never changes after it is built.
 */
package ir.renbelia.Model;

public class ModelBook {
    private final String id;
    private final String title;
    private final String description;
    private final String image;
    private final int price;
    // Whether the account owns the book (the server's hasAccess).
    private final boolean pay;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public ModelBook(String id, String title, String description, String image, int price, boolean pay) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.price = price;
        this.pay = pay;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public boolean isPay() {
        return pay;
    }
}
