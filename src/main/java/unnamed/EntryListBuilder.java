/*
 * Fluent builder for an EntryList message: setters, clears and adds change the held message
 * through static EntryList mutators, while getters read it directly. Before any change, a set
 * isBuilt flag triggers one copyOnWrite and is then cleared, so later changes reuse that copy.
 * Entry values come either as finished Entry objects or as EntryBuilders, which are built at the
 * moment they are added or set. Reads never copy, so they see every change made so far.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EntryListBuilder extends ProtoBuilder<EntryList, EntryListBuilder> implements MessageAccessor {
  public EntryListBuilder() {
    super(EntryList.getDefaultInstance());
  }

  public final EntryListBuilder addEntry(Entry value) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.addEntry((EntryList) this.message, (Entry) value);
    return this;
  }

  public final EntryListBuilder clearEntries() {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.clearEntries((EntryList) this.message);
    return this;
  }

  public final EntryListBuilder setIndex(int i) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.setIndex((EntryList) this.message, i);
    return this;
  }

  public final EntryListBuilder setName(String str) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.setName((EntryList) this.message, str);
    return this;
  }

  public final Entry getEntry(int i) {
    return ((EntryList) this.message).getEntry(i);
  }

  /**
   * The Iterable is raw, so its element type is not checked here; its elements go to
   * EntryList.addAllEntries as given.
   */
  public final EntryListBuilder addAllEntries(Iterable iterable) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.addAllEntries((EntryList) this.message, iterable);
    return this;
  }

  /**
   * The nested builder is built now, so changes made to it after this call do not reach the stored
   * entry.
   */
  public final EntryListBuilder setEntryBuilder(int i, EntryBuilder entryBuilder) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.setEntry((EntryList) this.message, i, (Entry) entryBuilder.build());
    return this;
  }

  public final EntryListBuilder setStart(long j) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.setStart((EntryList) this.message, j);
    return this;
  }

  public final EntryListBuilder setEnd(long j) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.setEnd((EntryList) this.message, j);
    return this;
  }

  public final EntryListBuilder setEntry(int i, Entry entry) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.setEntry((EntryList) this.message, i, entry);
    return this;
  }

  public final String getNameValue() {
    return ((EntryList) this.message).getName();
  }

  /**
   * Callers get a read-only view, so entries can change only through this builder's methods.
   */
  public final List getEntriesList() {
    return Collections.unmodifiableList(((EntryList) this.message).getEntries());
  }

  public final boolean hasName() {
    return ((EntryList) this.message).hasName();
  }

  public final int getCount() {
    return ((EntryList) this.message).getCount();
  }

  public final long getStart() {
    return ((EntryList) this.message).getStart();
  }

  public final long getEnd() {
    return ((EntryList) this.message).getEnd();
  }

  /**
   * The entry is built from the nested builder at this point and stored as a fixed value; it is
   * appended like addEntry.
   */
  public final EntryListBuilder addEntryBuilder(EntryBuilder entryBuilder) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    EntryList.addEntry((EntryList) this.message, (Entry) entryBuilder.build());
    return this;
  }

  public EntryListBuilder(BuilderTag tag) {
    super(EntryList.getDefaultInstance());
  }
}
