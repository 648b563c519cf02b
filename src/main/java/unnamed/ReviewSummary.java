package unnamed;

import io.realm.RealmObject;

/**
 * A product's average rating and review count.
 */
public class ReviewSummary extends RealmObject {

    private float averageRating;
    private int reviewCount;

    public float getAverageRating() {
        return averageRating;
    }

    public int getReviewCount() {
        return reviewCount;
    }
}
