package unnamed;

import javax.annotation.Nullable;

public interface ResultCallback<T extends MapObject> {

    /**
     * The error may be null; data carries no nullability annotation.
     */
    void onResult(T data, @Nullable Failure error);

}
