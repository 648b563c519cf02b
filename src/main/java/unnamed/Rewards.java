package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The customer's reward-points summary.
 */
public class Rewards extends RealmObject {

    @PrimaryKey
    private String id;


}
