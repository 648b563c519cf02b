/*
 * Fluent builder that edits a Config message through static Config mutators and returns itself so
 * calls can be chained. Every setter and clear method first checks isBuilt; when it is set,
 * copyOnWrite runs and the flag is reset, so only the first change after that point pays for a
 * copy. The builder only edits its message and reads nothing back.
 */
package unnamed;

public final class ConfigBuilder extends ProtoBuilder<Config, ConfigBuilder> implements MessageAccessor {
  public ConfigBuilder() {
    super(Config.getDefaultInstance());
  }

  public final ConfigBuilder clearOptions() {
    // Resetting the flag right after copying keeps later changes from copying again until isBuilt
    // is set once more.
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.clearOptions((Config) this.message);
    return this;
  }

  public final ConfigBuilder clearFlag() {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.clearFlag((Config) this.message);
    return this;
  }

  public final ConfigBuilder clearCache() {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.clearCache((Config) this.message);
    return this;
  }

  public final ConfigBuilder setLabel(String str) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.setLabel((Config) this.message, str);
    return this;
  }

  public final ConfigBuilder setRatio(double d) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.setRatio((Config) this.message, d);
    return this;
  }

  public final ConfigBuilder setTimeout(long j) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.setTimeout((Config) this.message, j);
    return this;
  }

  public final ConfigBuilder setCount(long j) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.setCount((Config) this.message, j);
    return this;
  }

  public final ConfigBuilder setTitle(String str) {
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    Config.setTitle((Config) this.message, str);
    return this;
  }

  /**
   * The tag is ignored; this builds the same empty builder as the no-argument constructor.
   */
  public ConfigBuilder(BuilderTag tag) {
    super(Config.getDefaultInstance());
  }
}
