/*
 * Four verification states for a required feature, with no numbers attached.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum RequiredFeatureStatusEnum {
    None, Verified, NotVerified, NoAnswered
}
