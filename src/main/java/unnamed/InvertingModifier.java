/*
 * Alternates on each apply call: the first wraps the request's inner request, the next wraps the
 * request itself, and so on, through the isInverted flag kept per instance.
 */
package unnamed;

public class InvertingModifier extends BaseTransform {
    private boolean isInverted = true;

    public InvertingModifier(TransformConfig config) {
        super(config);
    }

    @Override
    public Response2 apply(Request request) {
        if (isInverted) {
            isInverted = false;
            RequestWrapper wrapper = new RequestWrapper(request.getInner());
            return new Response2(wrapper);
        } else {
            isInverted = true;
            RequestWrapper wrapper = new RequestWrapper(request);
            return new Response2(wrapper);
        }
    }
}
