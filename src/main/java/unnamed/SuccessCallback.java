package unnamed;

public interface SuccessCallback<TResult> {

    /**
     * Called with the result of a successful operation.
     *
     * @param result The result of the successful operation
     */
    void onSuccess(TResult result);
}
