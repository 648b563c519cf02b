/*
 * Message with four repeated fields on the LiteMessage runtime: int ids and tags, Settings2 rows
 * and VersionedItemList cells. Each list starts as the LiteMessage empty list; the static mutators
 * swap in a modifiable copy before writing, and the clear methods put an empty list back.
 * dynamicMethod answers runtime requests by code, and one default instance is built and registered
 * in the static initializer.
 */
package unnamed;

import java.util.List;

/**
 * Message holding lists of ids, tags, rows and cells.
 */
public final class RequestMessage extends LiteMessage implements
    LiteMessageOrBuilder {

  /**
   * All four lists begin empty, so every count getter starts at zero.
   */
  public RequestMessage() {
    ids = LiteMessage.emptyIntList();
    tags = LiteMessage.emptyIntList();
    rows = LiteMessage.emptyList();
    cells = LiteMessage.emptyList();
  }

  private IntValueList ids;
  /**
   * Number of ids.
   */
  public final int getIdsCount() { return ids.size();
  }
  /**
   * Adder for ids.
   */
  public static void addAllIds(final RequestMessage instance, final Iterable values) {
    // Copy before write: an unmodifiable list is replaced by a mutable copy before values are
    // appended, so the list it came from is left unchanged.
    IntValueList temp = instance.ids;
    if (!temp.isModifiable()) {
      instance.ids = LiteMessage.mutableIntListCopy(temp);
    }
    AbstractLiteMessage.addAll(values, instance.ids);
  }
  /**
   * Remover for ids.
   */
  public static void clearIds(final RequestMessage instance){
    // Clearing replaces the field rather than emptying the current list in place, so the next add
    // copies again.
    instance.ids = LiteMessage.emptyIntList();
  }

  private IntValueList tags;
  /**
   * Number of tags.
   */
  public final int getTagsCount() { return tags.size();
  }
  /**
   * Adder for tags.
   */
  public static void addAllTags(final RequestMessage instance, final Iterable values) {
    // Same copy-before-write step as for ids.
    IntValueList temp = instance.tags;
    if (!temp.isModifiable()) {
      instance.tags = LiteMessage.mutableIntListCopy(temp);
    }
    AbstractLiteMessage.addAll(values, instance.tags);
  }
  /**
   * Remover for tags.
   */
  public static void clearTags(final RequestMessage instance){
    instance.tags = LiteMessage.emptyIntList();
  }

  private ValueList rows;
  /**
   * Number of rows.
   */
  public final int getRowsCount() { return rows.size();
  }
  /**
   * Adder for rows.
   */
  public static void addAllRows(final RequestMessage instance, final Iterable values) {
    instance.ensureRowsMutable();
    AbstractLiteMessage.addAll(values, instance.rows);
  }
  /**
   * Remover for rows.
   */
  public static void clearRows(final RequestMessage instance){
    instance.rows = LiteMessage.emptyList();
  }
  /**
   * Remover for rows.
   */
  public static void removeRow(final RequestMessage instance, final int index) {
    // Removal also needs a modifiable list, so the copy is made before the index is removed.
    instance.ensureRowsMutable();
    instance.rows.remove(index);
  }
  /**
   * Getter for rows.
   */
  public final Settings2 getRow(final int index) {
    // Rows are stored untyped, so each element is cast to Settings2 on read.
    return (Settings2) rows.get(index);
  }

  private ValueList cells;
  /**
   * Number of cells.
   */
  public final int getCellsCount() { return cells.size();
  }
  /**
   * Adder for cells.
   */
  public static void addAllCells(final RequestMessage instance, final Iterable values) {
    instance.ensureCellsMutable();
    AbstractLiteMessage.addAll(values, instance.cells);
  }
  /**
   * Remover for cells.
   */
  public static void clearCells(final RequestMessage instance){
    instance.cells = LiteMessage.emptyList();
  }
  /**
   * Remover for cells.
   */
  public static void removeCell(final RequestMessage instance, final int index) {
    instance.ensureCellsMutable();
    instance.cells.remove(index);
  }
  /**
   * Getter for cells.
   */
  public final VersionedItemList getCell(final int index) {
    // Cells are stored untyped, so each element is cast to VersionedItemList on read.
    return (VersionedItemList) cells.get(index);
  }

  public static RequestBuilder newBuilder() {
    // Builders come from the default instance, which the static initializer has already set.
    return (RequestBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  private void ensureCellsMutable() {
    ValueList temp = cells;
    if (!temp.isModifiable()) {
      cells = LiteMessage.mutableListCopy(temp);
    }
  }

  @Override
  public final Object dynamicMethod(
      final int method,
      final Object arg0, final Object arg1) {
    // Code 1 returns the byte 1, 3 the message info, 4 a new instance, 5 a new builder, 6 the
    // default instance; any other code returns null.
    switch (method) {
      case 1: return (byte) 1;
      case 3: {
        // The array includes Settings2 and VersionedItemList, the same types rows and cells are
        // cast to.
        Object[] objects = new Object[]{"", "", "", Settings2.class, "", VersionedItemList.class};
        String info =
            "";
        return LiteMessage.messageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 4: return new RequestMessage();
      case 5: return new RequestBuilder(null);
      case 6: return DEFAULT_INSTANCE;
    }
    return null;
  }

  public static RequestMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Returns the same instance as getDefaultInstance.
   */
  public static RequestMessage getDefault() {
    return DEFAULT_INSTANCE;
  }

  /**
   * These return the stored lists, not copies; once a mutator replaces a field with a copy, a list
   * fetched earlier no longer sees new changes.
   */
  public final List getIdsList() {
    return ids;
  }

  public final List getRowsList() {
    return rows;
  }

  public final List getTagsList() {
    return tags;
  }

  public final List getCellsList() {
    return cells;
  }

  private static final RequestMessage DEFAULT_INSTANCE;

  static {
    RequestMessage defaultInstance = new RequestMessage();
    DEFAULT_INSTANCE = defaultInstance;
    LiteMessage.registerDefault(RequestMessage.class, defaultInstance);
  }

  /**
   * Copies only when the current list is unmodifiable, so repeated calls after the first copy are
   * just a check.
   */
  public final void ensureRowsMutable() {
    ValueList temp = rows;
    if (!temp.isModifiable()) {
      rows = LiteMessage.mutableListCopy(temp);
    }
  }
}
