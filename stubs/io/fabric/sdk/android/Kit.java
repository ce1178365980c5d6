// Stand-in for Fabric (io.fabric.sdk.android): a kit that Fabric.Builder.kits takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
