/*
 * Two API version constants with no numbers or behaviour attached.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum ApiVersion {
    Version_1,
    Version_2
}
