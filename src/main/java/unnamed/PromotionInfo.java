/*
 * A Realm object grouping a promotion text, the Promotion objects whose keywords occur in it, and
 * a gift option; the promotions list starts empty.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A product's promotion text, the keywords in it that promotions explain, and its gift option.
 */
public class PromotionInfo extends RealmObject {

    private String text;
    private RealmList<Promotion> promotions = new RealmList<>();
    private GiftOption giftOption;

    public String getText() {
        return text;
    }

    public RealmList<Promotion> getPromotions() {
        return promotions;
    }

    public GiftOption getGiftOption() {
        return giftOption;
    }
}
