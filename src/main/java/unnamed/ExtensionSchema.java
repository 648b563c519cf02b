/*
 * Abstract contract for handling the extension fields of lite protocol messages, parameterized by
 * the extension descriptor type. Implementations expose a message's extension FieldSet in
 * read-only or mutable form and can freeze it. They parse single extensions or MessageSet items
 * into that set, and resolve an extension by field number through a registry. They also report an
 * entry's field number and write one map entry back out through a Writer.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchema<T extends FieldSet.FieldDescriptorLite<T>> {
  public abstract boolean hasExtensions(MessageLite defaultInstance);

  public abstract FieldSet<T> getExtensions(Object message);

  public abstract FieldSet<T> getMutableExtensions(Object message);

  public abstract void makeImmutable(Object message);

  public abstract <UT, UB> UB parseExtension(
      Reader reader,
      Object containerMessage,
      ExtensionRegistryLite extensionRegistry,
      FieldSet<T> extensions,
      UB unknownFields,
      UnknownFieldSchema<UT, UB> unknownFieldSchema)
      throws IOException;

  public abstract void parseMessageSetItem(
      ByteString input,
      Object containerMessage,
      ExtensionRegistryLite extensionRegistry,
      FieldSet<T> extensions)
      throws IOException;

  public abstract void parseLengthPrefixedMessageSetItem(
      Reader reader,
      Object containerMessage,
      ExtensionRegistryLite extensionRegistry,
      FieldSet<T> extensions)
      throws IOException;

  public abstract Object findExtensionByNumber(ExtensionRegistryLite extensionRegistry,
      MessageLite defaultInstance, int number);

  public abstract int extensionNumber(Map.Entry<?, ?> extension);

  public abstract void serializeExtension(Writer writer, Map.Entry<?, ?> extension) throws IOException;
}
