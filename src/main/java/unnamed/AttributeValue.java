/*
 * Realm row for one attribute value, read from JSON by Gson, where the key "default" fills
 * isDefault, and stored under its id. Callers set the id and the owning group and record the
 * default value's id. The name, valueId, valueIds and the default flag are only read here.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One value of an attribute group. Values with the same name are merged on save: valueIds collects their ids and
 * defaultValueId the default one.
 */
public class AttributeValue extends RealmObject {

    @PrimaryKey
    private String id;
    private String idAttributeGroup;
    private String name;
    private String valueId;
    /**
     * Starts as an empty list, so an instance built in code already has a list to add merged ids
     * to.
     */
    private RealmList<String> valueIds = new RealmList<>();
    @SerializedName("default")
    private boolean isDefault;
    private String defaultValueId;

    public void setId(String id) {
        this.id = id;
    }

    public void setIdAttributeGroup(String idAttributeGroup) {
        this.idAttributeGroup = idAttributeGroup;
    }

    public String getName() {
        return name;
    }

    public String getValueId() {
        return valueId;
    }

    public RealmList<String> getValueIds() {
        return valueIds;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefaultValueId(String defaultValueId) {
        this.defaultValueId = defaultValueId;
    }
}
