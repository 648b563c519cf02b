/*
 * Read-only access to a label's name, description and URL.
 */
package unnamed;

public interface ProductLabels {
   String getName();

   String getDescription();

   String getUrl();
}
