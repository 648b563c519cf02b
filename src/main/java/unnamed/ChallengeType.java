/*
 * Names five challenge kinds, in declaration order.
 */
package unnamed;

public enum ChallengeType
{
    OTP,
    SINGLE_SELECT,
    MULTI_SELECT,
    OOB,
    HTML
}
