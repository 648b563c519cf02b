/*
 * Generic over the result type; failures arrive as ApiError through onError.
 */
package unnamed;

/**
 * The answer of a Shopify request (ShopifyRepository): its result, or the error it failed with.
 */
public interface ErrorResultCallback<T> {

    void onResult(T result);

    void onError(ApiError error);
}
