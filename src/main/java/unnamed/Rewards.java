/*
 * A Realm object keyed by id that holds the reward points and their display value;
 * RewardsViewModel reads both after saving the account.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The customer's reward-points summary.
 */
public class Rewards extends RealmObject {

    @PrimaryKey
    private String id;
    /**
     * A long, which RewardsViewModel shows as decimal text.
     */
    private long points;
    private String valueLabel;

    public long getPoints() {
        return points;
    }

    /** What the points are worth, as the shop formats it. */
    public String getValueLabel() {
        return valueLabel;
    }
}
