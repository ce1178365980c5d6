/*
 * Two action kinds, WATCHED and PAID, told apart only by the enum constant.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum ActionType {
    WATCHED,
    PAID,
}
