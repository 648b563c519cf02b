/*
 * Maps index 0 through 5 to 1 through 6; every other index, negative ones included, maps to 1.
 */
package unnamed;

public final class ValueLookup {
  public static int mapToValue(int index) {
    switch (index) {
      case 0:
        return 1;
      case 1:
        return 2;
      case 2:
        return 3;
      case 3:
        return 4;
      case 4:
        return 5;
      case 5:
        return 6;
    }
    return 1;
  }
}
