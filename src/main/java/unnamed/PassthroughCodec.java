/*
 * Component with no state or behavior; its constructor ignores the context.
 */
package unnamed;

public final class PassthroughCodec implements MessageComponent {
  public PassthroughCodec(ComponentContext context) { }
}
