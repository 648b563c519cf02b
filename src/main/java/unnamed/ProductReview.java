/*
 * A plain read-only review object: the customer's name, a title and a text, a whole-number grade,
 * and a date held as a long.
 */
package unnamed;

/**
 * A customer's review of a product, as GET reviews lists it.
 */
public class ProductReview {
    private String customerName;
    private String title;
    private String content;
    private int grade;
    private long date;

    public String getCustomerName() {
        return customerName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getGrade() {
        return grade;
    }

    public long getDate() {
        return date;
    }
}
