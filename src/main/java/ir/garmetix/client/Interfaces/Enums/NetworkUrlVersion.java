/*
 * Three server target choices, with no URLs or numbers attached here.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum NetworkUrlVersion {
    serverVersion, serverTestVersion, localVersion,
}
