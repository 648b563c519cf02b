/*
 * A Realm object holding a product's rating figures and the custom fields a review form is built
 * from; it has getters only and no logic.
 */
package unnamed;

import java.util.List;

import io.realm.RealmObject;

/**
 * A product's average rating and review count, and the fields a review is written with.
 */
public class ReviewSummary extends RealmObject {

    /**
     * A float, so the average can hold fractions such as 4.5.
     */
    private float averageRating;
    private int reviewCount;
    private List<CustomFieldInfo> reviewFields;

    public float getAverageRating() {
        return averageRating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public List<CustomFieldInfo> getReviewFields() {
        return reviewFields;
    }
}
