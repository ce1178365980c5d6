package ir.garmetix.client.Receiver;

/**
 * Declares no fields or methods, so it has no behavior of its own.
 */
public class MySmsReceiver {}
