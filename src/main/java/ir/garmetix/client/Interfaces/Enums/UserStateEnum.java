/*
 * Four user account states, told apart only by their constant names.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum UserStateEnum {
    IS_NOT_USER,
    IS_USER,
    IS_MIGHTY_USER,
    NotConfirmed
}
