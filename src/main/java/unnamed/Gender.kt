/*
 * Only these two codes are defined; no constant stands for any other number.
 */
package unnamed

/** A customer's gender as the shop numbers it (the social profile's "gender" answer). */
enum class Gender(val value: Int) {
    MALE(1),
    FEMALE(2)
}
