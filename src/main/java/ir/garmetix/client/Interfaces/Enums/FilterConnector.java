/*
 * Logical connectors And, Or and Not for joining filter conditions, with no values attached.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum FilterConnector {
    And,
    Or,
    Not;
}
