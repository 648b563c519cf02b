package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parses a {@link Response} with {@link HttpResponseParser} and reports the result to the
 * result callback.
 */
@SuppressWarnings("NullableProblems")
public final class GraphQlCallback<T extends ResponseModel<T>> implements HttpCallback {
  private final HttpResponseParser<T> httpResponseParser;
  private final HttpCache httpCache;
  private final Function1<QueryResult<? extends T>, UnitResult> resultCallback;
  
  /**
   * Sets the http response parser, http cache and the result callback.
   * @param httpResponseParser http response parser that is used to parse request in the parseResponse function.
   * @param httpCache the http cache, may be null.
   * @param resultCallback the callback to call after handling one of the responses.
   */
  public GraphQlCallback(
          @NotNull HttpResponseParser<T> httpResponseParser,
          @Nullable HttpCache httpCache,
          @NotNull Function1<? super QueryResult<? extends T>, UnitResult> resultCallback) {
    // Only the @NotNull parameters are checked; httpCache may be null, and every use tests it
    // first.
    NullChecks.checkParameter(httpResponseParser, "httpResponseParser");
    NullChecks.checkParameter(resultCallback, "resultCallback");
    this.httpResponseParser = httpResponseParser;
    this.httpCache = httpCache;
    // Unchecked cast lets a callback declared on a supertype of QueryResult be stored.
    this.resultCallback = (Function1<QueryResult<? extends T>, UnitResult>) resultCallback;
  }

  /**
   * Parses the given response with {@link #httpResponseParser} and closes the response.
   * @param response the response to be parsed.
   * @return the {@link GraphResponse} given by parsing the response using our {@link #httpResponseParser}.
   */
  @NotNull
  public final GraphResponse<T> parseResponse(@NotNull Response response) {
    final GraphResponse<T> parsedResponse;
    // The response is closed whether parsing succeeds or fails; a parse failure is passed to
    // closeFinally, then rethrown unchanged.
    try {
      parsedResponse = httpResponseParser.parse(response);
    } catch (Throwable e) {
      CloseableUtil.closeFinally(response, e);
      // sneakyThrow always throws; this throw only tells the compiler parsedResponse is never used
      // unassigned.
      throw sneakyThrow(e);
    }
    CloseableUtil.closeFinally(response, null);
    return parsedResponse;
  }

  /**
   * Handles the response of the given call and reports the result to {@link #resultCallback}.
   * @param call the call being made to the API.
   * @param response the response that is parsed by {@link #parseResponse}.
   */
  @Override
  public void onResponse(@NotNull HttpCall call, @NotNull Response response) throws IOException {
    NullChecks.checkParameter(call, "call");
    NullChecks.checkParameter(response, "response");

    final GraphResponse<T> parsedResponse;
    try {
      // parseResponse may rethrow GraphQlError without declaring it
      if (false) {
        throw (GraphQlError) null;
      }
      parsedResponse = parseResponse(response);
    } catch (GraphQlError e) {
      // Only ResponseError evicts the cached entry; other GraphQlErrors are reported without
      // touching the cache.
      if((e instanceof GraphQlError.ResponseError)) {
        final HttpCache httpCache = this.httpCache;
        if(httpCache != null) {
          Request request = response.request();
          NullChecks.checkExpression(request, "response.request()");
          storeCacheKey(httpCache, request);
        }
      }
      // The return keeps the Success path from also firing, so the callback gets exactly one
      // result.
      resultCallback.invoke(new QueryResult.Failure(e));
      return;
    }
    // A response carrying GraphQL errors is still reported as Success, but its cache key is
    // evicted first.
    if(parsedResponse.hasErrors()) {
      final HttpCache httpCache = this.httpCache;
      if(httpCache != null) {
        final Request request = response.request();
        NullChecks.checkExpression(request, "response.request()");
        storeCacheKey(httpCache, request);
      }
    }
    resultCallback.invoke(new QueryResult.Success<>(parsedResponse));
  }

  public final void storeCacheKey(@NotNull HttpCache cache, Request request) {
    // Without this header there is nothing to evict; the header value itself is the cache key.
    String header = request.header("X-BUY3-SDK-CACHE-KEY");
    if(header != null) {
      cache.remove(header);
    } 
  }

  /**
   * Will be called in case an I/O error occurs.
   * @param call the call being made.
   * @param e the IO exception that caused the failure.
   */
  @Override
  public void onFailure(@NotNull HttpCall call, @NotNull IOException e) {
    NullChecks.checkParameter(call, "call");
    NullChecks.checkParameter(e, "e");

    // I/O failures are wrapped in NetworkError with the IOException as cause; the cache is left
    // untouched.
    resultCallback.invoke(new QueryResult.Failure(new GraphQlError.NetworkError("Failed to execute GraphQL http request", e)));

  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // E is inferred as an unchecked type at the call site and the cast is erased, so checked
    // throwables escape undeclared.
    throw (E) thrown;
  }
}
