// Stand-in for Fabric's io.fabric.sdk.android.Kit: the base type of the kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {}
