/*
 * Filter comparison operators, covering equality, ordering, text matching, null checks and set
 * membership; only the constant names carry meaning.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum FilterOperation {
    Equals,
    NotEqual,
    GreaterThan,
    LessThan,
    GreaterThanOrEqual,
    LessThanOrEqual,
    Contains,
    StartsWith,
    EndsWith,
    IsNull,
    IsNotNull,
    Any,
    NotAny,
    In,
    NotIn;
}
