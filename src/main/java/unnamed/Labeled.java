package unnamed;

/**
 * Exposes display text (label, name, description, summary) and an enabled flag for one entity.
 */
public interface Labeled {
  /**
   * Returns the label.
   * @return the label.
   */
  String getLabel();

  /**
   * Returns if this labeled entity is enabled or not.
   * @return if this labeled entity is enabled or not.
   */
  boolean isEnabled();

  /**
   * Returns the name of this labeled entity.
   * @return the name.
   */
  String getName();

  /**
   * Returns the description of this labeled entity.
   * @return the description.
   */
  String getDescription();

  /**
   * Returns the summary of this labeled entity.
   * @return the summary.
   */
  String getSummary();
}
