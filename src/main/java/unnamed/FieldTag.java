package unnamed;

/** Tag and integer encoding of an annotated element. */
public @interface FieldTag {
  int tag();

  IntEncoding intEncoding() default IntEncoding.DEFAULT;

  /** Special encodings for integral types. */
  enum IntEncoding {
    DEFAULT,
    SIGNED,
    FIXED,
  }
}
