/*
 * Read-only access to an item's name, value, code and count.
 */
package unnamed;

public interface ItemInfo {
   String getName();

   String getValue();

   String getCode();

   int getCount();
}
